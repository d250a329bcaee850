package com.quavolix.news.util;

import com.quavolix.news.ui.news_home.controler.HomeRecommendCacheController;
import com.quavolix.news.ui.news_home.model.TalkModel;

import java.util.List;

/**
 * 首页列表里可见的网页资讯：预先缓存它们的页面和接口
 */
public class NewsWebCacheUtil {
    /** 首页列表预缓存 */
    public static final int CACHE_TYPE_FEEDS = 1;
    private static final NewsWebCacheUtil instance = new NewsWebCacheUtil();

    public static NewsWebCacheUtil getInstance() {
        return instance;
    }

    private NewsWebCacheUtil() {
    }

    public void cacheItems(List<TalkModel> models) {
        if (models == null) {
            return;
        }
        for (TalkModel model : models) {
            if (model != null) {
                HomeRecommendCacheController.getInstance().cacheUriResources(model.redirect_url, null, "feeds", CACHE_TYPE_FEEDS);
            }
        }
    }
}
