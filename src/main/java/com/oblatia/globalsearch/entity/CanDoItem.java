package com.oblatia.globalsearch.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 搜索结果中的"能不能做"
 */
public class CanDoItem extends AStaticItem implements MultiItemEntity {
    private int id;
    private String title;
    private String content;
    private String[] images;
    private String act_notice;
    private int act_notice_state;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String[] getImages() {
        return images;
    }

    public void setImages(String[] images) {
        this.images = images;
    }

    public String getAct_notice() {
        return act_notice;
    }

    public void setAct_notice(String act_notice) {
        this.act_notice = act_notice;
    }

    public int getAct_notice_state() {
        return act_notice_state;
    }

    public void setAct_notice_state(int act_notice_state) {
        this.act_notice_state = act_notice_state;
    }

    @Override
    public int getItemType() {
        return 2;
    }
}
