/*
 * Gives activities that host fragments one helper that swaps the fragment in a layout container.
 */
package com.garravio.brinotra.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's activities that host fragments.
 */
public class BaseFragmentActivity extends FragmentActivity {

    /**
     * Puts the fragment into the container, in place of any fragment already there.
     */
    protected void repalceFragment(int containerId, Fragment fragment) {
        // commit only schedules the transaction, so the fragment is attached when the main thread
        // runs it, not when this method returns.
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }
}
