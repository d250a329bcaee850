/*
 * Turns a birth date and a reference date into Chinese age text made of years, months and days.
 * calculateAge does the calendar arithmetic, borrowing a month or a year when the day or month
 * difference is negative, and fills a BabyAgeDO. formatAge and formatAgeSimple turn that result
 * into text, and formatAge renders a reference date before birth as a countdown. The Calendar
 * passed into calculateAge is overwritten along the way, so callers must not rely on its time
 * afterwards.
 */
package com.velmefen.baby.ui.utils;

import com.velmefen.baby.common.data.BabyAgeDO;
import com.oblatia.sdk.core.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class BabyBronDayUtil {
  private static BabyBronDayUtil instance;


  /**
   * Creates the instance lazily on first call and returns the same one afterwards.
   */
  public static BabyBronDayUtil getInstance() {
    if (null == instance) {
      instance = new BabyBronDayUtil();
    }
    return instance;
  }

  /**
   * 解析中文日期 到 Date
   *
   * @param dateStr 时间字符串
   * @return Date
   */
  public static Date parseChineseDate(String dateStr) {
    // A new formatter is built on each call; an empty or unparsable string yields null.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
    Date date = null;
    if (!StringUtils.isEmpty(dateStr)) {
      try {
        date = sdf.parse(dateStr);
      } catch (ParseException e) {
        e.printStackTrace();
      }
    }
    return date;
  }


  /**
   * 解析格式是 yyyy-MM-dd 的日期
   *
   * @param dateStr yyyy-MM-dd日期格式的字符串
   * @return 日期 date
   */
  public static Date parseIsoDate(String dateStr) {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    Date date = null;
    if (!StringUtils.isEmpty(dateStr)) {
      try {
        date = sdf.parse(dateStr);
      } catch (ParseException e) {
        e.printStackTrace();
      }
    }
    return date;
  }

  /**
   * 当前时间
   *
   * @return 日期 date
   */
  public static Date now() {
    Calendar calendar = Calendar.getInstance();  // 当前日期
    return calendar.getTime();
  }

  /**
   * 计算两个时间的差距，返回人类可读取的文字
   *
   * @param birthTime 出生时间
   * @param nowTime   当前时间
   * @return 距离多久的描述字符串
   */
  public String formatAge(Date birthTime, Date nowTime) {
    return formatAgeWithPrefix(birthTime, nowTime, "出生");
  }

  /**
   * 计算两个时间的差距，当前时间早于出生时间时在前面加上 prefix + "前"
   *
   * @param birthTime 出生时间
   * @param nowTime   当前时间
   * @param prefix    当前时间早于出生时间时使用的前缀
   * @return 距离多久的描述字符串
   */
  private String formatAgeWithPrefix(Date birthTime, Date nowTime, String prefix) {
    String text = "";
    if (birthTime == null || nowTime == null) {
      return text;
    }
    Calendar nowTimeCalendar = Calendar.getInstance();  // 当前日期
    nowTimeCalendar.setTime(nowTime);

    boolean calByNow = true;
    Calendar nowDate = Calendar.getInstance();
    nowDate.setTime(birthTime);

    // When the reference date is before birth, the two dates are swapped so the difference comes
    // out positive, and the text becomes a countdown using the year unit instead of the age unit.
    if (nowTimeCalendar.before(nowDate)) {
      calByNow = false;
    }
    if (calByNow) {
      text = this.formatAgeParts(nowTimeCalendar, birthTime, nowTime, true, "岁");
    } else {
      text = prefix + "前" + this.formatAgeParts(nowTimeCalendar, nowTime, birthTime, false, "年");
    }
    return text;
  }

  private String formatAgeParts(Calendar nowTimeCalendar, Date birthTime, Date nowTime, boolean isAfterBorn, String afterYear) {
    String text = "";
    BabyAgeDO age = this.calculateAge(nowTimeCalendar, birthTime, nowTime);
    int year = age.getYear();
    int month = age.getMonth();
    int day = age.getDay();
    if (year == 0) {
      if (month == 0) {
        // Counting the birth day itself as day 1, the same day gives "出生1天" and the next day
        // "出生2天".
        if (isAfterBorn) {
          day = day + 1;
          text = "出生" + day + "天";
        } else {
          text = day + "天";
        }
      } else {
        if (day == 0) {
          text = month + "个月";
        } else {
          text = month + "个月" + day + "天";
        }
      }
    } else {
      if (month == 0) {
        if (day == 0) {
          text = year + afterYear;
        } else {
          text = year + afterYear + day + "天";
        }
      } else {
        if (day == 0) {
          text = year + afterYear + month + "个月";
        } else {
          text = year + afterYear + month + "个月" + day + "天";
        }
      }
    }
    return text;
  }


  /**
   * 计算两个时间的差距，只精确到月，返回人类可读取的文字
   *
   * @param birthTime
   * @param nowTime
   * @return
   */
  public String formatAgeSimple(Date birthTime, Date nowTime) {

    String text = "";
    Calendar nowTimeCalendar = Calendar.getInstance();
    nowTimeCalendar.setTime(nowTime);
    BabyAgeDO age = this.calculateAge(nowTimeCalendar, birthTime, nowTime);
    int year = age.getYear();
    int month = age.getMonth();


    // formatAgeSimple has no null check, so a null date makes Calendar.setTime fail. A reference
    // date before birth ends with a negative year after the borrowing.
    if (year < 0) {
      text = "出生前";
    } else {
      if (year == 0) {
        if (month == 0) {
          text = "未满月";
        } else {
          text = month + "个月";
        }

      } else {
        if (month == 0) {
          text = year + "岁";
        } else {
          text = year + "岁" + month + "个月";
        }

      }

    }

    return text;
  }

  /**
   * @param nowCalendar 用于计算的Calendar，方法内会修改它的时间
   * @param birthTime   出生时间
   * @param nowTime     当前时间
   * @return
   */
  public BabyAgeDO calculateAge(Calendar nowCalendar, Date birthTime, Date nowTime) {
    // Months are shifted to 1..12 to match getMaxDayOfMonth, which subtracts one again.
    nowCalendar.setTime(nowTime);
    int mYear = nowCalendar.get(Calendar.YEAR);
    int mMonth = nowCalendar.get(Calendar.MONTH) + 1;
    int mDay = nowCalendar.get(Calendar.DAY_OF_MONTH);
    nowCalendar.setTime(birthTime);
    int bYear = nowCalendar.get(Calendar.YEAR);
    int bMonth = nowCalendar.get(Calendar.MONTH) + 1;
    int bDay = nowCalendar.get(Calendar.DAY_OF_MONTH);
    int yDiff = mYear - bYear;
    int mDiff = mMonth - bMonth;
    int dDiff = mDay - bDay;
    // 相差天数
    if (dDiff < 0) {

      // 当前日期是月末且出生日大于当前日，算满一个月
      if (mDiff == 0 && mDay == getMaxDayOfMonth(nowCalendar, mYear,
          mMonth) && bDay > mDay) {
        // For example, birth day 31 and today being the last day of a 30-day month in the same
        // month pair counts as a whole month without any borrowing.
        return createAge(yDiff, 0, 0);
      }
      mDiff--;  // 向前借1个月
      if (mDiff < 0) { // 向前借1年
        yDiff--;
        mDiff += 12;
      } else if (mDiff == 0) {
        if (mDay == getMaxDayOfMonth(nowCalendar, mYear,
            mMonth) && bDay > mDay) { // 当前日期是月末且出生日大于当前日，算满一个月
          // For example, birth day 31 of the previous month and today being day 29 of a 29-day
          // month gives 1 month and 0 days rather than a short count of days.
          mDiff = 1;
          dDiff = 0;
        } else {

          dDiff += getMaxDayOfMonth(nowCalendar, bYear, bMonth);
        }
        return createAge(yDiff, mDiff, dDiff);
      }

      // When mMonth is 1, month index -1 is passed; the lenient Calendar rolls it to December of
      // the year before.
      int preMonthDays = getMaxDayOfMonth(nowCalendar, mYear, mMonth - 1);
      int nextMonthDays = getMaxDayOfMonth(nowCalendar, bYear, bMonth);
      // For example, birth day 15 of a 31-day month and today being day 10 two months later gives
      // 1 month and 10 + 30 - 15 = 25 days, using the 30-day previous month.
      if ((bDay == nextMonthDays) && (nextMonthDays > preMonthDays)) {
        dDiff += nextMonthDays;
      } else {
        dDiff += preMonthDays;
      }
    } else if (mDiff < 0) {  // 向前借1年
      // The day difference is not negative here, so only a year is borrowed.
      mDiff += 12;
      yDiff--;
    }
    return createAge(yDiff, mDiff, dDiff);
  }

  private BabyAgeDO createAge(int year, int month, int day) {
    BabyAgeDO age = new BabyAgeDO();
    age.setYear(year);
    age.setMonth(month);
    age.setDay(day);
    return age;

  }


  //获得某月的最大天数
  private int getMaxDayOfMonth(Calendar c, int year, int month) {
    //这里month需要减一
    c.set(Calendar.YEAR, year);
    // The day is set to 1 before the month, so a leftover day such as 31 cannot roll a short month
    // over into the next one.
    c.set(Calendar.DAY_OF_MONTH, 1);
    c.set(Calendar.MONTH, month - 1);
    return c.getActualMaximum(Calendar.DAY_OF_MONTH);

  }
}
