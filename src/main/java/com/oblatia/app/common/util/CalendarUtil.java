package com.oblatia.app.common.util;

import android.content.Context;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the app as text and back. The server and the local stores use
 * "yyyy-MM-dd HH:mm:ss" (or just "yyyy-MM-dd"); day keys of caches use "yyyy-MM-dd" or
 * "yyyyMMdd"; lists show times relative to now ("刚刚", "5分钟前", "3小时前", "昨天 10:20",
 * "03-05", "2016-03-05").
 */
public class CalendarUtil {

    public static final String PATTERN_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    public static final String PATTERN_DATE = "yyyy-MM-dd";
    public static final String PATTERN_DAY_KEY = "yyyyMMdd";

    private static final String[] PARSE_PATTERNS = {
            PATTERN_DATE_TIME, "yyyy-MM-dd HH:mm", PATTERN_DATE, "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd", PATTERN_DAY_KEY
    };

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;

    /** The application context, for callers that have none at hand; set by the app. */
    public static Context appContext;

    // ---------------- text of a calendar ----------------

    private static String format(Calendar calendar, String pattern) {
        if (calendar == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.getTime());
    }

    /** "yyyy-MM-dd HH:mm:ss". */
    public static String format(Calendar calendar) {
        return format(calendar, PATTERN_DATE_TIME);
    }

    public static String calendarToString(Calendar calendar) {
        return format(calendar);
    }

    public static String formatDateTime(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return format(calendar);
    }

    public static String getCurrentDate() {
        return format(Calendar.getInstance());
    }

    public static String getCurrentTime() {
        return format(Calendar.getInstance());
    }

    /** "yyyy-MM-dd". */
    public static String formatDate(Calendar calendar) {
        return format(calendar, PATTERN_DATE);
    }

    public static String getDateString(Calendar calendar) {
        return formatDate(calendar);
    }

    public static String formatDateKey(Calendar calendar) {
        return formatDate(calendar);
    }

    public static String formatCalendar(Calendar calendar) {
        return formatDate(calendar);
    }

    /** "yyyyMMdd", the day key of a cache. */
    public static String formatDayKey(Calendar calendar) {
        return format(calendar, PATTERN_DAY_KEY);
    }

    /** A date text in another pattern ("yyyy/M/d", "HH:mm"); "" when it can not be read. */
    public static String format(String date, String pattern) {
        Calendar calendar = parseCalendar(date);
        return calendar == null ? "" : format(calendar, pattern);
    }

    /** A date text written again as "yyyy-MM-dd HH:mm:ss". */
    public static String formatDateTime(String date) {
        return format(date, PATTERN_DATE_TIME);
    }

    // ---------------- calendar of a text ----------------

    /**
     * Reads "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" and similar, or a time in seconds or
     * milliseconds; null when the text is empty or can not be read.
     */
    public static Calendar parseCalendar(String date) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        String text = date.trim();
        Calendar calendar = Calendar.getInstance();
        if (text.matches("\\d{10,13}")) {
            long value = Long.parseLong(text);
            calendar.setTimeInMillis(text.length() <= 10 ? value * 1000L : value);
            return calendar;
        }
        for (String pattern : PARSE_PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
            format.setLenient(false);
            try {
                Date parsed = format.parse(text);
                calendar.setTime(parsed);
                return calendar;
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return null;
    }

    public static Calendar parseDate(String date) {
        return parseCalendar(date);
    }

    public static Calendar parseTime(String date) {
        return parseCalendar(date);
    }

    public static Calendar stringToCalendar(String date) {
        return parseCalendar(date);
    }

    public static Calendar toCalendar(String date) {
        return parseCalendar(date);
    }

    /** The day of a date text, at midnight (a birthday). */
    public static Calendar parseDay(String date) {
        return normalize(parseCalendar(date));
    }

    /** A copy of the calendar at midnight of its day. */
    public static Calendar normalize(Calendar calendar) {
        if (calendar == null) {
            return null;
        }
        Calendar day = (Calendar) calendar.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    public static long toMillis(Calendar calendar) {
        return calendar == null ? 0 : calendar.getTimeInMillis();
    }

    public static long toTimeInMillis(String date) {
        return toMillis(parseCalendar(date));
    }

    /** Whether both calendars lie on the same day; false when one is missing. */
    public static boolean isSameDay(Calendar first, Calendar second) {
        if (first == null || second == null) {
            return false;
        }
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }

    // ---------------- times shown in lists ----------------

    /** The time relative to now, as the lists show it. */
    public static String formatTime(Calendar calendar) {
        if (calendar == null) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        long diff = now.getTimeInMillis() - calendar.getTimeInMillis();
        if (diff >= 0 && diff < MINUTE) {
            return "刚刚";
        }
        if (diff >= 0 && diff < HOUR) {
            return (diff / MINUTE) + "分钟前";
        }
        if (diff >= 0 && isSameDay(calendar, now)) {
            return (diff / HOUR) + "小时前";
        }
        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (isSameDay(calendar, yesterday)) {
            return "昨天 " + format(calendar, "HH:mm");
        }
        if (calendar.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            return format(calendar, "MM-dd");
        }
        return format(calendar, PATTERN_DATE);
    }

    public static String formatTime(String date) {
        return formatTime(parseCalendar(date));
    }

    public static String formatMessageTime(Calendar calendar) {
        return formatTime(calendar);
    }

    public static String formatMessageTime(long millis) {
        if (millis <= 0) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return formatTime(calendar);
    }

    public static String formatDisplayTime(String date) {
        return formatTime(date);
    }

    public static String getDisplayTime(String date) {
        return formatTime(date);
    }

    public static String formatPublishTime(String date) {
        return formatTime(date);
    }

    public static String formatTopicTime(String date) {
        return formatTime(date);
    }

    public static String formatDate(String date) {
        return formatTime(date);
    }
}
