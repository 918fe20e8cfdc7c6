/*
 * Builds a PopupWindow from a layout, restores the page's brightness whenever it closes, and hands
 * the window and its content to the subclass through onViewCreated. Subclasses decide how to show,
 * dismiss and tear down the window, and they report choices through OnPopItemClickListener.
 */
package com.garravio.brinotra.shop.v3.filter;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garravio.brinotra.widget.TabLayout;

/**
 * A filter's PopupWindow below the tabs. The page behind it is dimmed while it shows.
 */
public abstract class PopWindowWrapper {

    protected Activity context;

    protected OnPopItemClickListener mOnPopItemClickListener;

    public PopWindowWrapper(Activity context, int layoutId, TextView title, TabLayout tabLayout) {
        this.context = context;
        View contentView = context.getLayoutInflater().inflate(layoutId, null);
        // Full width, content height and focusable, so the window takes key events such as back,
        // which dismisses it.
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        // A touch outside the window dismisses it.
        popupWindow.setOutsideTouchable(true);
        // Every way of closing, whether an outside touch, the back key or dissMiss, ends here and
        // resets the alpha to 1.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        // This call runs before the subclass constructor body and before its field initializers,
        // so subclasses should only store what they are given here.
        onViewCreated(contentView, popupWindow);
    }

    protected abstract void onViewCreated(View contentView, PopupWindow popupWindow);

    public abstract void show();

    public abstract void dissMiss();

    public abstract void destory();

    public void setOnPopItemClickListener(OnPopItemClickListener listener) {
        mOnPopItemClickListener = listener;
    }

    /** Dims the activity behind the window: 1 is clear. */
    protected void backgroundAlpha(float alpha) {
        WindowManager.LayoutParams params = context.getWindow().getAttributes();
        params.alpha = alpha;
        context.getWindow().setAttributes(params);
    }

    public interface OnPopItemClickListener {
        /** The chosen item: a floor tag (String), a CategoryEntity or a sort tag (Integer). */
        void onItemClick(Object item);
    }
}
