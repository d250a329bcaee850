/*
 * Lets the user pick a date in a bottom date dialog and sorts it against today. Dates more than
 * 280 days back, dates after today and dates in between each get their own result code on
 * OnPregancyListener. It also exposes the stored last-period start, read through the base
 * controller, as milliseconds or as a Calendar.
 */
package com.oblatia.pregnancy.tools.controller;

import android.app.Activity;

import com.oblatia.framework.ui.widgets.dialog.bottomdialog.DateDialog;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseController;

import java.util.Calendar;

import javax.inject.Inject;

/**
 * 预产期计算Controller
 */
public class PregancyCalculatorController extends PregnancyToolBaseController {
    /**
     * Result code for a date earlier than the 280-day window; the other two codes, 1 and 0, are
     * written as literals below.
     */
    private final static int INVALID = -1;//非法
    @Inject
    public PregancyCalculatorController() {
    }

    /**
     * 获取最后一次月经开始时间的毫秒数
     */
    public long getLastPeriodMillis() {
        Calendar calendar = getLastPeriodStartFormatCalendar();
        // A missing calendar becomes 0, which getLastPeriodCalendar treats as not set.
        return calendar == null ? 0 : calendar.getTimeInMillis();
    }

    /**
     * 获取最后一次月经开始时间
     */
    public Calendar getLastPeriodCalendar() {
        Calendar lastCalendar = Calendar.getInstance();
        long lastMonthMillis = getLastPeriodMillis();
        // When nothing is stored, the returned calendar keeps the current time.
        if (lastMonthMillis != 0) {
            lastCalendar.setTimeInMillis(lastMonthMillis);
        }
        return lastCalendar;
    }


    /**
     * 选择日期
     */
    public void showDatePicker(Activity context, int initYear, int initMonth, int initDay, int start, boolean isShowTitle, OnPregancyListener listener) {
        try {
            final OnPregancyListener mListener = listener;
            DateDialog dateDialog = new DateDialog(context, initYear, initMonth, initDay, start) {
                @Override
                public void onDateSelected(final boolean isSetted, final int year, final int monthOfYear, final int dayOfMonth) {
                    // Nothing is reported when the dialog closes without confirmation.
                    if (isSetted) {//选择确定
                        Calendar todayCalendar = Calendar.getInstance();
                        // Cloning today keeps the current time of day, so the chosen date is
                        // compared at the same clock time as both limits.
                        Calendar resultCalendar = (Calendar) todayCalendar.clone();
                        resultCalendar.set(Calendar.YEAR, year);
                        // monthOfYear is treated as 1-based while Calendar.MONTH is 0-based, so 3
                        // becomes Calendar.MARCH.
                        resultCalendar.set(Calendar.MONTH, monthOfYear - 1);
                        resultCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        Calendar temp = (Calendar) resultCalendar.clone();
                        Calendar minLimitCalendar = (Calendar) todayCalendar.clone();
                        int prenatalDays = 40 * 7;//怀孕40周为最小限制
                        // The lower limit is today minus 280 days at the same clock time, so
                        // picking exactly 280 days ago is not before it and counts as valid, while
                        // 281 days ago yields -1.
                        minLimitCalendar.add(Calendar.DAY_OF_YEAR, -prenatalDays);

                        // Created after todayCalendar, so choosing today, which carries
                        // todayCalendar's time, is not after it and yields 0; tomorrow yields 1.
                        Calendar maxLimitCalendar = (Calendar) Calendar.getInstance().clone();

                        // -1: 早于最小限制，1: 晚于今天，0: 有效日期
                        if (temp.before(minLimitCalendar)) {
                            mListener.onResult(INVALID, null);
                        } else if (temp.after(maxLimitCalendar)) {
                            mListener.onResult(1, null);
                        } else {
                            mListener.onResult(0, resultCalendar);
                        }
                    }
                }
            };
            if (isShowTitle) {
                dateDialog.hideYearWheel();
            }
            dateDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 选择日期回调
     */
    public interface OnPregancyListener {
        /**
         * @param type          -1 早于最小限制，1 晚于今天，0 有效
         * @param expectedDate  选择的日期，仅在有效时不为null
         */
        void onResult(int type, Calendar expectedDate);
    }

}
