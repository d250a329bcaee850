package com.quavolix.news.event;

import com.quavolix.news.model.NewsReviewModel;

/**
 * 点了一条评论（或评论下的一条回复）
 */
public class ClickReviewItemEvent {
    private final NewsReviewModel parentReviewModel;
    private final NewsReviewModel reviewModel;

    public ClickReviewItemEvent(NewsReviewModel parentReviewModel, NewsReviewModel reviewModel) {
        this.parentReviewModel = parentReviewModel;
        this.reviewModel = reviewModel;
    }

    public NewsReviewModel getParentReviewModel() {
        return parentReviewModel;
    }

    /** 点的回复，点的是评论本身时为空 */
    public NewsReviewModel getReviewModel() {
        return reviewModel;
    }
}
