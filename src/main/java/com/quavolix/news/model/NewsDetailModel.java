package com.quavolix.news.model;

import java.io.Serializable;
import java.util.List;

/**
 * 资讯详情
 */
public class NewsDetailModel implements Serializable {
    public NewsDetailContentModel news_detail;
    public NewsReviewPublisherModel publisher;
    public NewsDetailShareBodyModel share_body;
    public List<NewsDetailRecommendModel> news_recommend;
    public boolean is_favorite;
    public int news_type;
    /** 自定义的展示信息 */
    public String cust;
}
