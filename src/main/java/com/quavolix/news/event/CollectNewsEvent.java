package com.quavolix.news.event;

import com.quavolix.news.base.BaseNetEvent;
import com.oblatia.sdk.common.http.HttpResult;

/**
 * 收藏或取消收藏一篇资讯的结果
 */
public class CollectNewsEvent extends BaseNetEvent<Object> {
    private final boolean collect;
    private final int newsId;
    private final long oid;
    /** 由视频播放器发出 */
    public boolean fromVideo;
    /** 由视频详情页发出 */
    public boolean isFromVideoDetail;

    public CollectNewsEvent(HttpResult result, Class<Object> cls, long oid, boolean collect, int newsId) {
        super(result, cls);
        this.oid = oid;
        this.collect = collect;
        this.newsId = newsId;
    }

    /** 请求的是收藏（true）还是取消收藏 */
    public boolean isCollect() {
        return collect;
    }

    public boolean isCollected() {
        return collect;
    }

    public boolean isFavorite() {
        return collect;
    }

    public int getNewsId() {
        return newsId;
    }

    /** 详情页以它匹配自己的资讯 */
    public int getNewsType() {
        return newsId;
    }

    public long getOid() {
        return oid;
    }
}
