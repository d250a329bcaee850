package com.oblatia.pregnancy.data;

/**
 * 首页小建议
 */
public class HomeDataSuggestionDO extends HomeData implements IHomeDataListItem {
    private int id;
    private String introduction;
    private String thumbnails;
    private String title;
    private String url;
    private boolean exposure;
    private String category;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getThumbnails() {
        return thumbnails;
    }

    public void setThumbnails(String thumbnails) {
        this.thumbnails = thumbnails;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isExposure() {
        return exposure;
    }

    public void setExposure(boolean exposure) {
        this.exposure = exposure;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public HomeDataSuggestionDO() {
        type = 0;
    }

    @Override
    public String getItemTitle() {
        return title;
    }

    @Override
    public String getItemContent() {
        return introduction;
    }

    @Override
    public String getItemIcon() {
        return thumbnails;
    }
}
