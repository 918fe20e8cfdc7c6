/*
 * Treats each child inflated into this LinearLayout as a tab and reports clicks by the child's
 * index.
 */
package com.garravio.brinotra.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of tabs: each child is a tab, and a click on one tells its position.
 */
public class TabLayout extends LinearLayout {

    private OnTabSelectListener mOnTabSelectListener;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Listeners are attached only once, after inflation, so children added later in code get
        // none.
        for (int i = 0; i < getChildCount(); i++) {
            // Each loop turn makes its own copy, so each listener reports its own index; the third
            // child reports 2.
            final int position = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it may be set before or after
                    // inflation.
                    if (mOnTabSelectListener != null) {
                        mOnTabSelectListener.onSeleted(position);
                    }
                }
            });
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mOnTabSelectListener = listener;
    }

    public interface OnTabSelectListener {
        void onSeleted(int position);
    }
}
