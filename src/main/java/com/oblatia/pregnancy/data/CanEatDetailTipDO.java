package com.oblatia.pregnancy.data;

public class CanEatDetailTipDO {
    private String icon;
    private String id;
    private String introduction;
    private String title;
    private String url;

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
