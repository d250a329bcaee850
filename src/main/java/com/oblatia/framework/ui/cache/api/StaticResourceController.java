package com.oblatia.framework.ui.cache.api;

import android.content.Context;

import com.oblatia.framework.ui.webview.cache.WebViewCacheManager;

import java.io.InputStream;

/**
 * The web pages' static resources (scripts, styles, pictures) kept on disk: hands out the kept
 * copy of an address, so that a page loads it without the network.
 */
public class StaticResourceController {
    private static StaticResourceController instance;

    public static synchronized StaticResourceController getInstance() {
        if (instance == null) {
            instance = new StaticResourceController();
        }
        return instance;
    }

    /** The kept copy of the url, or null when none is kept. */
    public InputStream getInputStream(Context context, String url) {
        return WebViewCacheManager.getInstance(context).readCache(url);
    }
}
