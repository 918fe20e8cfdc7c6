/*
 * Extends SwipeRefreshLayout with a child view made by the subclass and a mode made of bit flags.
 * The constructor builds and adds that view, then routes the swipe gesture to this class's own
 * OnRefreshListener, which can be set at any time. setMode turns the swipe on or off. Subclasses
 * read isPullUpEnabled and call mOnLastItemVisibleListener to load more.
 */
package com.garravio.brinotra.widget.pull;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * Holds a refreshable view: pulling it down refreshes, and (in the pull-up mode) reaching its end
 * asks for more. Mode 1 is pull down, 2 pull up, 3 both.
 */
public abstract class PullToRefreshBase<T extends View> extends SwipeRefreshLayout {

    public static final int MODE_PULL_DOWN_TO_REFRESH = 1;

    public static final int MODE_PULL_UP_TO_REFRESH = 2;

    private T mRefreshableView;

    private int mMode = MODE_PULL_DOWN_TO_REFRESH;

    private OnRefreshListener mOnRefreshListener;

    protected OnLastItemVisibleListener mOnLastItemVisibleListener;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This runs from the constructor, before subclass fields are set, so createRefreshableView
        // must rely only on its arguments.
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onRefresh();
                }
            }
        });
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(int mode) {
        mMode = mode;
        // The modes are flags. For mode 2, 2 & 1 is 0, so pull-up alone turns the swipe off. Mode
        // 3 keeps the swipe on and also passes isPullUpEnabled.
        setEnabled((mode & MODE_PULL_DOWN_TO_REFRESH) != 0);
    }

    protected boolean isPullUpEnabled() {
        return (mMode & MODE_PULL_UP_TO_REFRESH) != 0;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        mOnLastItemVisibleListener = listener;
    }

    /**
     * Call this after a refresh finishes, to hide the spinner.
     */
    public void onRefreshComplete() {
        setRefreshing(false);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }
}
