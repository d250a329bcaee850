package com.velmefen.baby.data;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * 相册引导图：按模式（mode）和类型保存的标题、图片和跳转。
 */
public class PhotoGuideDO extends BaseDO {
    private long userId;
    private int mode;
    private int type;
    private String title;
    private String picture_url;
    private String jump_url;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicture_url() {
        return picture_url;
    }

    public void setPicture_url(String picture_url) {
        this.picture_url = picture_url;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

}
