package com.oblatia.pregnancy.data;

import java.util.Calendar;

public class MenstrualTimeDO {
    private int columnId;
    private String id;
    private Calendar lastPeriodFormatCalendar;
    private int ovulatePagerNum;
    private long startTime;
    private int stateUpload;
    private long userId;

    public int getColumnId() {
        return columnId;
    }

    public String getId() {
        return id;
    }

    public Calendar getLastPeriodFormatCalendar() {
        return lastPeriodFormatCalendar;
    }

    public int getOvulatePagerNum() {
        return ovulatePagerNum;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getStateUpload() {
        return stateUpload;
    }

    public long getUserId() {
        return userId;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    public void setOvulatePagerNum(int ovulatePagerNum) {
        this.ovulatePagerNum = ovulatePagerNum;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStateUpload(int stateUpload) {
        this.stateUpload = stateUpload;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setId(String id) {
        this.id = id;
    }
}
