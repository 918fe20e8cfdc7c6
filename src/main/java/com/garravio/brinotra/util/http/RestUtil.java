/*
 * Keeps a single Volley RequestQueue, made lazily on the application context. All requests run
 * through it, and they are cancelled through it by their tags.
 */
package com.garravio.brinotra.util.http;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.garravio.brinotra.BrinotraApplication;

/**
 * The app's one request queue.
 */
public class RestUtil {

    private static RestUtil instance;

    private RequestQueue mRequestQueue;

    private RestUtil() {
        mRequestQueue = Volley.newRequestQueue(BrinotraApplication.getInstance());
    }

    /**
     * synchronized so that two threads cannot each make a queue.
     */
    public static synchronized RestUtil getInstance() {
        if (instance == null) {
            instance = new RestUtil();
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    public void excute(Request<?> request) {
        mRequestQueue.add(request);
    }

    /**
     * Cancels every queued or running request whose tag equals the given tag.
     */
    public void cancelByTag(Object tag) {
        mRequestQueue.cancelAll(tag);
    }
}
