/*
 * Checks whether a file exists and saves a bitmap through Utils.saveImage.
 */
package com.garravio.brinotra.util.io;

import android.graphics.Bitmap;

import com.brinotra.map.util.Utils;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtils {

    public static boolean isFileExists(String path) {
        return new File(path).exists();
    }

    /** Writes the bitmap as a PNG, making the folders it needs. */
    public static void saveBitmap(Bitmap bitmap, String path) {
        // path must include a parent folder. mkdirs does nothing when that folder already exists.
        new File(path).getParentFile().mkdirs();
        Utils.saveImage(bitmap, path);
    }
}
