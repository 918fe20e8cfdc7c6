/*
 * Writes one string under the key "flag" in the private preferences file named wslf.
 */
package com.garravio.brinotra.data;

import android.content.Context;

/**
 * A flag kept in the app's preferences; null clears it.
 */
public class WslfData {

    private static final String PREFERENCE_NAME = "wslf";

    public static void setFlag(Context context, String flag) {
        // commit writes synchronously and returns only after the value is stored.
        context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit()
                .putString("flag", flag).commit();
    }
}
