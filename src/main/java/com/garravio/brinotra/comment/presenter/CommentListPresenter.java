/*
 * Fetches pages of comments through CommentListDataSource and passes each page to the attached
 * view. refreshData always asks for page 0 and calls showRefreshData; loadMore asks for the page
 * the caller gives and calls showMoreData. Both share one error path through CommentHandler.
 * attachView must run before any response arrives, because every callback writes to commentView.
 * onStop cancels the data source's pending requests.
 */
package com.garravio.brinotra.comment.presenter;

import com.android.volley.VolleyError;
import com.garravio.brinotra.comment.model.CommentListDataSource;
import com.garravio.brinotra.entity.CommentApiEntity;
import com.garravio.brinotra.shop.v3.presenter.Presenter;
import com.garravio.brinotra.shop.v3.views.RefreshAndLoadMoreView;
import com.garravio.brinotra.shop.v3.views.View;
import com.garravio.brinotra.util.http.ResponseHandler;

/**
 * Loads the comment pages of one shop (tag 1) or film (tag 2), pages counted from 0.
 */
public class CommentListPresenter implements Presenter {

    /**
     * refreshData and loadMore both ask for 10 comments per page.
     */
    private static final int PAGE_SIZE = 10;

    private CommentListDataSource dataSource;
    private RefreshAndLoadMoreView<CommentApiEntity.CommentEntity> commentView;

    public CommentListPresenter(int id) {
        dataSource = new CommentListDataSource(id);
    }

    public void refreshData(int tag) {
        dataSource.getCommentList(0, PAGE_SIZE, tag, new CommentHandler() {
            @Override
            public void onResponse(CommentApiEntity response) {
                commentView.showRefreshData(response.getC());
            }
        });
    }

    public void loadMore(int page, int tag) {
        dataSource.getCommentList(page, PAGE_SIZE, tag, new CommentHandler() {
            @Override
            public void onResponse(CommentApiEntity response) {
                commentView.showMoreData(response.getC());
            }
        });
    }

    /**
     * Each request subclasses this with its own onResponse, while every failure goes to the view's
     * showError.
     */
    private abstract class CommentHandler extends ResponseHandler<CommentApiEntity> {
        @Override
        public void onError(VolleyError error) {
            commentView.showError();
        }
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {
        dataSource.cancel();
    }

    @Override
    public void onPause() {

    }

    @Override
    @SuppressWarnings("unchecked")
    public void attachView(View v) {
        // The type argument is erased at run time, so only the RefreshAndLoadMoreView part of this
        // cast is checked.
        commentView = (RefreshAndLoadMoreView<CommentApiEntity.CommentEntity>) v;
    }
}
