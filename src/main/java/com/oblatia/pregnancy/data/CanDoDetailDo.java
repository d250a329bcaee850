package com.oblatia.pregnancy.data;

import java.util.List;

/**
 * “能不能做”详情
 */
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

    public void setAct_explain(String act_explain) {
        this.act_explain = act_explain;
    }

    public String getAct_icon() {
        return act_icon;
    }

    public void setAct_icon(String act_icon) {
        this.act_icon = act_icon;
    }

    public String getAct_icon_small() {
        return act_icon_small;
    }

    public void setAct_icon_small(String act_icon_small) {
        this.act_icon_small = act_icon_small;
    }

    public String getAct_notice() {
        return act_notice;
    }

    public void setAct_notice(String act_notice) {
        this.act_notice = act_notice;
    }

    public List<CanEatDoRecomandUrlDO> getAct_recommend_url() {
        return act_recommend_url;
    }

    public void setAct_recommend_url(List<CanEatDoRecomandUrlDO> act_recommend_url) {
        this.act_recommend_url = act_recommend_url;
    }

    public String getAct_title_long() {
        return act_title_long;
    }

    public void setAct_title_long(String act_title_long) {
        this.act_title_long = act_title_long;
    }

    public String getCopywriting() {
        return copywriting;
    }

    public void setCopywriting(String copywriting) {
        this.copywriting = copywriting;
    }
}
