package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;

public class TabSetInfoDO extends BaseDO implements Comparable<TabSetInfoDO> {
    private String icon_choosed;
    private String icon_default;
    private String icon_operation;
    private int mode;
    private String title;
    private int type;
    private int sort;
    private String tabName;

    public String getIcon_choosed() {
        return icon_choosed;
    }

    public String getIcon_default() {
        return icon_default;
    }

    public String getIcon_operation() {
        return icon_operation;
    }

    public int getMode() {
        return mode;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 按 sort 升序
     */
    @Override
    public int compareTo(TabSetInfoDO another) {
        return sort < another.sort ? -1 : (sort == another.sort ? 0 : 1);
    }
}
