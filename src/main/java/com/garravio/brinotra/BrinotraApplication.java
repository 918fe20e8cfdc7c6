/*
 * At process start, records itself as the static instance and passes itself to AppContext, so both
 * getters return a value once onCreate has run.
 */
package com.garravio.brinotra;

import android.app.Application;

import com.brinotra.map.config.AppContext;

/**
 * The app's Application: keeps its own instance and hands its context to the map module.
 */
public class BrinotraApplication extends Application {

    private static BrinotraApplication instance;

    public static BrinotraApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;
        AppContext.setContext(this);
    }
}
