package com.oblatia.pregnancy.data;

/**
 * 常见问题的一篇解答
 */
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

    public void setId(int id) {
        this.id = id;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setThumbnails(String thumbnails) {
        this.thumbnails = thumbnails;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
