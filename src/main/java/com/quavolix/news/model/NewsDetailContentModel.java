package com.quavolix.news.model;

import java.io.Serializable;
import java.util.List;

/**
 * 资讯正文的信息
 */
public class NewsDetailContentModel implements Serializable {
    public int id;
    public String title;
    public String author;
    public int author_type;
    public int user_id;
    public String copywriter;
    public String created_at;
    public String source;
    public String source_url;
    public int source_type;
    public String redirect_url;
    public int review_count;
    public List<NewsImagesModel> images;
    public NewsDetailVideoModel video;
    public PartnerInfo partner;
}
