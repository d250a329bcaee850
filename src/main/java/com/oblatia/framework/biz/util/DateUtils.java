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

@SuppressLint("SimpleDateFormat")
public class DateUtils {

    private static String[] WEEK_NAMES = new String[] {"星期天",
            "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    private static DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");


    public static Calendar toCalendar(long timeInMillis) {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(timeInMillis);
        return date;
    }

    public static String reorderSegments(String src) {
        StringBuilder sb1 = new StringBuilder();
        StringBuilder sb2 = new StringBuilder();
        int today = toWeekIndex(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
        int len = today - 1;
        if (len > 0) {
            sb1.append(src.substring(0, len * 2));
            sb2.append(src.substring(len * 2)).append(":");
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

    public static Calendar parseDate(String strDate) {
        Calendar calendar = null;
        try {
            Date date = DATE_FORMAT.parse(strDate);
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
        if (date2.get(Calendar.YEAR) != date1.get(Calendar.YEAR)) {
            Calendar temp = (Calendar) date1.clone();
            temp.set(Calendar.HOUR_OF_DAY, date2.get(Calendar.HOUR_OF_DAY));
            temp.set(Calendar.MINUTE, date2.get(Calendar.MINUTE));
            temp.set(Calendar.SECOND, date2.get(Calendar.SECOND));
            offsetDays = Math.round((date2.getTimeInMillis() - temp.getTimeInMillis()) / 1000L / 86400.0F);
        } else {
            offsetDays = date2.get(Calendar.DAY_OF_YEAR) - date1.get(Calendar.DAY_OF_YEAR);
        }
        return offsetDays;
    }

    public static String utcToLocalTime(String UTCTime) {
        try {
            SimpleDateFormat utcFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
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
        Calendar advanceCalendar = normalizeCalendar(calendar, overAmount);
        Calendar nowtimec = (Calendar) Calendar.getInstance().clone();
        while (daysBetween(advanceCalendar, nowtimec) >= 0) {
            advanceCalendar.add(Calendar.DAY_OF_YEAR, overAmount);
        }
        return (Calendar) advanceCalendar.clone();
    }

    public static boolean isSameMonth(Calendar c1, Calendar c2) {
        boolean isSameMonth = true;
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
        SimpleDateFormat sdf = new SimpleDateFormat("MM" + split[0] + "dd" + split[1]);
        String strData = "";
        try {
            strData = sdf.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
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
            long mDiff = mCalLong - mTimeLong; // 时间差

            long diff_todays = mDiff
                    / 86400000L;
            long diff_hours = mDiff / 3600000L;
            long diff_minute = mDiff / 60000L;
            if (diff_todays > 0 && diff_todays < 4) {
                strDate = diff_todays + "天前";
            } else if (diff_todays >= 4) {
                if (dateCal.get(Calendar.YEAR) == Calendar.getInstance().get(
                        Calendar.YEAR)) {
                    int month = date.getMonth() + 1;
                    int day = dateCal.get(Calendar.DATE);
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
            timeZoneName = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeZoneName;
    }

}
