package com.quavolix.crsdk.model;

/**
 * 一次广告曝光时长的上报：广告位、序号、第几次上报和时长
 */
public class CRShowPeriodModel {
    public int position;
    public String ordinal;
    /**
     * 同一位置第几次上报
     */
    public int sequence;
    /**
     * 曝光时长，单位 ms
     */
    public long time;
    public String plan_id;
    public int forum_id;

    public int getPosition() {
        return position;
    }

    public String getOrdinal() {
        return ordinal;
    }

    public int getSequence() {
        return sequence;
    }

    public long getTime() {
        return time;
    }
}
