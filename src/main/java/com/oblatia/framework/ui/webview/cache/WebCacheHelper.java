package com.oblatia.framework.ui.webview.cache;

import com.oblatia.framework.entry.QuavolixFramework;

/**
 * Caching of whole web pages: whether the web views read through the cache, whether a page is
 * kept, and keeping a page ahead of its opening (in the background).
 */
public class WebCacheHelper {

    /** Whether the web views read their files through the cache. */
    public static class Config {
        public boolean enableCacheWebView = true;
    }

    private static WebCacheHelper instance;
    private final Config config = new Config();

    public static synchronized WebCacheHelper getInstance() {
        if (instance == null) {
            instance = new WebCacheHelper();
        }
        return instance;
    }

    public Config getConfig() {
        return config;
    }

    private WebViewCacheManager manager() {
        return WebViewCacheManager.getInstance(QuavolixFramework.getContext());
    }

    public boolean hasCache(String url) {
        return url != null && manager().hasCache(url);
    }

    /** Keeps the page at url in the cache, fetching it in the background. */
    public void cacheUrl(final String url) {
        if (url == null || !config.enableCacheWebView) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                manager().cache(url);
            }
        }, "web-cache").start();
    }
}
