/*
 * Declares the lifecycle calls a screen forwards to its presenter, plus attaching the View the
 * presenter drives.
 */
package com.garravio.brinotra.shop.v3.presenter;

import com.garravio.brinotra.shop.v3.views.View;

/**
 * Drives a View with the data of its data sources.
 */
public interface Presenter {

    void onCreate();

    void onStart();

    void onStop();

    void onPause();

    void attachView(View v);
}
