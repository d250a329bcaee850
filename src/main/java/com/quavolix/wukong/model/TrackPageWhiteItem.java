package com.quavolix.wukong.model;

/**
 * A page on which clicks are tracked automatically.
 */
public class TrackPageWhiteItem {
    private String pageName;

    public TrackPageWhiteItem() {
    }

    public TrackPageWhiteItem(String pageName) {
        this.pageName = pageName;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }
}
