package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * 一次宫缩记录
 */
public class GongSuoDO extends BaseDO implements Comparable<GongSuoDO> {
    private long calendarEnd;
    private long calendarStart;
    private long durationNum;
    private String durationStr;
    private long intervalNum;
    private String intervalStr;
    private String startTime;
    private String topTimeStr;
    private long userId;

    public long getCalendarEnd() {
        return calendarEnd;
    }

    public void setCalendarEnd(long calendarEnd) {
        this.calendarEnd = calendarEnd;
    }

    public long getCalendarStart() {
        return calendarStart;
    }

    public void setCalendarStart(long calendarStart) {
        this.calendarStart = calendarStart;
    }

    public long getDurationNum() {
        return durationNum;
    }

    public void setDurationNum(long durationNum) {
        this.durationNum = durationNum;
    }

    public String getDurationStr() {
        return durationStr;
    }

    public void setDurationStr(String durationStr) {
        this.durationStr = durationStr;
    }

    public long getIntervalNum() {
        return intervalNum;
    }

    public void setIntervalNum(long intervalNum) {
        this.intervalNum = intervalNum;
    }

    public String getIntervalStr() {
        return intervalStr;
    }

    public void setIntervalStr(String intervalStr) {
        this.intervalStr = intervalStr;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getTopTimeStr() {
        return topTimeStr;
    }

    public void setTopTimeStr(String topTimeStr) {
        this.topTimeStr = topTimeStr;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * 按开始时间倒序：最近一次宫缩排在最前
     */
    @Override
    public int compareTo(GongSuoDO another) {
        if (calendarStart == another.calendarStart) {
            return 0;
        }
        return calendarStart > another.calendarStart ? -1 : 1;
    }
}
