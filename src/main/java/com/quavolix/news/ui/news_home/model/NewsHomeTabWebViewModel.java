package com.quavolix.news.ui.news_home.model;

import java.io.Serializable;

/**
 * 首页某位置的栏目改用网页显示：位置、名称和地址
 */
public class NewsHomeTabWebViewModel implements Serializable {
    private int pos;
    private String name;
    private String url;

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
