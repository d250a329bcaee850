package com.oblatia.framework.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers of the framework: the older ones of {@link com.oblatia.framework.biz.util.DateUtils}
 * plus the day arithmetic, formats and parsers the modules use. Day differences count calendar
 * days; a null calendar stands for now.
 */
@SuppressLint("SimpleDateFormat")
public class DateUtils extends com.oblatia.framework.biz.util.DateUtils {

    private static final String[] PARSE_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
            "yyyyMMdd", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd"};

    /**
     * The pattern of a format type: 0 "yyyy-MM-dd HH:mm:ss", 1 "yyyy-MM-dd", 2 "yyyy-MM-dd HH:mm",
     * 3 "yyyyMMdd", 4 "yyyy年M月d日", 5 "M月d日", 6 "HH:mm".
     */
    private static String pattern(int type) {
        switch (type) {
            case 1:
                return "yyyy-MM-dd";
            case 2:
                return "yyyy-MM-dd HH:mm";
            case 3:
                return "yyyyMMdd";
            case 4:
                return "yyyy年M月d日";
            case 5:
                return "M月d日";
            case 6:
                return "HH:mm";
            default:
                return "yyyy-MM-dd HH:mm:ss";
        }
    }

    public static String format(Calendar calendar, int type) {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        return new SimpleDateFormat(pattern(type)).format(calendar.getTime());
    }

    public static String formatDate(Calendar calendar, int type) {
        return format(calendar, type);
    }

    public static String b(Calendar calendar, int type) {
        return format(calendar, type);
    }

    public static String formatCalendar(Calendar calendar, int type) {
        return format(calendar, type);
    }

    /**
     * "yyyy-MM-dd HH:mm", read back by {@link #parseCalendar(String)}.
     */
    public static String formatCalendar(Calendar calendar) {
        return format(calendar, 2);
    }

    public static String formatDefault(Calendar calendar) {
        return format(calendar, 1);
    }

    /**
     * "yyyy-MM-dd" of a time in milliseconds.
     */
    public static String formatMillis(long millis) {
        return format(toCalendar(millis), 1);
    }

    /**
     * "yyyy-MM-dd" of a time in seconds (the servers' int times).
     */
    public static String formatMillis(int seconds) {
        return formatMillis(seconds * 1000L);
    }

    /**
     * A server time ("yyyy-MM-dd HH:mm:ss") shown as "yyyy-MM-dd HH:mm"; empty when it does not
     * parse.
     */
    public static String formatDateTime(String time) {
        Calendar calendar = parseCalendar(time);
        return calendar == null ? "" : format(calendar, 2);
    }

    public static String formatDate(String time, boolean isUtc, int viewType, int difference) {
        return friendlyTime(time, isUtc, viewType, difference);
    }

    public static String formatTime(String time, boolean isUtc, int viewType, int difference) {
        return friendlyTime(time, isUtc, viewType, difference);
    }

    public static String a(String time, boolean isUtc, int viewType, int difference) {
        return friendlyTime(time, isUtc, viewType, difference);
    }

    public static String convertNetTime(String utcTime) {
        return utcToLocalTime(utcTime);
    }

    public static String getWeekString(Calendar calendar) {
        return getWeekdayName(calendar);
    }

    // ---- parsing ----

    /**
     * Parses "yyyy-MM-dd[ HH:mm[:ss]]", "yyyyMMdd" and the same with slashes; null when none
     * fits.
     */
    public static Calendar parseCalendar(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        String value = text.trim();
        for (String pattern : PARSE_PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            format.setLenient(false);
            try {
                Date date = format.parse(value);
                if (date != null) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    return calendar;
                }
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    public static Calendar d(String text) {
        return parseCalendar(text);
    }

    public static Calendar parseDate(String text, SimpleDateFormat format) {
        if (TextUtils.isEmpty(text) || format == null) {
            return null;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(text));
            return calendar;
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Milliseconds of a date text, 0 when it does not parse.
     */
    public static long parseToMillis(String text) {
        Calendar calendar = parseCalendar(text);
        return calendar == null ? 0 : calendar.getTimeInMillis();
    }

    public static long getTimeInMillis(String text) {
        return parseToMillis(text);
    }

    // ---- calendars ----

    public static Calendar getCalendar(long millis) {
        return toCalendar(millis);
    }

    public static Calendar toDate(long millis) {
        return toCalendar(millis);
    }

    public static Calendar a(long millis) {
        return toCalendar(millis);
    }

    /**
     * Sets the time of day of the calendar to 00:00:00.000.
     */
    public static void clearTime(Calendar calendar) {
        if (calendar == null) {
            return;
        }
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * A copy of the calendar at the start of its day.
     */
    public static Calendar normalizeCalendar(Calendar calendar) {
        Calendar copy = (Calendar) (calendar == null ? Calendar.getInstance() : calendar).clone();
        clearTime(copy);
        return copy;
    }

    public static Calendar a(Calendar calendar) {
        return normalizeCalendar(calendar);
    }

    /**
     * The start of the day of a time in milliseconds.
     */
    public static Calendar c(long millis) {
        return normalizeCalendar(toCalendar(millis));
    }

    /**
     * A copy of the calendar moved by the given number of days.
     */
    public static Calendar a(Calendar calendar, int days) {
        Calendar copy = (Calendar) (calendar == null ? Calendar.getInstance() : calendar).clone();
        copy.add(Calendar.DAY_OF_YEAR, days);
        return copy;
    }

    // ---- comparisons ----

    /**
     * Days from the first to the second calendar (negative when the second is earlier).
     */
    public static int c(Calendar from, Calendar to) {
        return daysBetween(from, to);
    }

    public static int getDaysBetween(Calendar from, Calendar to) {
        return daysBetween(from, to);
    }

    public static int getDayDiff(Calendar from, Calendar to) {
        return daysBetween(from, to);
    }

    public static int compareDays(Calendar from, Calendar to) {
        return daysBetween(from, to);
    }

    /**
     * Days between two times in milliseconds, whichever comes first.
     */
    public static int a(long time1, long time2) {
        return Math.abs(daysBetween(toCalendar(time1), toCalendar(time2)));
    }

    public static int getMonthsBetween(Calendar from, Calendar to) {
        if (from == null) {
            from = Calendar.getInstance();
        }
        if (to == null) {
            to = Calendar.getInstance();
        }
        return fullMonthsBetween(from, to);
    }

    /**
     * Age in days on the given day (today for null).
     */
    public static int calculateAge(Calendar birthday, Calendar day) {
        return daysBetween(birthday, day);
    }

    public static boolean e(Calendar c1, Calendar c2) {
        return isSameDay(c1, c2);
    }

    public static boolean isSameDate(Calendar c1, Calendar c2) {
        return isSameDay(c1, c2);
    }

    /**
     * Whether two times in milliseconds fall on the same day.
     */
    public static boolean b(long time1, long time2) {
        return isSameDay(toCalendar(time1), toCalendar(time2));
    }
}
