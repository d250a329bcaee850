package com.oblatia.pregnancy.data;

import java.util.List;

/**
 * 投票
 */
public class VoteDO extends HomeModuleBaseDO {
    private VoteInfoDO ev_info;
    private VoteLinkDO ev_link;
    private List<VoteOptionsDO> ev_options;

    public VoteInfoDO getEv_info() {
        return ev_info;
    }

    public void setEv_info(VoteInfoDO ev_info) {
        this.ev_info = ev_info;
    }

    public VoteLinkDO getEv_link() {
        return ev_link;
    }

    public void setEv_link(VoteLinkDO ev_link) {
        this.ev_link = ev_link;
    }

    public List<VoteOptionsDO> getEv_options() {
        return ev_options;
    }

    public void setEv_options(List<VoteOptionsDO> ev_options) {
        this.ev_options = ev_options;
    }
}
