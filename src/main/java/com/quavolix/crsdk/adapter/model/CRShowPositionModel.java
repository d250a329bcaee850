package com.quavolix.crsdk.adapter.model;

/**
 * 一个广告位置的曝光计时：是否在展示、是否暂停、本次开始时间、本次时长和已上报次数
 */
public class CRShowPositionModel {
    /**
     * 在列表中的位置
     */
    public int position;
    public String plan_id;
    /**
     * 是否是小便条
     */
    public boolean ismini;
    public boolean isShowing;
    public boolean isPause;
    /**
     * 本次曝光开始时间
     */
    public long start_time;
    /**
     * 本次曝光时长
     */
    public long show_period;
    /**
     * 已上报的次数
     */
    public int show_count;
}
