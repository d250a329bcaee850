package com.velmefen.baby.data;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * 用户关掉某类邀请广告的时间（秒）。
 */
public class InviteAdClose extends BaseDO {
    private long user_id;
    private String baby_id;
    private int mode;
    private long close_time;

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

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public long getClose_time() {
        return close_time;
    }

    public void setClose_time(long close_time) {
        this.close_time = close_time;
    }

}
