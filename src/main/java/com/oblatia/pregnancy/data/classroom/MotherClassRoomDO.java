package com.oblatia.pregnancy.data.classroom;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * 妈妈课堂
 */
public class MotherClassRoomDO extends BaseDO {
    private long userId;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
