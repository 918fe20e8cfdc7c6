/*
 * Hosts a paged list on a pull-to-refresh list view and drives paging for subclasses through three
 * hooks: setup, refresh and load-more. A pull, or reaching the last item, records the request time
 * and calls the matching hook. Results come back through showRefreshData, showMoreData or
 * showError. A page shorter than pagerSize clears hasMore, so bottom scrolls stop loading until
 * the next pull. Results are applied on a posted Runnable, delayed by DEF_DELAY when the answer
 * arrives within that many milliseconds of the request.
 */
package com.garravio.brinotra.shop.v3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garravio.brinotra.R;
import com.garravio.brinotra.shop.v3.views.RefreshAndLoadMoreView;
import com.garravio.brinotra.util.adapter.QuickAdapter;
import com.garravio.brinotra.widget.pull.PullToRefreshBase;
import com.garravio.brinotra.widget.pull.PullToRefreshListView;
import com.garravio.brinotra.widget.v2.LoadingLayout;

import java.util.List;

/**
 * Paged pull-to-refresh list. currentState allows one request at a time. A pull or a bottom scroll
 * starts a request only from STATE_NORMAL and sets STATE_LOAD. The showMoreData,
 * showRefreshData and showError callbacks set it back to STATE_NORMAL.
 */
public abstract class BaseListFragment<T> extends BaseFragment implements RefreshAndLoadMoreView<T> {

    protected static final int STATE_LOAD = 0;

    protected static final int STATE_NORMAL = 1;

    protected static final int STATE_REFRESH = 2;

    /**
     * Minimum gap in milliseconds between starting a request and applying its result; see
     * updateData.
     */
    protected static final int DEF_DELAY = 100;

    private PullToRefreshListView mPullToRefreshListView;

    private LoadingLayout mLoadingLayout;

    private ListView mListView;

    private ProgressBar mProgressBar;

    private TextView mTextView;

    private QuickAdapter<T> adapter;

    private View footer;

    /**
     * Number of the page to request on the next load-more. It starts at firstPager, becomes
     * firstPager + 1 after a refresh and grows by one for each appended page.
     */
    protected int currentPage;

    protected int currentState = STATE_NORMAL;

    /**
     * Start time in milliseconds of the last request begun by a listener, compared against
     * DEF_DELAY in updateData.
     */
    protected long currentTime = 0; // 当前时间。

    /**
     * Expected page size; a page with fewer items than this is treated as the last one.
     */
    private int pagerSize = 10;

    /**
     * Cleared by a short page and set back to true only in the pull-to-refresh listener, so
     * load-more stays off until the user pulls.
     */
    private boolean hasMore = true;

    /**
     * Read when the view is created and after every refresh, so setFirstPager must run before
     * onViewCreated to change the starting page.
     */
    private int firstPager = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pull_to_refresh;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paging restarts on each view creation, so a recreated view begins again from the first
        // page.
        currentPage = firstPager;

        mLoadingLayout = (LoadingLayout) findViewById(R.id.loadingLayout);
        mLoadingLayout.showContent();
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
        mPullToRefreshListView.setMode(3);
        mListView = mPullToRefreshListView.getRefreshableView();

        mListView.setDividerHeight(0); // 去掉divider
        // The footer is inflated without a parent and stays hidden until a load-more starts; it is
        // added before any adapter is set.
        footer = LayoutInflater.from(getActivity()).inflate(R.layout.listview_footer_v2, null);
        footer.setVisibility(View.GONE);

        mTextView = (TextView) footer.findViewById(R.id.textView_msg);
        mProgressBar = (ProgressBar) footer.findViewById(R.id.progressBar);
        mListView.addFooterView(footer);

        /**
         * 下拉刷新
         */
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Ignored while a request is outstanding; a refresh also turns load-more back on
                // and hides the footer.
                if (currentState == STATE_NORMAL) {
                    hasMore = true;
                    footer.setVisibility(View.GONE);
                    currentState = STATE_LOAD;
                    currentTime = System.currentTimeMillis();
                    onRefreshs();
                }
            }
        });

        /**
         * （滚动底部）上拉加载数据
         */
        mPullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Load-more runs only when the last page was full and nothing is in flight; the
                // footer shows the loading text while it waits.
                if (hasMore && currentState == STATE_NORMAL) {
                    mTextView.setText(R.string.my_movie_order_list_activity_data_loading);
                    footer.setVisibility(View.VISIBLE);
                    currentState = STATE_LOAD;
                    currentTime = System.currentTimeMillis();
                    onLoadMore();
                }
            }
        });
        // Subclass setup runs last, after the list, footer and listeners exist, so it may call
        // setAdapter and start a request.
        onFragmentCreate();
    }

    protected abstract void onFragmentCreate();

    protected abstract void onRefreshs();

    protected abstract void onLoadMore();

    public QuickAdapter<T> getAdapter() {
        return adapter;
    }

    /**
     * Must be called after onViewCreated, because it sets the adapter on mListView, which is
     * created there.
     */
    public void setAdapter(QuickAdapter<T> adapter) {
        this.adapter = adapter;
        mListView.setAdapter(adapter);
    }

    /**
     * 更新数据，距上次请求不足100ms时延迟100ms执行
     *
     * @param runnable
     */
    private synchronized void updateData(Runnable runnable) {
        mLoadingLayout.showContent();
        int delay = 0;
        if (System.currentTimeMillis() - currentTime < DEF_DELAY) {
            delay = DEF_DELAY;
        }
        postDelayed(runnable, delay);
    }

    @Override
    public void showError() {
        // Releases the one-request guard and ends the pull animation before showing the error
        // layout, so the user can pull again.
        currentState = STATE_NORMAL;
        mPullToRefreshListView.onRefreshComplete();
        mLoadingLayout.showError();
    }

    @Override
    public void showLoading() {
        mLoadingLayout.showLoading();
    }

    @Override
    public void showMoreData(final List<T> dataList) {

        // Example with pagerSize 10: 7 items mark the end, hide the spinner and leave the footer
        // showing the no-more-data text; 10 items hide the footer so the next bottom scroll can
        // load.
        if (dataList.size() < pagerSize) {
            hasMore = false;
            mProgressBar.setVisibility(View.GONE);
            mTextView.setText(R.string.my_movie_order_list_activity_not_more_data);
        } else {
            footer.setVisibility(View.GONE);
        }

        updateData(new Runnable() {
            @Override
            public void run() {
                // The page counter moves only once a page is applied. currentState is reset inside
                // the posted Runnable, so no new request starts before the data is in the adapter
                // set through setAdapter.
                currentPage++;
                adapter.addAll(dataList);
                currentState = STATE_NORMAL;
                mPullToRefreshListView.onRefreshComplete();
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void showRefreshData(final List<T> dataList) {
        // Unlike showMoreData, a short refresh page also hides the footer.
        if (dataList.size() < pagerSize) {
            footer.setVisibility(View.GONE);
            hasMore = false;
            mProgressBar.setVisibility(View.GONE);
            mTextView.setText(R.string.my_movie_order_list_activity_not_more_data);
        } else {
            footer.setVisibility(View.GONE);
        }

        updateData(new Runnable() {
            @Override
            public void run() {
                // After a refresh the first page is loaded, so the next load-more asks for
                // firstPager + 1; with firstPager 1 that is page 2.
                currentPage = firstPager + 1;
                adapter.clear();
                adapter.addAll(dataList);
                currentState = STATE_NORMAL;
                adapter.notifyDataSetChanged();
                mPullToRefreshListView.onRefreshComplete();
            }
        });

    }

    public int getPagerSize() {
        return pagerSize;
    }

    public void setPagerSize(int pagerSize) {
        this.pagerSize = pagerSize;
    }

    public int getFirstPager() {
        return firstPager;
    }

    public void setFirstPager(int firstPager) {
        this.firstPager = firstPager;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public ListView getListView() {
        return mListView;
    }
}
