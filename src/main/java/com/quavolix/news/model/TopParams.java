package com.quavolix.news.model;

import java.io.Serializable;
import java.util.List;

/**
 * 打开视频详情时先行带入的资讯信息，详情返回前就能播放和显示
 */
public class TopParams implements Serializable {
    private String title;
    private String source;
    private String source_url;
    private String author;
    private String created_at;
    private int news_type;
    private List<String> images;
    private String video_time;
    private String sd_url;
    private String hd_url;
    private String sd_size;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource_url() {
        return source_url;
    }

    public void setSource_url(String source_url) {
        this.source_url = source_url;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public int getNews_type() {
        return news_type;
    }

    public void setNews_type(int news_type) {
        this.news_type = news_type;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getVideo_time() {
        return video_time;
    }

    public void setVideo_time(String video_time) {
        this.video_time = video_time;
    }

    public String getSd_url() {
        return sd_url;
    }

    public void setSd_url(String sd_url) {
        this.sd_url = sd_url;
    }

    public String getHd_url() {
        return hd_url;
    }

    public void setHd_url(String hd_url) {
        this.hd_url = hd_url;
    }

    public String getSd_size() {
        return sd_size;
    }

    public void setSd_size(String sd_size) {
        this.sd_size = sd_size;
    }
}
