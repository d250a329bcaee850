package com.quavolix.news.model;

import java.io.Serializable;
import java.util.List;

/**
 * 一条资讯评论，或评论下的回复（reference 为被回复的那条）
 */
public class NewsReviewModel implements Serializable {
    public int id;
    public String content;
    public String created_at;
    public NewsReviewPublisherModel publisher;
    public int review_count;
    public List<NewsReviewModel> sub_review;
    public NewsReviewModel reference;
    public boolean is_praise;
    public int praise_count;
    public boolean is_author;
    public boolean is_deleted;
    /** 评论所属的资讯 */
    public NewsInfo news_detail;

    /**
     * 评论所属的资讯：标题、封面图、跳转地址
     */
    public static class NewsInfo implements Serializable {
        public int id;
        public String title;
        /** 封面图地址 */
        public String images;
        public String redirect_url;
    }
}
