/*
 * Turns a date or date-time string into a short relative label. The labels are "今天", "N天前" for one
 * to seven days, then month-day within the current year, or year-month-day for other years.
 * normalizeDateTime pads a date-only string with midnight so that one parse pattern handles both
 * input forms.
 */
package com.velmefen.seeyou.ui.activity.community.mytopic.collect;

import android.text.TextUtils;

import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ReadHistoryCalendarUtil {


    /**
     * @param time 输入规则为 1、“yyyy-MM-dd HH:mm:ss” 2、"yyyy-MM-dd"
     * @return 相对日期文本，为空时返回空，解析失败返回"-"
     */
    public static String formatRelativeDate(String time) {
        String dateStr = "";
        try {
            // Null or empty input returns "" without parsing.
            if(TextUtils.isEmpty(time)){
                return  dateStr;
            }
            LogUtils.log("CalendarUtil", "原时间：" + time);
            time = normalizeDateTime(time);
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy-M-d HH:mm:ss");
            // The pattern accepts one- or two-digit months and days. Text that does not fit
            // throws, and the catch then returns "-".
            Date date = sdf.parse(time);
            Calendar givenCalendar = Calendar.getInstance();
            givenCalendar.setTime(date);
            Calendar calendar = sdf.getCalendar();

            // 今天的时间
            Calendar todayCalender = Calendar.getInstance();

            // 比较1天内的时间差
            long todayTimeMillis = todayCalender.getTimeInMillis();
            // givenTimeMillis reads the format's own calendar, which parse leaves set to the
            // parsed time.
            long givenTimeMillis = calendar.getTimeInMillis();

            long oneDayMillis = 24 * 60 * 60 * 1000;
            long daltaMillis = todayTimeMillis - givenTimeMillis;
            // Whole days elapsed, truncated toward zero. A time 30 hours ago gives 1, and a time
            // 20 hours ago gives 0. A future time less than a day ahead also gives 0.
            long daltaDays = daltaMillis / oneDayMillis;
            if (daltaDays > 0 && daltaDays < 8) {
                // 一周内
                dateStr = daltaDays + "天前";
            } else if (daltaDays >= 8) {
                // From the eighth day on, the label is month-day in the current year, such as
                // "3-7", or year-month-day otherwise. Neither form is zero-padded.
                int givenYear = givenCalendar.get(Calendar.YEAR);
                int nowYear = Calendar.getInstance().get(Calendar.YEAR);
                if (givenYear == nowYear) {
                    // 今年
                    dateStr = date.getMonth() + 1 + "-"
                            + givenCalendar.get(Calendar.DAY_OF_MONTH);
                } else {
                    dateStr = givenCalendar.get(Calendar.YEAR) + "-"
                            + (date.getMonth() + 1) + "-"
                            + givenCalendar.get(Calendar.DAY_OF_MONTH);
                }
            } else {
                // 一天内
                if (givenCalendar.get(Calendar.DAY_OF_MONTH) != Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
                    // Under a whole day but on a different day of the month, such as late
                    // yesterday evening, the label is "1天前". The same calendar day gives "今天".
                    dateStr = "1天前";
                } else {
                    dateStr = "今天";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            dateStr = "-";
        }
        return dateStr;
    }

    public static String normalizeDateTime(String time) {
        try {
            if (StringUtils.isNull(time)) {
                return "";
            }
            // A colon is taken to mean a time part is present, and the string is returned
            // unchanged without further checks.
            if (time.contains(":")) {
                // 有时间精确到秒 格式为 "yyyy-mm-dd HH:mm:ss"
                return time;
            } else {
                // 只有日期，格式为"yyyy-mm-dd"
                time = time + " 00:00:00";
                return time;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
