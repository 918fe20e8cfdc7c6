/*
 * Base fragment whose view comes from the subclass's layout id, with a view lookup and a delayed
 * post on the main thread.
 */
package com.garravio.brinotra.shop.v3;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment whose view is the layout of getLayoutId.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread posts
     * them.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    protected View findViewById(int id) {
        // getView is null before onCreateView returns and after the view is destroyed, so call
        // this only in between.
        return getView().findViewById(id);
    }

    protected void postDelayed(Runnable runnable, long delayMillis) {
        mHandler.postDelayed(runnable, delayMillis);
    }
}
