/*
 * Wraps a ListView in the pull-to-refresh base and handles its scroll events itself. onScroll
 * records whether the last row is in view, and onScrollStateChanged, when scrolling settles, tells
 * the base class's last-item listener if pull-up is enabled. The flag is the only state the two
 * callbacks share, so the listener fires only on the idle that follows a scroll which reached the
 * end.
 */
package com.garravio.brinotra.widget.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A pull-to-refresh ListView. In the pull-up mode, when a scroll stops with the last row in view,
 * the OnLastItemVisibleListener is told.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

    private boolean mLastItemVisible;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this registration the list would never report scrolls here, and the last-item
        // listener would never fire.
        getRefreshableView().setOnScrollListener(this);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The footer is the list's last item, so the last row is the one before it.
        mLastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && mLastItemVisible && isPullUpEnabled()
                && mOnLastItemVisibleListener != null) {
            mOnLastItemVisibleListener.onLastItemVisible();
        }
    }
}
