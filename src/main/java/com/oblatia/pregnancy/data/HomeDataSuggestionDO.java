package com.oblatia.pregnancy.data;

public class HomeDataSuggestionDO extends HomeData implements IHomeDataListItem {
    private int id;
    private String introduction;
    private String itemTitle;
    private String thumbnails;
    private String title;
    private String url;
    private boolean exposure;
    private String category;

    public int getId() {
        return id;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getItemTitle() {
        return itemTitle;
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

    public void setCategory(String category) {
        this.category = category;
    }

    public void setExposure(boolean exposure) {
        this.exposure = exposure;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setThumbnails(String thumbnails) {
        this.thumbnails = thumbnails;
    }
}
