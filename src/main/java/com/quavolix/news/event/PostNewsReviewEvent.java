package com.quavolix.news.event;

import com.quavolix.news.base.BaseNetEvent;
import com.oblatia.sdk.common.http.HttpResult;

/**
 * 发表评论或回复的结果（data 为服务端返回的 NewsReplyModel）
 */
public class PostNewsReviewEvent extends BaseNetEvent<Object> {
    private final int newsId;
    /** 被回复的评论，发表评论时为 0 */
    private final int reviewId;
    /** 被 @ 的回复 */
    private final int atId;
    private final long createTime;

    public PostNewsReviewEvent(HttpResult result, Class cls, int newsId, int reviewId, int atId, long createTime) {
        super(result, cls);
        this.newsId = newsId;
        this.reviewId = reviewId;
        this.atId = atId;
        this.createTime = createTime;
    }

    public int getNewsId() {
        return newsId;
    }

    public int getReviewId() {
        return reviewId;
    }

    public int getParentId() {
        return reviewId;
    }

    public int getSubNewsId() {
        return atId;
    }

    /** 0 为评论，1 为回复 */
    public int getReviewType() {
        return reviewId == 0 ? 0 : 1;
    }

    public long getCreateTime() {
        return createTime;
    }
}
