package com.quavolix.news.model;

import java.io.Serializable;

/**
 * 资讯详情下的相关推荐
 */
public class NewsDetailRecommendModel implements Serializable {
    public int id;
    public String title;
    public String author;
    public NewsReviewPublisherModel publisher;
    public String redirect_url;
    public String thumb;
    public String src;
    public int view_times;
    public int total_review;
    public String video_time;
}
