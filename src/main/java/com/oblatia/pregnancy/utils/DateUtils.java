package com.oblatia.pregnancy.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 孕期主模块的日期工具。天数都按自然日计算，不看时分秒。
 */
public class DateUtils {

    /**
     * formatCalendar/parseCalendar的格式：0 yyyy-MM-dd，1 yyyyMMdd，2 yyyy-MM-dd HH:mm:ss，
     * 3 yyyy:MM:dd HH:mm:ss（照片EXIF的拍摄时间），4 yyyy-MM-dd HH:mm
     */
    private static final String[] PATTERNS = {
            "yyyy-MM-dd", "yyyyMMdd", "yyyy-MM-dd HH:mm:ss", "yyyy:MM:dd HH:mm:ss", "yyyy-MM-dd HH:mm"
    };

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private static SimpleDateFormat format(int style) {
        return new SimpleDateFormat(PATTERNS[style], Locale.CHINA);
    }

    /**
     * 当天零点的新日历，不改动参数
     */
    public static Calendar normalize(Calendar calendar) {
        Calendar result = (Calendar) calendar.clone();
        truncateToDay(result);
        return result;
    }

    public static Calendar normalizeCalendar(Calendar calendar) {
        return normalize(calendar);
    }

    /**
     * 把日历本身的时分秒清零
     */
    public static Calendar truncateToDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    public static Calendar calendarFromMillis(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    /**
     * 某一时刻所在那天的零点
     */
    public static Calendar toCalendar(long millis) {
        return truncateToDay(calendarFromMillis(millis));
    }

    /**
     * 13位毫秒数、yyyy-MM-dd或yyyyMMdd；为空或解析不了时返回null
     */
    public static Calendar toCalendar(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        text = text.trim();
        if (text.matches("\\d{10,}")) {
            return calendarFromMillis(Long.parseLong(text));
        }
        Calendar calendar = parseCalendar(text, text.contains("-") ? 0 : 1);
        return calendar == null ? null : truncateToDay(calendar);
    }

    /**
     * from到to相隔的天数，to在前时为负
     */
    public static int daysBetween(Calendar from, Calendar to) {
        Calendar a = normalize(from);
        Calendar b = normalize(to);
        // 加上时区偏移（含夏令时）后整除，避免一天不是24小时时的误差
        long aDays = (a.getTimeInMillis() + a.get(Calendar.ZONE_OFFSET) + a.get(Calendar.DST_OFFSET)) / DAY_MILLIS;
        long bDays = (b.getTimeInMillis() + b.get(Calendar.ZONE_OFFSET) + b.get(Calendar.DST_OFFSET)) / DAY_MILLIS;
        return (int) (bDays - aDays);
    }

    public static int daysBetween(long fromMillis, long toMillis) {
        return daysBetween(calendarFromMillis(fromMillis), calendarFromMillis(toMillis));
    }

    public static Calendar skipByDays(Calendar calendar, int days) {
        Calendar result = (Calendar) calendar.clone();
        result.add(Calendar.DAY_OF_YEAR, days);
        return result;
    }

    public static boolean isSameDay(Calendar a, Calendar b) {
        if (a == null || b == null) {
            return false;
        }
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isSameDate(Calendar a, Calendar b) {
        return isSameDay(a, b);
    }

    public static String formatCalendar(Calendar calendar, int style) {
        if (calendar == null) {
            return null;
        }
        return format(style).format(calendar.getTime());
    }

    public static Calendar parseCalendar(String text, int style) {
        return parseCalendar(text, format(style));
    }

    /**
     * 解析不了时返回null
     */
    public static Calendar parseCalendar(String text, SimpleDateFormat format) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(text));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * yyyy-MM-dd
     */
    public static String formatDate(long millis) {
        return formatCalendar(calendarFromMillis(millis), 0);
    }

    public static String formatMillis(long millis) {
        return formatDate(millis);
    }

    /**
     * yyyy-MM-dd转为当天零点的毫秒数，解析不了时为0
     */
    public static long parseDate(String text) {
        Calendar calendar = toCalendar(text);
        return calendar == null ? 0 : calendar.getTimeInMillis();
    }

    /**
     * 消息时间的相对显示：1分钟内“刚刚”，1小时内“N分钟前”，当天“N小时前”，
     * maxRelativeDays天内“N天前”（1即“昨天”），更早的当年显示MM-dd，往年显示yyyy-MM-dd；
     * showTime为true时日期后带上HH:mm。offsetHours为时间串与本地时区相差的小时数。
     */
    public static String formatRelativeTime(String dateTime, boolean showTime, int maxRelativeDays, int offsetHours) {
        Calendar time = parseCalendar(dateTime, 2);
        if (time == null) {
            time = toCalendar(dateTime);
        }
        if (time == null) {
            return dateTime == null ? "" : dateTime;
        }
        time.add(Calendar.HOUR_OF_DAY, offsetHours);
        Calendar now = Calendar.getInstance();
        long diff = now.getTimeInMillis() - time.getTimeInMillis();
        int days = daysBetween(time, now);
        if (days == 0 && diff >= 0) {
            if (diff < 60 * 1000L) {
                return "刚刚";
            } else if (diff < 60 * 60 * 1000L) {
                return (diff / (60 * 1000L)) + "分钟前";
            }
            return (diff / (60 * 60 * 1000L)) + "小时前";
        }
        if (days > 0 && days <= maxRelativeDays) {
            return days == 1 ? "昨天" : days + "天前";
        }
        String pattern = time.get(Calendar.YEAR) == now.get(Calendar.YEAR) ? "MM-dd" : "yyyy-MM-dd";
        if (showTime) {
            pattern += " HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(time.getTime());
    }
}
