package com.oblatia.pregnancy.data;

import java.util.List;

public class CanDoDetailDo {
    private String act_explain;
    private String act_icon;
    private String act_icon_small;
    private String act_notice;
    private List<CanEatDoRecomandUrlDO> act_recommend_url;
    private String act_title_long;
    private String copywriting;

    public String getAct_explain() {
        return act_explain;
    }

    public String getAct_icon() {
        return act_icon;
    }

    public String getAct_icon_small() {
        return act_icon_small;
    }

    public String getAct_notice() {
        return act_notice;
    }

    public List<CanEatDoRecomandUrlDO> getAct_recommend_url() {
        return act_recommend_url;
    }

    public String getAct_title_long() {
        return act_title_long;
    }

    public String getCopywriting() {
        return copywriting;
    }
}
