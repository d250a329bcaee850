/*
 * Works out a baby's age from a birth date and a current date, and can give it as Chinese text or
 * as a {years, months, days} array. It can also parse dates written in two text formats. The
 * formatAge overloads all end in buildAgeText, then buildAgeString, then calcAge; getAgeParts goes
 * through calcAgeParts to the same calcAge. A single Calendar is created per request and handed
 * down the chain. calcAge and the month-length helpers overwrite that Calendar in place, so
 * callers must read any fields they need from it before passing it on.
 */
package com.velmefen.baby.common.utils;

import android.text.format.Time;

import com.velmefen.baby.common.data.BabyAgeDO;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 
 * 获取宝宝年龄
 * 
 */
public class BabyBronDayUtil {

    /**
     * Created lazily by getInstance; the class keeps no per-instance state, so every caller shares
     * this one object.
     */
    private static BabyBronDayUtil instance;
    private static final String TAG = "BabyBronDayUtil";
    /**
     * 3,600,000 ms; getGmt8Millis multiplies it by 8 to get an offset of 28,800,000 ms.
     */
    final static int HOUR_MILLIS = 60 * 60 * 1000;

    public static BabyBronDayUtil getInstance() {
        if (instance == null) {
            instance = new BabyBronDayUtil();
        }
        return instance;
    }

    /**
     * The two arguments use different units: birthday is in milliseconds, while now is in seconds
     * and is scaled by 1000 here. For example, now = 1,600,000,000 becomes 1,600,000,000,000 ms.
     */
    public String formatAge(long birthday, long now) {
        Date birthdayDate = new Date(birthday);
        Date nowDate = new Date(now * 1000);
        return formatAge(birthdayDate, nowDate);
    }

    /**
     * Returns "" when StringUtils.isNull reports either input. A string that fails to parse
     * becomes a null Date, and buildAgeText also turns that into "".
     */
    public String formatAge(String birthdayStr, String nowStr) {
        if (StringUtils.isNull(birthdayStr) || StringUtils.isNull(nowStr)) {
            return "";
        }
        Date birthdayDate = parseChineseDate(birthdayStr);
        Date nowDate = parseChineseDate(nowStr);
        return formatAge(birthdayDate, nowDate);
    }

    /**
     * A new formatter is built on each call, so no formatter is shared between threads.
     * SimpleDateFormat is lenient by default, so an out-of-range month such as 13 rolls into the
     * following year instead of failing. Empty or unparseable input returns null after the stack
     * trace is printed.
     */
    public static Date parseChineseDate(String date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        Date outputDate = null;

        if (!StringUtils.isNull(date)) {
            try {
                outputDate = formatter.parse(date);// 解析这个文本日期
            } catch (ParseException e) {
                e.printStackTrace();// 控制台输出异常
            }
        }
        return outputDate;
    }

    /**
     * Same contract as parseChineseDate, but for dash-separated year-month-day text.
     */
    public static Date parseDate(String date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date outputDate = null;

        if (!StringUtils.isNull(date)) {
            try {
                outputDate = formatter.parse(date);// 解析这个文本日期
            } catch (ParseException e) {
                e.printStackTrace();// 控制台输出异常
            }
        }
        return outputDate;
    }

    /**
     * 当前时间的毫秒数，加上8小时（东八区）
     * 
     * @return
     */
    public static long getGmt8Millis() {
        // toMillis(true) ignores daylight saving. The 8-hour shift means the result does not mark
        // the true instant: it is UTC+8 wall-clock time read as if it were UTC. For example, 00:00
        // UTC comes back as the value for 08:00.
        Time time = new Time("GMT");
        time.setToNow();
        long millisecond = time.toMillis(true);
        return millisecond + HOUR_MILLIS * 8;
    }

    /**
     * 获取当前时间
     * 
     * @return
     */
    public static Date getNow() {
        // Uses the device's default time zone and locale.
        Calendar calendar = Calendar.getInstance();
        return calendar.getTime();
    }

    /**
     * 根据出生日期、当前日期和前缀生成年龄描述
     * 
     * @param birthdayDate
     * @param nowDate
     * @param prefix
     * @return
     */
    private String buildAgeText(Date birthdayDate, Date nowDate, String prefix) {
        // Returns "" if either date is null. If the current date is before the birthday, the two
        // dates are swapped before the difference is taken. The text then reads prefix + "前" with
        // the suffix "年". Otherwise the suffix is "岁".
        String ageText = "";

        if (birthdayDate != null && nowDate != null) {
            // 有可能输入的结束日期要小于起始日期，这样计算的时候就要反过来计算
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(nowDate);
            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTime(birthdayDate);

            // before compares full instants, time of day included. So a birthday later on the same
            // day still counts as being in the future.
            if (calendar.before(calendar2)) {
                ageText = prefix + "前"
                        + buildAgeString(calendar, nowDate, birthdayDate, false, "年");
            } else {
                ageText = buildAgeString(calendar, birthdayDate, nowDate, true, "岁");
            }
        }

        return ageText;
    }

    /**
     * 根据时间生成
     * 
     * @param birthdayDate
     * @param nowDate
     * @return
     */
    public String formatAge(Date birthdayDate, Date nowDate) {
        // Uses the "出生" prefix, so a future birthday is described as so long before birth.
        return buildAgeText(birthdayDate, nowDate, "出生");
    }

    /**
     * 获取相差的年、月、天数
     * 
     * @param birthdayDate
     * @param nowDate
     * @return
     */
    public int[] getAgeParts(Date birthdayDate, Date nowDate) {
        // Returns null if either date is null. Unlike buildAgeText, the dates are not reordered
        // here, so a birthday after nowDate goes into calcAge unchanged.
        int[] ageParts = null;

        if (birthdayDate != null && nowDate != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(nowDate);

            ageParts = calcAgeParts(calendar, birthdayDate, nowDate);
        }

        return ageParts;
    }

    /**
     * 生成年龄
     * 
     * @param calendar
     * @param birthdayDate
     * @param nowDate
     * @param reverse
     * @param suffix
     * @return
     */
    private String buildAgeString(Calendar calendar, Date birthdayDate, Date nowDate,
            boolean reverse, String suffix) {
        // When both years and months are 0, one is added to days, so the day of birth itself
        // counts as day 1. For example, birthday equal to today gives 0,0,0, which reads "出生1天"
        // when reverse is true and "1天" when it is false. Any other part that is zero is left out
        // of the text: 1,0,5 gives "1岁5天" and 0,3,0 gives "3个月".
        String ageText = "";

        BabyAgeDO age = calcAge(calendar, birthdayDate, nowDate);
        int years = age.getYear();
        int months = age.getMonth();
        int days = age.getDay();
        // 年与月都为0，那么显示多少天
        if (years == 0) {
            if (months == 0) {
                if (reverse) {
                    days = days + 1;
                    ageText = "出生" + days + "天";
                } else {
                    days = days + 1;
                    ageText = days + "天";
                }
            } else {
                // 如果当前月所对应的天数为0，那么就不显示天数
                if (days == 0) {
                    ageText = months + "个月";
                } else {
                    ageText = months + "个月" + days + "天";
                }
            }
        } else {
            // 年大于0，月为0
            if (months == 0) {
                if (days == 0) {
                    // Exactly whole years: only the number and the suffix are shown.
                    ageText = years + suffix;
                } else {
                    ageText = years + suffix + days + "天";
                }
            } else {
                // 年与月都大于0
                // days为0
                if (days == 0) {
                    ageText = years + suffix + months + "个月";
                } else {
                    ageText = years + suffix + months + "个月" + days + "天";
                }
            }
        }

        return ageText;
    }

    /**
     * 计算年龄
     * 
     * @param calendar
     *            仅仅只是为了得到年，月，日的信息，其中的时间信息不是真的(没设置)
     * @param birthdayDate
     * @param nowDate
     * @return
     */
    private int[] calcAgeParts(Calendar calendar, Date birthdayDate, Date nowDate) {
        // Packs the three parts in the order years, months, days.
        BabyAgeDO age = calcAge(calendar, birthdayDate, nowDate);
        return new int[] {
                age.getYear(), age.getMonth(), age.getDay()
        };
    }

    /**
     * Field-wise subtraction with borrowing; e.g. born 2019-05-20, now 2020-03-10: 1y,-2m,-10d,
     * borrow gives 0y,9m and days -10+29(Feb 2020)=19.
     */
    private BabyAgeDO calcAge(Calendar calendar, Date birthdayDate, Date nowDate) {
        // 数据准备
        calendar.setTime(nowDate);
        // The current date's fields must be read first, because the next setTime replaces them
        // with the birthday. The month helpers called later move the calendar again, to the 1st of
        // some month.
        int nowYears = calendar.get(Calendar.YEAR);
        int nowMonths = calendar.get(Calendar.MONTH) + 1; // 月从0开始
        int nowDays = calendar.get(Calendar.DAY_OF_MONTH);

        calendar.setTime(birthdayDate);
        int birthdayYears = calendar.get(Calendar.YEAR);
        int birthdayMonths = calendar.get(Calendar.MONTH) + 1;
        int birthdayDays = calendar.get(Calendar.DAY_OF_MONTH);
        LogUtils.d(TAG, "当前时间：" + nowYears + "年" + nowMonths + "月" + nowDays + "日" + "，出生日期："
                + birthdayYears + "年" + birthdayMonths + "月" + birthdayDays + "日");
        // 简单相减
        int years = nowYears - birthdayYears;
        int months = nowMonths - birthdayMonths;
        // Any of these raw differences can be negative. One case is handled before any borrowing:
        // the months match, today is the last day of its month, and the birth day is a later day
        // number that this month lacks. For example, born 2016-02-29 with now 2019-02-28 gives
        // 3,0,-1, which is returned as exactly 3 years.
        int days = nowDays - birthdayDays;

        // 如果天数小于0，就需要向月借数
        if (days < 0) {
            // 当前日为当月最后一天且小于出生日时，按满一个月计算
            if (months == 0 && nowDays == getMonthDayCount(calendar, nowYears, nowMonths)
                    && birthdayDays > nowDays) {
                // Rounded up like the branch below, this reaches the birthday: whole years.
                return createAge(years, 0, 0);
            }
            // 如果需要向月借位，一旦发现月为负数，则需要向年借位
            months--;
            // A month was borrowed and months went negative, so a year is borrowed as well. Days
            // then take max(birth day, length of the previous month), so a birth day that month
            // does not have is still counted in full. For example, born 2019-03-31 with now
            // 2020-03-01 gives 1,0,-30, then 0,11,-30, and -30 + max(31, 29) = 1, for 0,11,1.
            if (months < 0) {
                years--;
                months = months + 12;
                days = days + Math.max(birthdayDays, getPrevMonthDayCount(calendar, nowYears, nowMonths));
            } else {
                // months is 0 here only if it was 1 before the borrow. If today is also the last
                // day of its month and the birth day is later than it, a full month is counted.
                // For example, born 2020-01-31 with now 2020-02-29 gives 0,1,-2, which becomes
                // 0,1,0.
                if (months == 0 && nowDays == getMonthDayCount(calendar, nowYears, nowMonths)
                        && birthdayDays > nowDays) {
                    return createAge(years, 1, 0);
                }
                // A normal borrow. For example, born 2020-01-15 with now 2020-03-10 gives 0,2,-5,
                // then 0,1,-5+max(15, 29), which is 0,1,24.
                days = days + Math.max(birthdayDays, getPrevMonthDayCount(calendar, nowYears, nowMonths));
            }
        } else if (months < 0) {
            // 月为负数时向年借位
            years--;
            // Days are not negative but the month is earlier in the year. For example, born
            // 2019-05-10 with now 2020-03-15 gives 1,-2,5, which becomes 0,10,5.
            months = months + 12;
        }

        return createAge(years, months, days);
    }

    private static int getPrevMonthDayCount(Calendar calendar, int year, int month) {
        // January wraps to December of the year before. Like getMonthDayCount, this moves the
        // calendar it is given.
        return month == 1 ? getMonthDayCount(calendar, year - 1, 12)
                : getMonthDayCount(calendar, year, month - 1);
    }

    /**
     * Gathers the three parts into a new BabyAgeDO for the callers to read.
     */
    private static BabyAgeDO createAge(int years, int months, int days) {
        BabyAgeDO age = new BabyAgeDO();
        age.setYear(years);
        age.setMonth(months);
        age.setDay(days);
        return age;
    }

    /**
     * 找到某年的某月的天数
     * 
     * @param calendar 会被修改为该年该月的1号
     * @param year
     * @param month
     * @return
     */
    private static int getMonthDayCount(Calendar calendar, int year, int month) {
        // 因为此处的日期有可能为2月29号，所以这儿要注意计算，不能简单的二月28号
        calendar.set(Calendar.YEAR, year);
        // The day is set to 1 so that a day number larger than the target month, such as 31 when
        // the month becomes February, cannot roll the date into the next month.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, month - 1);// 月从0开始
        // getActualMaximum takes leap years into account: 29 for February 2020 and 28 for February
        // 2019.
        int dayCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The logged month is Calendar's zero-based value, not the 1-based month that was passed
        // in.
        LogUtils.d("getMonthsDays", calendar.get(Calendar.YEAR) + "." + calendar.get(Calendar.MONTH)
                + "dayCount:" + dayCount);
        return dayCount;
    }
}
