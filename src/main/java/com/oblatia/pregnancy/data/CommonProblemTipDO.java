package com.oblatia.pregnancy.data;

public class CommonProblemTipDO {
    private int id;
    private String introduction;
    private boolean isClicked;
    private String thumbnails;
    private String title;
    private String url;
    private boolean exposure;

    public int getId() {
        return id;
    }

    public String getIntroduction() {
        return introduction;
    }

    public boolean getIsClicked() {
        return isClicked;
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

    public void setIsClicked(boolean isClicked) {
        this.isClicked = isClicked;
    }
}
