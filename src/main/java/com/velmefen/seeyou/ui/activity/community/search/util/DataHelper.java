/*
 * Date arithmetic on Calendar values: a same-day test and a count of days between two calendars.
 */
package com.velmefen.seeyou.ui.activity.community.search.util;

import java.util.Calendar;

public class DataHelper {

    /**
     * @return {@code true} if {@code time1} represents the same date as {@code time2}
     */
    public static boolean isSameDay(Calendar time1, Calendar time2) {
        boolean result;
        try {
            // Compares only year, month and day of month, so time of day is ignored. A null
            // argument, or any exception while reading fields, gives false.
            result = time1 != null && time2 != null &&
                    (time1.get(Calendar.YEAR) == time2.get(Calendar.YEAR) &&
                            time1.get(Calendar.MONTH) == time2.get(Calendar.MONTH) &&
                            time1.get(Calendar.DAY_OF_MONTH) == time2.get(Calendar.DAY_OF_MONTH));
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Days from {@code start} to {@code end}; a null argument means now.
     */
    public static int daysBetween(Calendar start, Calendar end) {

        int days = 0;
        if (start == null)
            start = Calendar.getInstance();
        if (end == null)
            end = Calendar.getInstance();

        Calendar cal1; // 跨年时按时间差计算天数,同年时按年内天数相减
        // Across years, the copy of start takes end's hour, minute and second, so the millisecond
        // gap is close to whole days and rounding absorbs the rest. For example, Dec 31 10:00 to
        // Jan 2 08:00 gives 2.
        if (end.get(Calendar.YEAR) != start.get(Calendar.YEAR)) {
            cal1 = (Calendar) start.clone();
            cal1.set(Calendar.HOUR_OF_DAY, end.get(Calendar.HOUR_OF_DAY));
            cal1.set(Calendar.MINUTE, end.get(Calendar.MINUTE));
            cal1.set(Calendar.SECOND, end.get(Calendar.SECOND));
            float diff = (end.getTimeInMillis() - cal1.getTimeInMillis()) / 1000 / (float) 86400;
            days = Math.round(diff);
        } else {
            // Within one year the count is a day-of-year difference. March 1 to March 5 gives 4,
            // and an end before the start gives a negative count.
            days = end.get(Calendar.DAY_OF_YEAR) - start.get(Calendar.DAY_OF_YEAR);
        }

        return days;
    }
}
