package com.oblatia.pregnancy.data;

public class HomeRecordPeriodDO {
    private int showType;

    public int getShowType() {
        return showType;
    }
}
