package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;

public class RecentlyUsedToolDO extends BaseDO {
    private String id;
    private boolean is_new;
    private int red_num;
    private String alias;
    private String description;
    private String edittime;
    private String icon;
    private String icon2;
    private int mode;
    private String ori_url;
    private String title;
    private String url;
    private String user_count;

    public String getId() {
        return id;
    }

    public void setIs_new(boolean is_new) {
        this.is_new = is_new;
    }

    public void setRed_num(int red_num) {
        this.red_num = red_num;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEdittime(String edittime) {
        this.edittime = edittime;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIcon2(String icon2) {
        this.icon2 = icon2;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setOri_url(String ori_url) {
        this.ori_url = ori_url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUser_count(String user_count) {
        this.user_count = user_count;
    }
}
