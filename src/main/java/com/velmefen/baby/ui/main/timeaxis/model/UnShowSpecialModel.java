package com.velmefen.baby.ui.main.timeaxis.model;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * 用户关掉不再显示的特殊时刻（按 miniType）。
 */
public class UnShowSpecialModel extends BaseDO {
    private long user_id;
    private int baby_id;
    private int miniType;

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public int getBaby_id() {
        return baby_id;
    }

    public void setBaby_id(int baby_id) {
        this.baby_id = baby_id;
    }

    public int getMiniType() {
        return miniType;
    }

    public void setMiniType(int miniType) {
        this.miniType = miniType;
    }

}
