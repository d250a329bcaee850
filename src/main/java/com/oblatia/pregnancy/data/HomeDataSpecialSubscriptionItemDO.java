package com.oblatia.pregnancy.data;

public class HomeDataSpecialSubscriptionItemDO {
    private String app_img;
    private String author;
    private String title;
    private String url;
    private int is_row;
    private int is_title;
    private String name;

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

    public int getIs_row() {
        return is_row;
    }

    public int getIs_title() {
        return is_title;
    }

    public String getName() {
        return name;
    }
}
