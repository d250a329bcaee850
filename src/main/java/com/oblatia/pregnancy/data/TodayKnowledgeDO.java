package com.oblatia.pregnancy.data;

public class TodayKnowledgeDO extends ReadableDO {
    private String categoryStr;
    private int id;
    private String source_name;
    private String thumbnails;
    private String title;
    private String url;
    private boolean exposure;

    public String getCategoryStr() {
        return categoryStr;
    }

    public int getId() {
        return id;
    }

    public String getSource_name() {
        return source_name;
    }

    public String getThumbnails() {
        return thumbnails;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isExposure() {
        return exposure;
    }

    public void setExposure(boolean exposure) {
        this.exposure = exposure;
    }
}
