package com.oblatia.app.common.util;

import java.util.Calendar;

/**
 * Times of the message lists: the server's "yyyy-MM-dd HH:mm:ss" texts, times in milliseconds,
 * and their display relative to now (as CalendarUtil shows them).
 */
public class TimeFormatUtil {

    /** "yyyy-MM-dd HH:mm:ss" of a time in milliseconds. */
    public static String formatDate(long millis) {
        return CalendarUtil.formatDateTime(millis);
    }

    /** A date text written again as "yyyy-MM-dd HH:mm:ss". */
    public static String formatDate(String date) {
        return CalendarUtil.formatDateTime(date);
    }

    /** The time of a date text in milliseconds, 0 when it can not be read. */
    public static long parseTime(String date) {
        return CalendarUtil.toTimeInMillis(date);
    }

    public static long parseDate(String date) {
        return parseTime(date);
    }

    public static Calendar toCalendar(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    public static String formatTime(Calendar calendar) {
        return CalendarUtil.formatTime(calendar);
    }

    public static String formatTime(long millis) {
        return CalendarUtil.formatMessageTime(millis);
    }

    public static String formatTime(String date) {
        return CalendarUtil.formatTime(date);
    }

    public static String formatChatTime(long millis) {
        return formatTime(millis);
    }
}
