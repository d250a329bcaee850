package com.oblatia.pregnancy.data;

import android.os.Parcelable;

public class MediaDO implements Parcelable {
    public boolean cached;
    public String cover_url_large;
    public String cover_url_middle;
    public String play_url_64;
    private String ext_info;
    private int id;
    private String imaUrlLarge;
    private String imaUrlMid;
    private String mediaTitle;
    private String short_ext_info;
    private String title;

    public String getExt_info() {
        return ext_info;
    }

    public int getId() {
        return id;
    }

    public String getImaUrlLarge() {
        return imaUrlLarge;
    }

    public String getImaUrlMid() {
        return imaUrlMid;
    }

    public String getMediaTitle() {
        return mediaTitle;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setShort_ext_info(String short_ext_info) {
        this.short_ext_info = short_ext_info;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
