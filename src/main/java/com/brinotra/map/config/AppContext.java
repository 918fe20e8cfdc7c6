/*
 * Keeps one Context in a static field for the map code; getContext returns null until setContext
 * has run.
 */
package com.brinotra.map.config;

import android.content.Context;

/**
 * The application's context for the map module, set when the app starts.
 */
public class AppContext {

	private static Context context;

	public static Context getContext() {
		return context;
	}

	public static void setContext(Context context) {
		// Storing the application context rather than the caller's means the static field keeps no
		// activity alive.
		AppContext.context = context.getApplicationContext();
	}
}
