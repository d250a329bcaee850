/*
 * Formats, parses and compares dates held as Calendar objects, epoch times and "yyyy-MM-dd"-style
 * text, with Chinese labels for weekdays, months and relative times. Many helpers use the current
 * time when given a null Calendar, and parse failures come back as null, 0 or an empty string
 * rather than as a ParseException. Day arithmetic centres on daysBetween, which getDaysBetween,
 * calculateAge, daysApart and advanceUntilFuture all call. Text parsing for the later methods
 * centres on parseCalendar and its ordered pattern list. Formatters are created per call, and the
 * class's one shared formatter is used only through a clone.
 */
package com.oblatia.framework.biz.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * SimpleDateFormat is built with the device's default locale throughout, which is the lint warning
 * suppressed here.
 */
@SuppressLint("SimpleDateFormat")
public class DateUtils {

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (1) maps to index 0.
     */
    private static String[] WEEK_NAMES = new String[] {"星期天",
            "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    private static DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");


    public static Calendar toCalendar(long timeInMillis) {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(timeInMillis);
        return date;
    }

    /**
     * Rotates a ":"-separated list so it starts at today's weekday. It assumes one character per
     * segment, so each segment plus its separator is two characters wide. On a Wednesday (weekday
     * index 3, len 2), "a:b:c:d:e:f:g" becomes "c:d:e:f:g:a:b". On a Monday len is 0 and the text
     * is unchanged.
     */
    public static String reorderSegments(String src) {
        StringBuilder sb1 = new StringBuilder();
        StringBuilder sb2 = new StringBuilder();
        int today = toWeekIndex(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
        int len = today - 1;
        if (len > 0) {
            sb1.append(src.substring(0, len * 2));
            sb2.append(src.substring(len * 2)).append(":");
            // Drops the trailing separator of the moved head, since sb2 already ends with one.
            sb1.deleteCharAt(sb1.lastIndexOf(":"));
            sb1 = sb2.append(sb1);
            src = sb1.toString();
        }
        return src;
    }


    /**
     * 获取标记日期
     *
     * @param extura_
     * @return
     */
    public static List<Long> getMarkedDates(String extura_) {
        List<Long> dateList = new ArrayList<Long>();
        Calendar calendar = null;
        calendar = Calendar.getInstance();

        // Each segment stands for one day, starting today. A segment equal to 1 adds that day's
        // timestamp, at the current time of day, so "1:0:1" gives today and the day after
        // tomorrow. A non-numeric segment throws NumberFormatException.
        String[] extura = extura_.split(":");
        for (int i = 0; i < extura.length; i++) {
            int state = Integer.valueOf(extura[i]);
            if (state == 1) {
                dateList.add(calendar.getTimeInMillis());
            }
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dateList;
    }

    private static int toWeekIndex(int week) {
        // Converts Calendar's Sunday-first numbering (Sunday 1 to Saturday 7) to Monday-first
        // (Monday 1 to Sunday 7).
        return (week == 1) ? 7 : week - 1;
    }


    /**
     * 获取日期 yyyy－MM－dd
     */
    public static String formatDate(Calendar calendar) {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(calendar.getTime());
    }

    /**
     * Returns null when the text does not match "yyyy-MM-dd". On success the time of day is
     * midnight in the default zone.
     */
    public static Calendar parseDate(String strDate) {
        Calendar calendar = null;
        try {
            Date date = ((DateFormat) DATE_FORMAT.clone()).parse(strDate); // a copy each: threads parse at once
            calendar = Calendar.getInstance();
            calendar.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }


    /**
     * 计算出c1到c2之间相差多少个月，不考虑日
     *
     * @param c1
     * @param c2
     * @return
     */
    public static int monthsBetween(Calendar c1, Calendar c2) {
        // Counts calendar months only, ignoring the day. From November of one year to February of
        // the next gives 1*12 + (1-10) = 3. Calendar.MONTH is zero-based, which cancels out in the
        // difference.
        int monthsBetween = 0;
        int yearsInBetween = c2.get(Calendar.YEAR) - c1.get(Calendar.YEAR);
        int monthsDiff = c2.get(Calendar.MONTH) - c1.get(Calendar.MONTH);
        monthsBetween = yearsInBetween * 12 + monthsDiff;
        return monthsBetween;
    }


    public static int fullMonthsBetween(Calendar c1, Calendar c2) {
        int monthsBetween = 0;
        int yearsInBetween = c2.get(Calendar.YEAR) - c1.get(Calendar.YEAR);
        int monthsDiff = c2.get(Calendar.MONTH) - c1.get(Calendar.MONTH);
        int dateOffset = c2.get(Calendar.DATE) - c1.get(Calendar.DATE);
        monthsBetween = yearsInBetween * 12 + monthsDiff;
        // One month less when c2's day of month is before c1's. Day 20 to day 5 three calendar
        // months later gives 2.
        if (dateOffset >= 0) {
            return monthsBetween;
        } else {
            return monthsBetween - 1;
        }
    }


    public static Calendar parseDateClone(String strDate) {
        Calendar calendar = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = sdf.parse(strDate);
            // Any exception, including one from a null text, results in null.
            calendar = (Calendar) Calendar.getInstance().clone();
            calendar.setTime(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return calendar;
    }

    /**
     * 计算date1到date2相差的天数，为null时取当前时间
     */
    public static int daysBetween(Calendar date1, Calendar date2) {

        if (date1 == null) {
            date1 = Calendar.getInstance();
        }
        if (date2 == null) {
            date2 = Calendar.getInstance();
        }
        // 计算日历中的时间是不算毫秒数的
        int offsetDays = 0;
        // Across a year boundary, date2's clock time is copied onto a clone of date1 so the
        // millisecond gap is close to whole days, then rounded. 23:00 on a year's last day to
        // 01:00 the next day gives 1.
        if (date2.get(Calendar.YEAR) != date1.get(Calendar.YEAR)) {
            Calendar temp = (Calendar) date1.clone();
            temp.set(Calendar.HOUR_OF_DAY, date2.get(Calendar.HOUR_OF_DAY));
            temp.set(Calendar.MINUTE, date2.get(Calendar.MINUTE));
            temp.set(Calendar.SECOND, date2.get(Calendar.SECOND));
            offsetDays = Math.round((date2.getTimeInMillis() - temp.getTimeInMillis()) / 1000L / 86400.0F);
        } else {
            // Within one year only the day numbers count and clock time is ignored. Day 40 at
            // 23:59 to day 41 at 00:01 gives 1, and a later date1 gives a negative result.
            offsetDays = date2.get(Calendar.DAY_OF_YEAR) - date1.get(Calendar.DAY_OF_YEAR);
        }
        return offsetDays;
    }

    public static String utcToLocalTime(String UTCTime) {
        try {
            SimpleDateFormat utcFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The text is read as UTC and written in the device zone. Failure, including null
            // input, gives "".
            utcFormater.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date gpsUTCDate = utcFormater.parse(UTCTime);
            SimpleDateFormat localFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            localFormater.setTimeZone(TimeZone.getDefault());
            String localTime = localFormater.format(gpsUTCDate.getTime());
            return localTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 目前不做调整，直接返回传入的calendar
     *
     * @param calendar
     * @param overAmount
     */
    private static Calendar normalizeCalendar(Calendar calendar, int overAmount) {
        return calendar;
    }

    /**
     * 将calendar顺延到今天以后
     *
     * @param calendar
     * @param overAmount 每次顺延的天数
     */
    public static Calendar advanceUntilFuture(Calendar calendar, int overAmount) {
        // Steps forward by overAmount days while the date is today or earlier, so the result is
        // the first step after today. Starting 10 days back with overAmount 7, it moves to 3 days
        // back, then to 4 days ahead. overAmount must be positive for the loop to end. The
        // argument is cloned and left unchanged.
        Calendar advanceCalendar = (Calendar) normalizeCalendar(calendar, overAmount).clone();
        Calendar nowtimec = (Calendar) Calendar.getInstance().clone();
        while (daysBetween(advanceCalendar, nowtimec) >= 0) {
            advanceCalendar.add(Calendar.DAY_OF_YEAR, overAmount);
        }
        return (Calendar) advanceCalendar.clone();
    }

    public static boolean isSameMonth(Calendar c1, Calendar c2) {
        boolean isSameMonth = true;
        // Either calendar being null counts as a different month.
        if (c1 == null || c2 == null) {
            isSameMonth = false;
        } else {
            if (c1.get(Calendar.YEAR) != c2.get(Calendar.YEAR) ||
                    c1.get(Calendar.MONTH) != c2.get(Calendar.MONTH)) {
                isSameMonth = false;
            }
        }
        return isSameMonth;
    }

    public static boolean isSameDay(Calendar c1, Calendar c2) {
        boolean isSameDay = true;
        // Null calendars, and any exception while reading fields, give false.
        try {
            if (c1 == null || c2 == null) {
                isSameDay = false;
            } else {
                if (c1.get(Calendar.YEAR) != c2.get(Calendar.YEAR) ||
                        c1.get(Calendar.MONTH) != c2.get(Calendar.MONTH) ||
                        c1.get(Calendar.DAY_OF_MONTH) != c2.get(Calendar.DAY_OF_MONTH)) {
                    isSameDay = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            isSameDay = false;
        }
        return isSameDay;
    }

    public static String formatMonthDay(Calendar calendar, String... split) {
        // split needs at least two elements, or ArrayIndexOutOfBoundsException is thrown before
        // the try. The elements are pasted into the pattern, so ("-", "") gives "MM-dd", and
        // letters in them act as pattern letters.
        SimpleDateFormat sdf = new SimpleDateFormat("MM" + split[0] + "dd" + split[1]);
        String strData = "";
        try {
            strData = sdf.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            // A failing calendar, such as null, falls back to formatting the current date.
            strData = sdf.format(Calendar.getInstance().getTime());
        }
        return strData;
    }


    /**
     * 人性化日期
     * @param time
     * @param if_is_utc_time
     * @param view_type
     * @param difference
     * @return
     */
    public static String friendlyTime(String time, boolean if_is_utc_time, int view_type, int difference) {
        // UTC 转换本地时间
        String strDate = "";
        try {
            if (TextUtils.isEmpty(time)) {
                return "";
            }
            // If the UTC conversion fails it yields "", which the parse below rejects, so control
            // ends in the catch.
            String mTime = if_is_utc_time ? DateUtils.utcToLocalTime(time) : time;
            SimpleDateFormat f = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            Date date = f.parse(mTime);
            // 将date转为日历
            Calendar dateCal = Calendar.getInstance();
            dateCal.setTime(date);
            // 转为calender
            Calendar calendar = f.getCalendar();
            if (difference != 0) {
                calendar.add(Calendar.MILLISECOND, difference);// 时间转换
            }
            Calendar mCal = Calendar.getInstance();

            long mTimeLong = calendar.getTimeInMillis();
            long mCalLong = mCal.getTimeInMillis();
            // A time in the future gives a negative gap, so every branch below fails and the text
            // is "刚刚".
            long mDiff = mCalLong - mTimeLong; // 时间差

            long diff_todays = mDiff
                    / 86400000L;
            long diff_hours = mDiff / 3600000L;
            long diff_minute = mDiff / 60000L;
            // Whole days are truncated, so a 26-hour gap gives 1 and "1天前". A gap of 4 days or
            // more switches to an absolute date, which includes the year only when it differs from
            // the current year. A gap under a day falls through to hours, then minutes.
            if (diff_todays > 0 && diff_todays < 4) {
                strDate = diff_todays + "天前";
            } else if (diff_todays >= 4) {
                if (dateCal.get(Calendar.YEAR) == Calendar.getInstance().get(
                        Calendar.YEAR)) {
                    int month = date.getMonth() + 1;
                    int day = dateCal.get(Calendar.DATE);
                    // view_type 1 gives numbers without zero padding, such as "3-7"; any other
                    // value gives the Chinese form.
                    strDate = view_type == 1 ? month + "-" + day : month + "月"
                            + day + "日";
                } else {
                    int year = dateCal.get(Calendar.YEAR);
                    int month = date.getMonth() + 1;
                    int day = dateCal.get(Calendar.DATE);
                    strDate = view_type == 1 ? year + "-" + month + "-" + day
                            : year + "年" + month + "月" + day + "日";
                }
            } else if (diff_hours > 0) {
                strDate = diff_hours + "小时前";
            } else if (diff_minute > 0) {
                strDate = diff_minute + "分钟前";
            } else {
                strDate = "刚刚";
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On failure, view_type 1 shows "-" and other view types show "".
            strDate = view_type == 1 ? "-" : "";
        }
        return strDate;
    }


    /**
     * 格式化日期输出
     *
     * @param cal  日期
     * @param type type :0:yyyy-MM-dd HH:mm:ss,1:yyyy-MM-dd
     * @return
     */
    public static String formatDateTime(Calendar cal,
                                        int type) {
        String strData = "";
        try {
            SimpleDateFormat sdf = null;
            // Type 1 gives the date only; 0 and every other value give date and 24-hour time. A
            // null cal is caught and yields "".
            switch (type) {
                case 0:
                    sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); // 24小时制
                    break;
                case 1:
                    sdf = new SimpleDateFormat("yyyy-MM-dd");
                    break;
                default:
                    sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); // 24小时制
                    break;
            }
            strData = sdf.format(cal.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            strData = "";
        }
        return strData;
    }


    public static String getDayOfMonthText(Calendar calendar) {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        return calendar.get(Calendar.DAY_OF_MONTH) + "";
    }



    public static String formatMonth(Calendar calendar) {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        SimpleDateFormat sdf = new SimpleDateFormat("MM月");
        return sdf.format(calendar.getTime());
    }


    public static String formatChineseMonthDay(Calendar calendar) {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        // MONTH is zero-based, hence the +1.
        return calendar.get(Calendar.MONTH) + 1 + "月"
                + calendar.get(Calendar.DATE) + "日";
    }


    public static String getWeekdayName(Calendar calendar) {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        return WEEK_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }


    public static String getTimeZoneName() {
        String timeZoneName = "";
        try {
            // Short name of the default zone, without daylight time.
            timeZoneName = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeZoneName;
    }


    // ---- the calls of the newer modules ----


    private static final String[] PARSE_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
            "yyyyMMdd", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd"};

    /**
     * The pattern of a format type: 0 "yyyy-MM-dd HH:mm:ss", 1 "yyyy-MM-dd", 2 "yyyy-MM-dd HH:mm",
     * 3 "yyyyMMdd", 4 "yyyy年M月d日", 5 "M月d日", 6 "HH:mm".
     */
    private static String pattern(int type) {
        // Any unlisted type, including 0, falls to the full "yyyy-MM-dd HH:mm:ss" pattern.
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
        // A new formatter is built per call; a null calendar means now.
        return new SimpleDateFormat(pattern(type)).format(calendar.getTime());
    }

    public static String formatDate(Calendar calendar, int type) {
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
        // Multiplying by 1000L widens to long first, so large second counts do not overflow int.
        return formatMillis(seconds * 1000L);
    }

    /**
     * A server time in any of the parsed forms, as "yyyy-MM-dd HH:mm:ss" (what its caller parses);
     * empty when it does not parse.
     */
    public static String formatDateTime(String time) {
        // Normalizes any parsed form to seconds precision, so a "yyyy-MM-dd" text comes back with
        // "00:00:00".
        Calendar calendar = parseCalendar(time);
        return calendar == null ? "" : format(calendar, 0);
    }

    public static String formatDate(String time, boolean isUtc, int viewType, int difference) {
        return friendlyTime(time, isUtc, viewType, difference);
    }

    public static String formatTime(String time, boolean isUtc, int viewType, int difference) {
        return friendlyTime(time, isUtc, viewType, difference);
    }

    public static String convertNetTime(String utcTime) {
        return utcToLocalTime(utcTime);
    }

    public static String getWeekString(Calendar calendar) {
        return getWeekdayName(calendar);
    }

    public static String getMonthString(Calendar calendar) {
        return formatMonth(calendar);
    }

    public static String getDayString(Calendar calendar) {
        return getDayOfMonthText(calendar);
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
        // Patterns are tried in order and the first success wins. Because parse may stop before
        // the end of the text, the longer patterns come first so a time part is not dropped. A
        // text with hours and minutes fails the seconds pattern but then matches "yyyy-MM-dd
        // HH:mm". Non-lenient parsing rejects out-of-range fields such as month 13.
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

    public static Calendar parseDate(String text, SimpleDateFormat format) {
        // Null or empty text and a null format give null. The caller's format object is used
        // directly rather than copied.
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
        // 0 is also the failure value, so it cannot be told apart from the epoch itself.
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

    /**
     * Sets the time of day of the calendar to 00:00:00.000.
     */
    public static void clearTime(Calendar calendar) {
        // A null calendar is ignored; otherwise the calendar is changed in place.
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
        // Cloned so the argument keeps its own time of day.
        Calendar copy = (Calendar) (calendar == null ? Calendar.getInstance() : calendar).clone();
        clearTime(copy);
        return copy;
    }

    /**
     * The start of the day of a time in milliseconds.
     */
    public static Calendar getDayStart(long millis) {
        return normalizeCalendar(toCalendar(millis));
    }

    /**
     * A copy of the calendar moved by the given number of days.
     */
    public static Calendar addDays(Calendar calendar, int days) {
        // Negative days move the copy back; the argument is not changed.
        Calendar copy = (Calendar) (calendar == null ? Calendar.getInstance() : calendar).clone();
        copy.add(Calendar.DAY_OF_YEAR, days);
        return copy;
    }

    // ---- comparisons ----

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
    public static int daysApart(long time1, long time2) {
        // Math.abs makes the order of the two times irrelevant.
        return Math.abs(daysBetween(toCalendar(time1), toCalendar(time2)));
    }

    /**
     * Nulls mean now. Only completed months count, through fullMonthsBetween.
     */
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
        // Counted by daysBetween, so within one year clock times are ignored, and a null birthday
        // means today.
        return daysBetween(birthday, day);
    }

    public static boolean isSameDate(Calendar c1, Calendar c2) {
        return isSameDay(c1, c2);
    }

    public static int compareDay(Calendar from, Calendar to) {
        return daysBetween(from, to);
    }

    /**
     * The calendar of a time in milliseconds.
     */
    public static Calendar getDate(long millis) {
        return toCalendar(millis);
    }

    /**
     * The calendar of a date text (the forms {@link #parseCalendar(String)} reads); null when it
     * does not parse.
     */
    public static Calendar toCalendar(String text) {
        return parseCalendar(text);
    }

    /**
     * "yyyy-MM-dd" of a time in milliseconds.
     */
    public static String formatDate(long millis) {
        return formatDate(toCalendar(millis));
    }

    /**
     * A time sent as epoch seconds or milliseconds, or as a date text, in the stored form
     * "yyyy-MM-dd HH:mm:ss"; a text that is neither comes back as it is.
     */
    public static String formatDate(String time) {
        if (TextUtils.isEmpty(time)) {
            return time;
        }
        String value = time.trim();
        Calendar calendar;
        // Nine to thirteen digits count as an epoch time: up to ten digits are read as seconds and
        // multiplied by 1000, and eleven to thirteen digits as milliseconds.
        if (value.matches("\\d{9,13}")) {
            long number = Long.parseLong(value);
            calendar = toCalendar(value.length() <= 10 ? number * 1000L : number);
        } else {
            calendar = parseCalendar(value);
        }
        // A text that matches nothing comes back as the original, untrimmed.
        return calendar == null ? time : format(calendar, 0);
    }

    /**
     * Whether two times in milliseconds fall on the same day.
     */
    public static boolean isSameDay(long time1, long time2) {
        return isSameDay(toCalendar(time1), toCalendar(time2));
    }
}
