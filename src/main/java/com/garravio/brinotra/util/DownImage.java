/*
 * Wraps a Volley ImageLoader on RestUtil's shared queue, backed by one static LruCache, so every
 * DownImage shares the same decoded bitmaps. getInstance builds a single instance on first use.
 * batchDownloadImg feeds a NetworkImageView after a delay, and singleDownloadImg hands the result
 * to a listener.
 */
package com.garravio.brinotra.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.garravio.brinotra.BrinotraApplication;
import com.garravio.brinotra.util.http.RestUtil;

/**
 * Loads images through the app's request queue, keeping the decoded bitmaps in a memory cache.
 */
public class DownImage {

    /**
     * The limit is counted in bytes, to match sizeOf. The budget is 4 * 1024 * 1024 = 4194304
     * bytes, and a 160x160 ARGB_8888 bitmap costs 640 * 160 = 102400 bytes. So about 40 such
     * bitmaps fit before the least recently used ones are evicted.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            return bitmap.getRowBytes() * bitmap.getHeight();
        }
    };

    private static DownImage instance;

    private ImageLoader imageLoader;

    public DownImage(Context context) {
        // The cache is keyed by whatever string ImageLoader passes in as the url.
        imageLoader = new ImageLoader(RestUtil.getInstance().getRequestQueue(), new ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                return CACHE.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                CACHE.put(url, bitmap);
            }
        });
    }

    public static synchronized DownImage getInstance() {
        if (instance == null) {
            instance = new DownImage(BrinotraApplication.getInstance());
        }
        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * Shows the image of the url in the view, with the default image until it arrives. The load
     * starts after delayMillis, so that a page of rows does not ask for all its images at once.
     */
    public void batchDownloadImg(final ImageLoader loader, final NetworkImageView imageView, final String url,
                                 int maxWidth, int maxHeight, int defaultImageResId, int delayMillis) {
        imageView.setDefaultImageResId(defaultImageResId);
        // The runnable runs on the view's UI thread once delayMillis has passed.
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                imageView.setImageUrl(url, loader);
            }
        }, delayMillis);
    }

    public void singleDownloadImg(String url, int maxWidth, int maxHeight, ImageLoader.ImageListener listener) {
        imageLoader.get(url, listener, maxWidth, maxHeight);
    }
}
