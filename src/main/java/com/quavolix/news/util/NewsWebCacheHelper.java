package com.quavolix.news.util;

import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.ui.webview.cache.WebCacheHelper;
import com.oblatia.framework.ui.webview.cache.WebViewCacheManager;
import com.oblatia.sdk.core.LogUtils;

/**
 * 预先缓存资讯详情页用到的接口数据（放进网页缓存，详情页打开时直接读）
 */
public class NewsWebCacheHelper {
    private static final String TAG = "NewsWebCacheHelper";
    private static final NewsWebCacheHelper instance = new NewsWebCacheHelper();

    public static NewsWebCacheHelper getInstance() {
        return instance;
    }

    private NewsWebCacheHelper() {
    }

    /**
     * 后台取 apiUrl 放进缓存；已有的不再取，网页缓存关着时不取
     *
     * @param cacheType 来源（日志用）
     */
    public void cacheApi(final String apiUrl, final int cacheType) {
        if (apiUrl == null || apiUrl.length() == 0 || !WebCacheHelper.getInstance().getConfig().enableCacheWebView) {
            return;
        }
        final WebViewCacheManager manager = WebViewCacheManager.getInstance(QuavolixFramework.getContext());
        if (manager.hasCache(apiUrl)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = manager.cache(apiUrl);
                LogUtils.d(TAG, "cacheApi type=" + cacheType + " " + apiUrl + " -> " + ok);
            }
        }, "news-api-cache").start();
    }
}
