package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * 产检项目（第几次产检及其时间、内容）
 */
public class AntenatalCareDO extends BaseDO {
    private long antenatalTime;
    private String checkContent;
    private String date;
    private int gcid;
    private String importantContent;
    private boolean is_mark;
    private String name;
    private long noticeTime;
    private Integer time;
    private String timeContent;
    private String weekExplain;

    public long getAntenatalTime() {
        return antenatalTime;
    }

    public void setAntenatalTime(long antenatalTime) {
        this.antenatalTime = antenatalTime;
    }

    public String getCheckContent() {
        return checkContent;
    }

    public void setCheckContent(String checkContent) {
        this.checkContent = checkContent;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getGcid() {
        return gcid;
    }

    public void setGcid(int gcid) {
        this.gcid = gcid;
    }

    public String getImportantContent() {
        return importantContent;
    }

    public void setImportantContent(String importantContent) {
        this.importantContent = importantContent;
    }

    public boolean getIs_mark() {
        return is_mark;
    }

    public void setIs_mark(boolean is_mark) {
        this.is_mark = is_mark;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getNoticeTime() {
        return noticeTime;
    }

    public void setNoticeTime(long noticeTime) {
        this.noticeTime = noticeTime;
    }

    public Integer getTime() {
        return time;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

    public String getTimeContent() {
        return timeContent;
    }

    public void setTimeContent(String timeContent) {
        this.timeContent = timeContent;
    }

    public String getWeekExplain() {
        return weekExplain;
    }

    public void setWeekExplain(String weekExplain) {
        this.weekExplain = weekExplain;
    }
}
