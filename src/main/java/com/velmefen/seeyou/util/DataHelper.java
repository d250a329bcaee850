/*
 * Calendar helpers that compare two dates by calendar day and count the whole days between them.
 */
package com.velmefen.seeyou.util;

import java.util.Calendar;

public class DataHelper {

    /**
     * Compares the year, month and day fields as each Calendar reads them in its own time zone,
     * and ignores the time of day. A null argument, or an exception while reading the fields,
     * gives false.
     */
    public static boolean isSameDay(Calendar calendarA, Calendar calendarB) {
        boolean isSameDay = true;

        if (calendarA == null
                || calendarB == null) {
            isSameDay = false;
            return isSameDay;
        }

        try {
            if (calendarA.get(Calendar.YEAR) == calendarB.get(Calendar.YEAR)
                    && calendarA.get(Calendar.MONTH) == calendarB
                    .get(Calendar.MONTH)
                    && calendarA.get(Calendar.DAY_OF_MONTH) == calendarB
                    .get(Calendar.DAY_OF_MONTH)) {
                isSameDay = true;
            } else {
                isSameDay = false;
            }
        } catch (Exception e) {
            isSameDay = false;
            e.printStackTrace();
        }

        return isSameDay;
    }

    /**
     * Null arguments mean now. Within one year the result is the difference of DAY_OF_YEAR, so day
     * 40 to day 45 gives 5, an earlier end gives a negative count, and the time of day plays no
     * part.
     */
    public static int daysBetween(Calendar calendarStart, Calendar calendarEnd) {
        if (calendarStart == null) {
            calendarStart = Calendar.getInstance();
        }

        if (calendarEnd == null) {
            calendarEnd = Calendar.getInstance();
        }

        if (calendarEnd.get(Calendar.YEAR) != calendarStart
                .get(Calendar.YEAR)) {
            // Across years, the clone takes the end's hour, minute and second, so the gap is close
            // to whole days. For example, a start late on a year's last day and an end in the
            // morning two days later give 48 hours, which rounds to 2.
            Calendar c2 = (Calendar) calendarStart.clone();
            c2.set(Calendar.HOUR_OF_DAY, calendarEnd.get(Calendar.HOUR_OF_DAY));
            c2.set(Calendar.MINUTE, calendarEnd.get(Calendar.MINUTE));
            c2.set(Calendar.SECOND, calendarEnd.get(Calendar.SECOND));
            float usedTimeDays = (float) ((calendarEnd.getTimeInMillis() - c2
                    .getTimeInMillis()) / 1000) / (60 * 60 * 24);
            int lengthDays = Math.round(usedTimeDays);
            return lengthDays;
        }

        return calendarEnd.get(Calendar.DAY_OF_YEAR)
                - calendarStart.get(Calendar.DAY_OF_YEAR);
    }

}
