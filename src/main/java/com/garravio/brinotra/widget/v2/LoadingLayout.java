/*
 * Keeps one of three views visible. The content is the layout's first child, and the loading and
 * error views are inflated from view_loading after it. Every public call goes through show, which
 * makes exactly one view visible and hides the rest.
 */
package com.garravio.brinotra.widget.v2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.garravio.brinotra.R;

/**
 * Shows its content, a loading view or an error view, one at a time, but that the error view
 * shows over the content, so that a pull can retry. The content is the child that the layout
 * gives it.
 */
public class LoadingLayout extends FrameLayout {

    private View mContentView;

    private View mLoadingView;

    private View mErrorView;

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This must be read before the inflate, because inflating appends children and index 0
        // must still be the layout's own child. The layout has to declare that child.
        mContentView = getChildAt(0);
        inflate(getContext(), R.layout.view_loading, this);
        mLoadingView = findViewById(R.id.loading_view);
        mErrorView = findViewById(R.id.error_view);
    }

    private void show(View view) {
        mContentView.setVisibility(view == mContentView ? VISIBLE : GONE);
        mLoadingView.setVisibility(view == mLoadingView ? VISIBLE : GONE);
        mErrorView.setVisibility(view == mErrorView ? VISIBLE : GONE);
    }

    public void showContent() {
        show(mContentView);
    }

    public void showLoading() {
        show(mLoadingView);
    }

    public void showError() {
        show(mErrorView);
        // Runs after show has hidden the content, so the error and content views both end up
        // visible.
        mContentView.setVisibility(VISIBLE);
    }
}
