/*
 * Groups static helpers: a fixed-size thumbnail built from an image file, an md5 name for a
 * string, debug logging, and a report of a user action sent to the server without waiting for it.
 */
package com.garravio.brinotra.util;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.util.Log;

import com.brinotra.map.util.Utils;
import com.garravio.brinotra.user.action.UserActions;
import com.garravio.brinotra.util.http.GsonRequest;
import com.garravio.brinotra.util.http.ResponseHandler;
import com.garravio.brinotra.util.http.RestUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Small helpers shared by the screens.
 */
public class Common {

    private static final String TAG = "Brinotra";

    private static final int THUMBNAIL_SIZE = 160;

    public static Bitmap createImageThumbnail(String path) {
        // Decodes the file to fit within 160x160 while keeping its aspect ratio, then
        // extractThumbnail center-crops the result to exactly 160x160.
        return ThumbnailUtils.extractThumbnail(ImageUtil.createBitmapFromPath(path, THUMBNAIL_SIZE, THUMBNAIL_SIZE),
                THUMBNAIL_SIZE, THUMBNAIL_SIZE);
    }

    /** The md5 of the text, used to name files. */
    public static String md5shot(String text) {
        return Utils.toMd5(text);
    }

    public static void println(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * Records the user's action on the page with the server.
     */
    public static void uploadBehavior(UserActions.UserActionEnum action, String page) {
        Map<String, String> params = new HashMap<>();
        // name() gives the enum constant as written, so ShopLike is sent as "ShopLike".
        params.put("a", action.name());
        params.put("pg", page);

        // No tag is set, so a presenter's onStop never cancels this request. The reply is ignored,
        // and errors fall to ResponseHandler's empty onError.
        GsonRequest request = new GsonRequest.Builder()
                .needSystemParams()
                .params(params)
                .url(Constant.UPLOAD_BEHAVIOR)
                .build();
        request.setResponseHandler(new ResponseHandler<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
            }
        });
        RestUtil.getInstance().excute(request);
    }
}
