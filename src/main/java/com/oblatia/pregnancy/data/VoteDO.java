package com.oblatia.pregnancy.data;

import java.util.List;

public class VoteDO extends HomeModuleBaseDO {
    private VoteInfoDO ev_info;
    private VoteLinkDO ev_link;
    private List<VoteOptionsDO> ev_options;

    public VoteInfoDO getEv_info() {
        return ev_info;
    }

    public VoteLinkDO getEv_link() {
        return ev_link;
    }

    public List<VoteOptionsDO> getEv_options() {
        return ev_options;
    }

    public void setEv_info(VoteInfoDO ev_info) {
        this.ev_info = ev_info;
    }
}
