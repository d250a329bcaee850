package com.velmefen.baby.data;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * 时光轴中插入的邀请亲友广告；start_at、end_at 为秒，end_at 为 0 时不限结束。
 */
public class InviteAd extends BaseDO {
    private long user_id;
    private String baby_id;
    private int id;
    private int mode;
    private String picture_url;
    private String jump_url;
    private String show_close;
    private long start_at;
    private long end_at;

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getBaby_id() {
        return baby_id;
    }

    public void setBaby_id(String baby_id) {
        this.baby_id = baby_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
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

    public String getShow_close() {
        return show_close;
    }

    public void setShow_close(String show_close) {
        this.show_close = show_close;
    }

    public long getStart_at() {
        return start_at;
    }

    public void setStart_at(long start_at) {
        this.start_at = start_at;
    }

    public long getEnd_at() {
        return end_at;
    }

    public void setEnd_at(long end_at) {
        this.end_at = end_at;
    }

}
