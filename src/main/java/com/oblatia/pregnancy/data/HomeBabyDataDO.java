package com.oblatia.pregnancy.data;

import android.content.Context;

public class HomeBabyDataDO extends HomeModuleBaseDO {
    public String getHeightContent(Context arg0, int arg1) {
        // MANUAL
        return null;
    }

    public String getWeightContent(Context arg0, int arg1) {
        // MANUAL
        return null;
    }
}
