/*
 * Pages comments for one id through CommentListPresenter and passes the tag on every refresh and
 * page load. onCreate reads the arguments that newInstance wrote, builds the presenter and
 * attaches this fragment as its view. onFragmentCreate then installs the adapter and asks for the
 * first page.
 */
package com.garravio.brinotra.comment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.garravio.brinotra.comment.adapter.CommentListAdapter;
import com.garravio.brinotra.comment.presenter.CommentListPresenter;
import com.garravio.brinotra.entity.CommentApiEntity;
import com.garravio.brinotra.shop.v3.BaseListFragment;

/**
 * 评论列表Fragment
 */
public class CommentListFragment extends BaseListFragment<CommentApiEntity.CommentEntity> {

	private CommentListPresenter presenter;
	private int tag;
	private int id;

	/**
	 * The fragment has to be created here: onCreate reads the "id" and "tag" keys from the
	 * arguments, and a null bundle would fail there.
	 */
	public static Fragment newInstance(int id, int tag) {
		CommentListFragment fragment = new CommentListFragment();
		Bundle bundle = new Bundle();

		bundle.putInt("id", id);
		bundle.putInt("tag", tag);

		fragment.setArguments(bundle);

		return fragment;
	}

	private void initializePresenter() {
		this.presenter = new CommentListPresenter(this.id);

		presenter.attachView(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Page numbering starts at 0, and onLoadMore passes getCurrentPage() to the presenter.
		this.setFirstPager(0);

		Bundle bundle = getArguments();

		this.id = bundle.getInt("id");
		this.tag = bundle.getInt("tag");

		// The id is fixed in the presenter when it is built, while the tag goes with each request.
		this.initializePresenter();
	}

	@Override
	protected void onFragmentCreate() {
		this.setAdapter(new CommentListAdapter(this.getActivity()));
		// The first page loads when the list opens, as the merchant list's does.
		onRefreshs();
	}

	@Override
	protected void onRefreshs() {
		presenter.refreshData(tag);
	}

	@Override
	protected void onLoadMore() {
		presenter.loadMore(this.getCurrentPage(), tag);
	}

}
