package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * 底部标签页的配置
 */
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

    public void setIcon_choosed(String icon_choosed) {
        this.icon_choosed = icon_choosed;
    }

    public String getIcon_default() {
        return icon_default;
    }

    public void setIcon_default(String icon_default) {
        this.icon_default = icon_default;
    }

    public String getIcon_operation() {
        return icon_operation;
    }

    public void setIcon_operation(String icon_operation) {
        this.icon_operation = icon_operation;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    /**
     * 按 sort 升序
     */
    @Override
    public int compareTo(TabSetInfoDO another) {
        return sort < another.sort ? -1 : (sort == another.sort ? 0 : 1);
    }
}
