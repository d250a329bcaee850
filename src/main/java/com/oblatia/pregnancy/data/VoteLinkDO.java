package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;

public class VoteLinkDO extends BaseDO {
    private String link_desc;
    private String link_img;
    private String link_title;
    private int link_type;
    private String link_value;
    private boolean exposure;
    private boolean hasAddInView;

    public String getLink_desc() {
        return link_desc;
    }

    public String getLink_img() {
        return link_img;
    }

    public String getLink_title() {
        return link_title;
    }

    public int getLink_type() {
        return link_type;
    }

    public String getLink_value() {
        return link_value;
    }

    public boolean isExposure() {
        return exposure;
    }

    public void setExposure(boolean exposure) {
        this.exposure = exposure;
    }

    public boolean isHasAddInView() {
        return hasAddInView;
    }

    public void setHasAddInView(boolean hasAddInView) {
        this.hasAddInView = hasAddInView;
    }
}
