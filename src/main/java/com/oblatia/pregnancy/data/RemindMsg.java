package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * 每日提醒消息
 */
public class RemindMsg extends BaseDO {
    private String content;
    private String icon;
    private int mode;
    private String msg;
    private String title;
    private String url;
    private int day_of_gestation;
    private int parenting_day;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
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

    public int getDay_of_gestation() {
        return day_of_gestation;
    }

    public void setDay_of_gestation(int day_of_gestation) {
        this.day_of_gestation = day_of_gestation;
    }

    public int getParenting_day() {
        return parenting_day;
    }

    public void setParenting_day(int parenting_day) {
        this.parenting_day = parenting_day;
    }
}
