/*
 * Supplies year, month and day wheels for a ThreeWheelModel date picker limited to a start and end
 * date. The constructor clamps the dates and stores them as ints, then fills the wheels in year,
 * month, day order. That order repeats on every selection change, because the month range depends
 * on the clamped year and the day range depends on both. Each update rebuilds a wheel's labels and
 * values and clamps the stored selection into it, so the optional listener from bindWheelModel
 * sees the clamped date.
 */
package com.oblatia.pregnancy.tools.utils;

import com.oblatia.framework.ui.widgets.wheel.ThreeWheelModel;
import com.oblatia.framework.ui.widgets.wheel.WheelSelectedChangeListener;
import com.oblatia.sdk.core.StringUtils;

import java.util.Calendar;

/**
 * 年月日三个轮子
 */
public class WheelTimeSelected {

    private int startYear;
    private int startMonth;
    private int startDay;
    private int endYear;
    private int endMonth;
    private int endDay;

    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    private ThreeWheelModel wheelModel;

    /**
     * Months are stored 1-based. normalizeCalendars replaces nulls, clamps the range and then
     * fills these fields from the normalized calendars.
     */
    public WheelTimeSelected(Calendar start, Calendar end, String title, Calendar current) {
        normalizeCalendars(start, end, current);
        initWheel(title);
    }


    /**
     * Missing dates default to now. An end before start is replaced by start, giving a one-day
     * range, and current is clamped into the range; for example, start 10 Mar 2015, end 1 Jan 2014
     * and a null current all end up as 10 Mar 2015.
     */
    private void normalizeCalendars(Calendar start, Calendar end, Calendar current) {
        if (start == null) {
            start = Calendar.getInstance();
        }
        if (end == null) {
            end = Calendar.getInstance();
        }
        if (current == null) {
            current = Calendar.getInstance();
        }
        if (end.getTimeInMillis() < start.getTimeInMillis()) {
            end = start;
        }
        if (current.getTimeInMillis() < start.getTimeInMillis()) {
            current = start;
        }
        if (current.getTimeInMillis() > end.getTimeInMillis()) {
            current = end;
        }

        // Calendar.MONTH is 0-based, hence the +1; Calendar.DATE is the day of the month.
        startYear = start.get(Calendar.YEAR);
        startMonth = start.get(Calendar.MONTH) + 1;
        startDay = start.get(Calendar.DATE);

        endYear = end.get(Calendar.YEAR);
        endMonth = end.get(Calendar.MONTH) + 1;
        endDay = end.get(Calendar.DATE);

        selectedYear = current.get(Calendar.YEAR);
        selectedMonth = current.get(Calendar.MONTH) + 1;
        selectedDay = current.get(Calendar.DATE);
    }

    /**
     * 初始化轮子的数据源
     */
    private void initWheel(String title) {
        wheelModel = new ThreeWheelModel();
        wheelModel.setTitle(title);
        updateYearWheel();
        updateMonthWheel();
        updateDayWheel();
    }

    public ThreeWheelModel getWheelModel() {
        // Binds a null listener, so selection changes still rebuild the wheels but no one is
        // notified.
        return bindWheelModel(null);
    }

    public ThreeWheelModel bindWheelModel(final WheelTimeSelected.WheelViewChangeListener wheelViewChangeListener) {
        wheelModel.setWheelSelectedChangeListener(new WheelSelectedChangeListener() {
            @Override
            public void onSelectedChanged(String year, String month, String day) {
                try {
                    // The new values are stored first, then clamped by the three updates in this
                    // order, before the listener is told.
                    selectedYear = Integer.valueOf(year);
                    selectedMonth = Integer.valueOf(month);
                    selectedDay = Integer.valueOf(day);
                    updateYearWheel();
                    updateMonthWheel();
                    updateDayWheel();
                    if (wheelViewChangeListener != null) {
                        wheelViewChangeListener.onDateChanged(selectedYear, selectedMonth, selectedDay);
                    }
                } catch (NumberFormatException e) {
                    // A non-numeric value is printed, and the listener is not called.
                    e.printStackTrace();
                }
            }
        });
        return wheelModel;
    }

    /**
     * 更新年轮子
     */
    private void updateYearWheel() {
        // For example, 2015 to 2017 gives 3 entries. normalizeCalendars keeps end at or after
        // start, so there is at least one entry.
        int length = endYear - startYear + 1;
        String[] tempYearCNDatas = new String[length];
        String[] tempYearDatas = new String[length];
        for (int i = 0; i < length; i++) {
            tempYearCNDatas[i] = StringUtils.buildString(startYear + i, "年");
            tempYearDatas[i] = StringUtils.buildString(startYear + i, "");
        }
        wheelModel.setYearValues(tempYearDatas);
        wheelModel.setYearCyclic(false);
        wheelModel.setYearTexts(tempYearCNDatas);

        // A selected year outside the range, whether above or below, moves to the last year; for
        // example, 2015 to 2017 with 2020 selected gives index 2 and year 2017.
        if (startYear <= selectedYear && selectedYear <= endYear) {
            wheelModel.setYearIndex(selectedYear - startYear);
            if (wheelModel.getYearValues() != null && selectedYear - startYear < wheelModel.getYearValues().length) {
                this.selectedYear = StringUtils.toInt(wheelModel.getYearValues()[selectedYear - startYear]);
            }
        } else {
            wheelModel.setYearIndex(length - 1);
            if (wheelModel.getYearValues() != null && wheelModel.getYearValues().length > 0) {
                this.selectedYear = StringUtils.toInt(wheelModel.getYearValues()[length - 1]);
            }
        }
    }

    /**
     * 更新月份转轮列表
     */
    public void updateMonthWheel() {
        int maxMonth = 12;
        int minMonth = 1;
        int wheelLength = 0;
        // For start 2015-03 and end 2017-08, 2015 gives months 3..12, 2017 gives 1..8 and 2016
        // gives 1..12. A range within one year gives startMonth..endMonth and must be tested
        // first, because both later cases would otherwise match.
        if (startYear == endYear) {
            minMonth = startMonth;
            wheelLength = endMonth - startMonth + 1;
        } else if (startYear == selectedYear) {
            minMonth = startMonth;
            wheelLength = maxMonth - startMonth + 1;
        } else if (selectedYear == endYear) {
            minMonth = 1;
            wheelLength = endMonth;
        } else {
            wheelLength = 12;
        }
        String[] MonthCNDatas = new String[wheelLength];
        String[] MonthDatas = new String[wheelLength];
        for (int i = 0; i < wheelLength; i++) {
            MonthCNDatas[i] = StringUtils.buildString(minMonth + i, "月");
            MonthDatas[i] = StringUtils.buildString(minMonth + i, "");
        }
        wheelModel.setMonthTexts(MonthCNDatas);
        wheelModel.setMonthValues(MonthDatas);
        wheelModel.setMonthCyclic(false);
        int month = selectedMonth - minMonth;
        // A month outside the wheel goes to the last entry; for example, November with 2017
        // selected in the example above becomes 8.
        if (month >= 0 && month < wheelLength) {
            wheelModel.setMonthIndex(month);
            this.selectedMonth = Integer.valueOf(wheelModel.getMonthValues()[month]);
        } else {
            wheelModel.setMonthIndex(wheelLength - 1);
            this.selectedMonth = minMonth + wheelLength - 1;
        }
    }

    /**
     * 更新天数转轮列表
     */
    public void updateDayWheel() {
        int maxDay = 31;
        int minDay = 1;
        int wheelLength = 0;
        // There are four cases. A range inside one month gives startDay..endDay, the end month
        // gives 1..endDay, the start month gives startDay through its last day, and any other
        // month gives all its days.
        if (selectedYear == endYear && selectedMonth == endMonth && startYear == endYear && startMonth == endMonth) {
            minDay = startDay;
            wheelLength = endDay - startDay + 1;
        } else if (selectedYear == endYear && selectedMonth == endMonth) {
            minDay = 1;
            wheelLength = normalizeDay(endYear, endMonth, endDay);
        } else if (selectedYear == startYear && selectedMonth == startMonth) {
            maxDay = getMaxDayOfMonth(startYear, startMonth);
            minDay = normalizeDay(startYear, startMonth, startDay);
            wheelLength = maxDay - minDay + 1;
        } else {
            minDay = 1;
            wheelLength = getMaxDayOfMonth(selectedYear, selectedMonth);
        }
        // These guards keep at least one entry and start the numbering at 1 or higher.
        if (wheelLength <= 0) {
            wheelLength = 1;
        }
        if (minDay <= 0) {
            minDay = 1;
        }
        String[] DayCNDatas = new String[wheelLength];
        String[] DayDatas = new String[wheelLength];
        for (int i = 0; i < wheelLength; i++) {
            DayCNDatas[i] = StringUtils.buildString(minDay + i, "日");
            DayDatas[i] = StringUtils.buildString(minDay + i, "");
        }
        wheelModel.setDayTexts(DayCNDatas);
        wheelModel.setDayValues(DayDatas);
        wheelModel.setDayCyclic(false);
        // For example, moving from 31 January to February 2015 gives a wheel of 1..28, so
        // selectedDay 31 becomes 28.
        if (selectedDay >= minDay && selectedDay - minDay < wheelLength) {
            wheelModel.setDayIndex(selectedDay - minDay);
        } else {
            // A day outside the wheel is clamped to its last day.
            wheelModel.setDayIndex(wheelLength - 1);
            this.selectedDay = minDay + wheelLength - 1;
        }
    }

    /**
     * The day is set to 1 so the month does not roll over when today's day of month exceeds its
     * length; for example, (2016, 2) gives 29.
     */
    public int getMaxDayOfMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month - 1, 1);//表示该月
        int lastDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);//得到该月的最大天数
        return lastDay;
    }

    /**
     * The calendar is lenient, so an impossible day rolls into the next month and that day is
     * returned; for example, (2015, 2, 30) gives 2, for 2 March. A valid day comes back unchanged.
     */
    public int normalizeDay(int year, int month, int expected) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month - 1, expected);
        return cal.get(Calendar.DATE);
    }

    /**
     * Receives the clamped selection with a 1-based month.
     */
    public interface WheelViewChangeListener {
        void onDateChanged(int year, int Month, int day);
    }
}
