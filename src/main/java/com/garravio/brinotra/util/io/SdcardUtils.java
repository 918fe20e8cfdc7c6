/*
 * Gives the root of external storage as an absolute path string.
 */
package com.garravio.brinotra.util.io;

import android.os.Environment;

/**
 * The sd card's place.
 */
public class SdcardUtils {

    public static String getSdcardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
