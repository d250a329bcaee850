/*
 * Holds one tip's title, id, content and url in public fields, each also reachable through a plain
 * getter and setter. Nothing is set at construction, so the strings start null and tipId starts at
 * 0.
 */
package com.oblatia.pregnancy.tools.event;

public class RandomTipEvent {

    public String tipTitle;

    public int tipId;

    public String tipContent;

    /**
     * 随机贴士的页面地址
     */
    public String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTipContent() {
        return tipContent;
    }

    public void setTipContent(String tipContent) {
        this.tipContent = tipContent;
    }

    public int getTipId() {
        return tipId;
    }

    public void setTipId(int tipId) {
        this.tipId = tipId;
    }

    public String getTipTitle() {
        return tipTitle;
    }

    public void setTipTitle(String tipTitle) {
        this.tipTitle = tipTitle;
    }
}
