package com.quavolix.news.model;

import java.io.Serializable;
import java.util.List;

/**
 * 评论详情：主评论和它的回复
 */
public class NewsReviewDetailModel implements Serializable {
    public NewsReviewModel news_review;
    public List<NewsReviewModel> news_sub_review;
    /** 1 时当前用户被禁言 */
    public int is_no_talking;

    public boolean isNoTalking() {
        return is_no_talking == 1;
    }
}
