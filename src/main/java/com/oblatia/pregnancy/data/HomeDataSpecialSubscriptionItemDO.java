package com.oblatia.pregnancy.data;

/**
 * 首页专栏订阅模块中的一项
 */
public class HomeDataSpecialSubscriptionItemDO extends HomeModuleBaseDO {
    private String app_img;
    private String author;
    private String title;
    private String url;

    public String getApp_img() {
        return app_img;
    }

    public void setApp_img(String app_img) {
        this.app_img = app_img;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
