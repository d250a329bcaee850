package com.oblatia.pregnancy.data;

public class CanEatDoRecomandUrlDO {
    private String content;
    private String icon_url;
    private String title;
    private String url;

    public String getContent() {
        return content;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
