package com.oblatia.pregnancy.data;

/**
 * 服务器上的经期副本
 */
public class RemoteMenstrualTimeDO {
    private long startTime;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
