package com.oblatia.pregnancy.data;

/**
 * 首页经期记录模块
 */
public class HomeRecordPeriodDO extends HomeModuleBaseDO {
    private int showType;

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }
}
