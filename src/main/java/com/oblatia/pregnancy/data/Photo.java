package com.oblatia.pregnancy.data;

/**
 * 照片
 */
public class Photo {
    private String picture_url;
    private int type;

    public String getPicture_url() {
        return picture_url;
    }

    public void setPicture_url(String picture_url) {
        this.picture_url = picture_url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
