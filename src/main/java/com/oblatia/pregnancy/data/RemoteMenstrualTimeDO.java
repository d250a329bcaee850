package com.oblatia.pregnancy.data;

public class RemoteMenstrualTimeDO {
    private long startTime;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
