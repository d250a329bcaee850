package com.velmefen.baby.ui.main.timeaxis.model;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * 事件标签（勋章）。
 */
public class TagModel extends BaseDO {
    private int mark_id;
    private String mark_name;
    private String icon;

    public int getMark_id() {
        return mark_id;
    }

    public void setMark_id(int mark_id) {
        this.mark_id = mark_id;
    }

    public String getMark_name() {
        return mark_name;
    }

    public void setMark_name(String mark_name) {
        this.mark_name = mark_name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

}
