package com.oblatia.pregnancy.data;

public class ToolForLocalDO {
    private int imageResourceId;
    private String title;

    public int getImageResourceId() {
        return imageResourceId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
