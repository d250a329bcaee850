/*
 * Holds an int view id and a view name. The accessors use view_id and view_name spellings for the
 * camelCase fields.
 */
package com.velmefen.baby.common.data;

/**
 * 记录回话时最后一个页面的信息
 * 
 */
public class StatisticSessionPageDO extends BabyBaseDO {
    private int viewId;
    private String viewName;

    /**
     * Returns viewId, which reads 0 until set.
     */
    public int getView_id() {
        return viewId;
    }

    public void setView_id(int id) {
        this.viewId = id;
    }

    public String getView_name() {
        return viewName;
    }

    public void setView_name(String name) {
        this.viewName = name;
    }
}
