package com.quavolix.news.event;

import com.quavolix.news.base.BaseNetEvent;
import com.oblatia.sdk.common.http.HttpResult;

/**
 * 删除评论或回复的结果
 */
public class DeleteNewsReviewEvent extends BaseNetEvent<Object> {
    private final int reviewId;
    /** 删除的回复，删除评论时为 0 */
    private final int subReviewId;
    private final int newsId;
    private final long oid;

    public DeleteNewsReviewEvent(HttpResult result, Class cls, int reviewId, int subReviewId, int newsId, long oid) {
        super(result, cls);
        this.reviewId = reviewId;
        this.subReviewId = subReviewId;
        this.newsId = newsId;
        this.oid = oid;
    }

    public int getReviewId() {
        return reviewId;
    }

    public int getSubReviewId() {
        return subReviewId;
    }

    public int getNewsId() {
        return newsId;
    }

    /** 0 为评论，1 为回复 */
    public int getReviewType() {
        return subReviewId == 0 ? 0 : 1;
    }

    public long getOid() {
        return oid;
    }

    public long getCreateTime() {
        return oid;
    }
}
