package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;

public class VoteInfoDO extends BaseDO {
    private String evo_id;
    private String detail;
    private int ev_id;

    public String getEvo_id() {
        return evo_id;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getDetail() {
        return detail;
    }

    public int getEv_id() {
        return ev_id;
    }

    public void setEvo_id(String evo_id) {
        this.evo_id = evo_id;
    }
}
