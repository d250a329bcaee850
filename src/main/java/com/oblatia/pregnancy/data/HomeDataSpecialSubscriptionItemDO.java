package com.oblatia.pregnancy.data;

public class HomeDataSpecialSubscriptionItemDO extends HomeModuleBaseDO {
    private String app_img;
    private String author;
    private String title;
    private String url;

    public String getApp_img() {
        return app_img;
    }

    public String getAuthor() {
        return author;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
