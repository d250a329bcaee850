package com.oblatia.globalsearch.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 搜索结果中的一个工具
 */
public class ToolsItem extends AStaticItem implements MultiItemEntity {
    private int id;
    private String title;
    private String widget_summary;
    private String[] images;
    private String url;
    private String ori_url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWidget_summary() {
        return widget_summary;
    }

    public void setWidget_summary(String widget_summary) {
        this.widget_summary = widget_summary;
    }

    public String[] getImages() {
        return images;
    }

    public void setImages(String[] images) {
        this.images = images;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOri_url() {
        return ori_url;
    }

    public void setOri_url(String ori_url) {
        this.ori_url = ori_url;
    }

    @Override
    public int getItemType() {
        return 3;
    }
}
