/*
 * Writes an exception at error level under the given tag, with its toString as the message and its
 * stack trace attached.
 */
package com.brinotra.map.util;

import android.util.Log;

/**
 * The map module's log.
 */
public class LogMgr {

	public static void e(String tag, Exception e) {
		Log.e(tag, e.toString(), e);
	}
}
