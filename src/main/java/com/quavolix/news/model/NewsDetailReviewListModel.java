package com.quavolix.news.model;

import java.io.Serializable;
import java.util.List;

/**
 * 资讯详情的评论页：评论数、作者、相关推荐、分享和广告开关
 */
public class NewsDetailReviewListModel implements Serializable {
    public int review_count;
    /** 这一页的评论 */
    public List<NewsReviewModel> news_review;
    public NewsReviewPublisherModel publisher;
    public int author_type;
    public int news_type;
    public boolean is_favorite;
    public NewsDetailShareBodyModel share_body;
    public List<NewsDetailRecommendModel> news_recommend;
    public List<Tag> tag;
    public boolean is_show_ad;
    public boolean is_show_partner_ad;
    /** 1 时当前用户被禁言 */
    public int is_no_talking;

    public boolean isNoTalking() {
        return is_no_talking == 1;
    }

    /**
     * 资讯的标签
     */
    public static class Tag implements Serializable {
        public int id;
        public String name;
        /** 标签的关键词（显示的文字） */
        public String keyword;
        public String redirect_url;
    }
}
