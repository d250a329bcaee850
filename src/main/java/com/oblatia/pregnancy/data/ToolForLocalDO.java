package com.oblatia.pregnancy.data;

/**
 * 本地工具
 */
public class ToolForLocalDO {
    private int imageResourceId;
    private String title;

    public int getImageResourceId() {
        return imageResourceId;
    }

    public void setImageResourceId(int imageResourceId) {
        this.imageResourceId = imageResourceId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
