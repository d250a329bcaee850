package com.oblatia.message.util;

import java.util.Calendar;

/**
 * 日期计算
 */
public class CalendarHelper {

    /**
     * from 到 to 相隔的天数（按日历日，不计时分秒）；任一为空时为 0
     */
    public static int daysBetween(Calendar from, Calendar to) {
        if (from == null || to == null) {
            return 0;
        }
        Calendar a = startOfDay(from);
        Calendar b = startOfDay(to);
        long diff = b.getTimeInMillis() - a.getTimeInMillis();
        return (int) Math.round(diff / (24d * 60 * 60 * 1000));
    }

    private static Calendar startOfDay(Calendar calendar) {
        Calendar c = (Calendar) calendar.clone();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }
}
