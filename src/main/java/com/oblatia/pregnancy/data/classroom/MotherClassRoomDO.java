package com.oblatia.pregnancy.data.classroom;

import com.oblatia.sdk.common.database.BaseDO;

public class MotherClassRoomDO extends BaseDO {
    public void setUserId(long userId) {
        this.userId = userId;
    }
}
