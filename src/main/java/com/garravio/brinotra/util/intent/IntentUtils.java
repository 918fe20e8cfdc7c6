/*
 * Turns the results of the album and camera apps into a file path or a Bitmap.
 */
package com.garravio.brinotra.util.intent;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Reads what the album and camera apps hand back.
 */
public class IntentUtils {

    /**
     * The file path of the picture picked in the album, or null.
     */
    public static String getImagePathFromIntent(Activity activity, Intent data) {
        Uri uri = data.getData();
        if (uri == null) {
            return null;
        }
        // A file: URI already holds the path, so no query is needed.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Otherwise the content provider is asked for the DATA column, which holds the file path.
        // An empty cursor gives null, and the cursor is closed before returning.
        Cursor cursor = activity.getContentResolver().query(uri,
                new String[] {MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        String path = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return path;
    }

    /**
     * The photo the camera app returned, or null.
     */
    public static Bitmap getBitmapByCamera(Intent data) {
        // A missing intent or missing extras both give null instead of an exception.
        if (data == null || data.getExtras() == null) {
            return null;
        }
        return (Bitmap) data.getExtras().get("data");
    }
}
