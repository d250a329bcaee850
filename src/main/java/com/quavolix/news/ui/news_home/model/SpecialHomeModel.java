package com.quavolix.news.ui.news_home.model;

import com.quavolix.news.model.NewsReviewPublisherModel;

import java.io.Serializable;
import java.util.List;

/**
 * 首页专题卡中的一篇
 */
public class SpecialHomeModel implements Serializable {
    public String title;
    public String redirect_url;
    public int total_review;
    public NewsReviewPublisherModel publisher;
    public List<String> imageList;
}
