package com.oblatia.pregnancy.data;

public class HomeRecordPeriodDO extends HomeModuleBaseDO {
    private int showType;

    public int getShowType() {
        return showType;
    }
}
