package com.oblatia.message.model;

import java.io.Serializable;

/**
 * 柚子街消息中的一件商品
 */
public class MessageYouzijieItem implements Serializable {
    private String title;
    private String picture;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
