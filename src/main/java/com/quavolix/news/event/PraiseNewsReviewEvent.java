package com.quavolix.news.event;

/**
 * 评论的点赞状态变了
 */
public class PraiseNewsReviewEvent {
    private final int reviewId;
    private final boolean praise;

    public PraiseNewsReviewEvent(int reviewId, boolean praise) {
        this.reviewId = reviewId;
        this.praise = praise;
    }

    public int getReviewId() {
        return reviewId;
    }

    public boolean isPraise() {
        return praise;
    }
}
