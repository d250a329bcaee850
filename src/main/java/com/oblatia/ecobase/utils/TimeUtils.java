package com.oblatia.ecobase.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times of sales and coupons: ranges and ends given as "yyyy-MM-dd HH:mm:ss" text or in ms, and the
 * hour or minutes of a time.
 */
public class TimeUtils {

    public static final int PART_HOUR = 1;
    public static final int PART_MINUTE = 2;
    public static final int PART_SECOND = 3;

    private static long parse(String time) {
        if (TextUtils.isEmpty(time)) {
            return -1;
        }
        try {
            if (time.matches("\\d+")) {
                long value = Long.parseLong(time);
                // Seconds as the server sends them; ms from the app.
                return value < 100000000000L ? value * 1000L : value;
            }
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time);
            return date == null ? -1 : date.getTime();
        } catch (Exception e) {
            return -1;
        }
    }

    /** Now lies between start and end (an unreadable end counts as open). */
    public static boolean isInRange(String start, String end) {
        long now = System.currentTimeMillis();
        long s = parse(start);
        long e = parse(end);
        return (s < 0 || now >= s) && (e < 0 || now <= e);
    }

    public static boolean isInTimeRange(String start, String end) {
        return isInRange(start, end);
    }

    /** The end has passed; an unreadable end has not. */
    public static boolean isExpired(String end) {
        long e = parse(end);
        return e >= 0 && System.currentTimeMillis() > e;
    }

    /** Time2 (ms) falls on a later day than time1 (ms). */
    public static boolean isNextDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        if (c2.get(Calendar.YEAR) != c1.get(Calendar.YEAR)) {
            return c2.get(Calendar.YEAR) > c1.get(Calendar.YEAR);
        }
        return c2.get(Calendar.DAY_OF_YEAR) > c1.get(Calendar.DAY_OF_YEAR);
    }

    /** The hour (part 1), minutes (2) or seconds (3) of the time in ms, two digits when pad. */
    public static String formatTime(long timeMillis, boolean pad, int part) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        int value;
        switch (part) {
            case PART_HOUR:
                value = calendar.get(Calendar.HOUR_OF_DAY);
                break;
            case PART_MINUTE:
                value = calendar.get(Calendar.MINUTE);
                break;
            default:
                value = calendar.get(Calendar.SECOND);
                break;
        }
        return pad && value < 10 ? "0" + value : String.valueOf(value);
    }
}
