package com.quavolix.news.event;

import com.oblatia.sdk.common.http.HttpResult;

/**
 * 收藏或取消收藏专题的结果
 */
public class NewsUserCollectEvent {
    /** 收藏 */
    public static final int TYPE_COLLECT = 1;
    /** 取消收藏 */
    public static final int TYPE_UNCOLLECT = 2;

    public HttpResult httpResult;
    public int type;

    public NewsUserCollectEvent(HttpResult httpResult, int type) {
        this.httpResult = httpResult;
        this.type = type;
    }
}
