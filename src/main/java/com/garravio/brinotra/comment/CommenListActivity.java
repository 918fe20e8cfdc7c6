/*
 * Shows a list of comments for one target, a shop or a movie, picked by an integer tag in the
 * starting intent. The two static launchers fill the extras, and onCreate reads them, sets up the
 * header and button, then places a CommentListFragment built from that id and tag. The button
 * opens PostCommentActivity for the same id.
 */
package com.garravio.brinotra.comment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import com.garravio.brinotra.R;
import com.garravio.brinotra.base.BaseFragmentActivity;
import com.garravio.brinotra.widget.header.Header;

public class CommenListActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	public static final String INTENT_KEY_ID = "id";
	public static final String INTENT_KEY_TAG = "tag";
	private static final String INTENT_KEY_SHOP_NAME = "shop_name";

	private Header mHeader;
	private Button mButtonComment;

	/**
	 * Kind of target read from INTENT_KEY_TAG: 1 from the shop launcher, 2 from the movie
	 * launcher, 0 when the extra is absent.
	 */
	private int type;
	private int targetId;
	private Fragment mListFragment;

	public static void luachShopCommentList(Activity activity, int shopId) {
		Intent intent = new Intent(activity, CommenListActivity.class);

		intent.putExtra(INTENT_KEY_TAG, 1);
		intent.putExtra(INTENT_KEY_ID, shopId);

		activity.startActivity(intent);
	}

	public static void luachMovieCommentList(Activity activity, int movieId,
			String movieName) {
		Intent intent = new Intent(activity, CommenListActivity.class);

		// Tag 2 marks a movie target, against 1 for a shop.
		intent.putExtra(INTENT_KEY_TAG, 2);
		intent.putExtra(INTENT_KEY_ID, movieId);
		intent.putExtra(INTENT_KEY_SHOP_NAME, movieName);

		activity.startActivity(intent);
	}

	private void initViews() {
		this.mHeader = (Header) findViewById(R.id.comments_fall_header);
		mHeader.setHeaderText("写评论");
		mHeader.setRightVisibility(View.GONE);

		mButtonComment = (Button) findViewById(R.id.button_comment);
	}

	private void initListener() {
		mButtonComment.setOnClickListener(this);
	}

	private void getIntentData() {
		Intent intent = getIntent();

		// Both default to 0 when an extra is missing, so the fragment then gets id 0 and tag 0.
		type = intent.getIntExtra(INTENT_KEY_TAG, 0);
		targetId = intent.getIntExtra(INTENT_KEY_ID, 0);
	}

	private void bindFragment() {
		mListFragment = CommentListFragment.newInstance(targetId, type);
		repalceFragment(R.id.comments_container, mListFragment);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comments);

		// Intent data is read first because bindFragment and the click handler both use targetId
		// and type.
		getIntentData();
		initViews();
		initListener();
		bindFragment();
	}

	@Override
	public void onClick(View v) {
		// Opens the common comment form with targetId whatever the tag is.
		if (v.getId() == R.id.button_comment) {
			PostCommentActivity.luachCommnComment(this, targetId);
		}
	}
}
