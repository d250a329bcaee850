package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * 投票信息
 */
public class VoteInfoDO extends BaseDO {
    private int evo_id;
    private long userId;
    private String detail;
    private int ev_id;

    public int getEvo_id() {
        return evo_id;
    }

    public void setEvo_id(int evo_id) {
        this.evo_id = evo_id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getEv_id() {
        return ev_id;
    }

    public void setEv_id(int ev_id) {
        this.ev_id = ev_id;
    }
}
