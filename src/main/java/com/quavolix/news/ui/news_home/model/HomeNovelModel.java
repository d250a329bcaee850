package com.quavolix.news.ui.news_home.model;

import com.quavolix.news.model.NewsReviewPublisherModel;

import java.io.Serializable;
import java.util.List;

/**
 * 首页小说卡中的一本
 */
public class HomeNovelModel implements Serializable {
    private String title;
    private String introduce;
    private String tag_name;
    private String novel_type;
    private String redirect_url;
    private String recommed_icon;
    private String total_reader;
    private List<String> images;
    private NewsReviewPublisherModel publisher;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public String getNovel_type() {
        return novel_type;
    }

    public void setNovel_type(String novel_type) {
        this.novel_type = novel_type;
    }

    public String getRedirect_url() {
        return redirect_url;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }

    public String getRecommed_icon() {
        return recommed_icon;
    }

    public void setRecommed_icon(String recommed_icon) {
        this.recommed_icon = recommed_icon;
    }

    public String getTotal_reader() {
        return total_reader;
    }

    public void setTotal_reader(String total_reader) {
        this.total_reader = total_reader;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public NewsReviewPublisherModel getPublisher() {
        return publisher;
    }

    public void setPublisher(NewsReviewPublisherModel publisher) {
        this.publisher = publisher;
    }
}
