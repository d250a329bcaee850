package com.oblatia.pregnancy.data;

/**
 * 今日知识
 */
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

    public void setCategoryStr(String categoryStr) {
        this.categoryStr = categoryStr;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSource_name() {
        return source_name;
    }

    public void setSource_name(String source_name) {
        this.source_name = source_name;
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


    /**
     * 以文章地址作为已读标识
     */
    @Override
    public void initReadableData() {
        super.initReadableData();
        readable_key = url;
    }
}
