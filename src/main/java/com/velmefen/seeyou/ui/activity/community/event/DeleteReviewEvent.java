/*
 * Identifies a deleted reply by its type code and long id. Both must be supplied at construction.
 */
package com.velmefen.seeyou.ui.activity.community.event;

/**
 * 删除回复事件
 */
public class DeleteReviewEvent {
    public int reviewType;
    public long reviewId;

    private DeleteReviewEvent() {
        // 私有无参构造，强制带参调用
    }

    public DeleteReviewEvent(int reviewType, long reviewId) {
        this.reviewType = reviewType;
        this.reviewId = reviewId;
    }

}
