package com.oblatia.framework.biz.ui.webview.cache;

import android.content.Context;

import java.io.InputStream;

/**
 * The web page cache of the older web screens, kept by
 * {@link com.oblatia.framework.ui.webview.cache.WebViewCacheManager}.
 */
public class WebViewCacheManager {
    private static WebViewCacheManager sInstance;
    private final com.oblatia.framework.ui.webview.cache.WebViewCacheManager cache;

    private WebViewCacheManager(Context context) {
        cache = com.oblatia.framework.ui.webview.cache.WebViewCacheManager.getInstance(context);
    }

    public static synchronized WebViewCacheManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new WebViewCacheManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    public InputStream readCache(String url) {
        return cache.readCache(url);
    }

    /**
     * Downloads the address into the cache in the background.
     */
    public void requestNetToCache(final String url) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                cache.cache(url);
            }
        }, "webview-cache");
        thread.setDaemon(true);
        thread.start();
    }
}
