package com.oblatia.pregnancy.data;

/**
 * 全部记录列表中的一项：日记记录加上列表显示用的日期文字和经期信息
 */
public class AllRecordDO extends CalendarRecordDO {
    /**
     * 星期，如“星期一”
     */
    public String strWeek;
    /**
     * 农历日期
     */
    public String strOldDate;
    public String strMonth;
    /**
     * 日，今天显示“今天”
     */
    public String strDay;
    private int strYear;
    public boolean isToday;
    /**
     * 经期文字：经期开始、经期结束、经期第几天
     */
    public String strPeriodIndex;
    public boolean isPeriodStart;
    public boolean isPeriodEnd;
    /**
     * 经期状态，2 为经期中
     */
    public int state;
    /**
     * 经期中的第几天
     */
    public int day;

    public AllRecordDO() {
    }

    /**
     * 复制一条日记记录
     */
    public AllRecordDO(CalendarRecordDO record) {
        super(record.date, null, record.memo_imgs, record.memo);
        this.diaryImgSet = record.diaryImgSet;
        setMood(record.getMood());
        setBabyMood(record.getBabyMood());
        setStatus(record.getStatus());
        setUserId(record.getUserId());
        resetDoingWhat(record.getDoingWhat());
        setMCalendar(record.getMCalendar());
    }

    public int getStrYear() {
        return strYear;
    }

    public void setStrYear(int strYear) {
        this.strYear = strYear;
    }

    public String getStrMonth() {
        return strMonth;
    }

    public String getStrDay() {
        return strDay;
    }

    public boolean getIsToday() {
        return isToday;
    }
}
