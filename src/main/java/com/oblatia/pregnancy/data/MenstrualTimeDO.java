package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;
import java.util.Calendar;

/**
 * 一次经期的开始时间
 */
public class MenstrualTimeDO extends BaseDO implements Comparable<MenstrualTimeDO> {
    private String id;
    private int ovulatePagerNum;
    private long startTime;
    private int stateUpload;
    private long userId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getOvulatePagerNum() {
        return ovulatePagerNum;
    }

    public void setOvulatePagerNum(int ovulatePagerNum) {
        this.ovulatePagerNum = ovulatePagerNum;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getStateUpload() {
        return stateUpload;
    }

    public void setStateUpload(int stateUpload) {
        this.stateUpload = stateUpload;
    }

    /**
     * 经期开始日（当天 0 点）
     */
    public Calendar getLastPeriodFormatCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTime);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * 按开始时间倒序：最近一次经期排在最前
     */
    @Override
    public int compareTo(MenstrualTimeDO another) {
        if (startTime == another.startTime) {
            return 0;
        }
        return startTime > another.startTime ? -1 : 1;
    }
}
