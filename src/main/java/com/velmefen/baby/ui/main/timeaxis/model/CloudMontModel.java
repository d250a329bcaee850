/*
 * BaseDO record pairing a baby id string with a months value kept as one JSON string; nothing here
 * parses or checks that string.
 */
package com.velmefen.baby.ui.main.timeaxis.model;

import com.oblatia.sdk.common.database.BaseDO;

public class CloudMontModel extends BaseDO{
    private String babyId;
    private String monthsJsonString;

    public String getBabyId() {
        return babyId;
    }

    public void setBabyId(String babyId) {
        this.babyId = babyId;
    }

    public String getMonthsJsonString() {
        return monthsJsonString;
    }

    public void setMonthsJsonString(String monthsJsonString) {
        this.monthsJsonString = monthsJsonString;
    }
}
