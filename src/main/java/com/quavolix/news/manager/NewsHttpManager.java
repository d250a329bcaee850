package com.quavolix.news.manager;

import android.content.Context;

import com.quavolix.news.api.NewsAPI;
import com.quavolix.news.base.NewsBaseManager;
import com.oblatia.framework.http.LingganDataJsonArrayParser;
import com.oblatia.framework.http.LingganDataListWrapper;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.StringRequestParams;

import java.util.HashMap;

/**
 * 资讯模块经 HttpHelper 直接发的请求
 */
public class NewsHttpManager extends NewsBaseManager {

    public NewsHttpManager(Context context) {
        super(context);
    }

    /**
     * 举报评论；失败（网络、解析）时返回 null
     *
     * @param type       举报理由（1..4）
     * @param parentType 评论所在的位置
     */
    public HttpResult<LingganDataListWrapper> reportNewsReview(HttpHelper httpHelper, int newsId, int reviewId,
                                                               int atId, int type, int parentType) {
        try {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("news_id", newsId);
            params.put("review_id", reviewId);
            params.put("at_id", atId);
            params.put("type", type);
            params.put("parent_type", parentType);
            HttpResult result = request(httpHelper, NewsAPI.REPORT_NEWS_REVIEW.getUrl(),
                    NewsAPI.REPORT_NEWS_REVIEW.getMethod(), new StringRequestParams(params),
                    new LingganDataJsonArrayParser<Object>(Object.class));
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 预先请求一次地址（详情页头部的网页），结果不用
     */
    public HttpResult loadUrl(HttpHelper httpHelper, String url) {
        try {
            return requestWithoutParse(httpHelper, url, 0, null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
