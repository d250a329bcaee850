package com.oblatia.pregnancy.data.classroom;

public class MotherClassRoomDO {
    private long userId;

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
