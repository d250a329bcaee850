/*
 * Builds the milestone entries for a baby's timeline (birth day, one month, hundredth day and each
 * birthday anniversary) up to a given date. Each milestone date is formatted through BabyTimeUtil
 * and wrapped by createSpecialTimeModel. An entry is dropped when its mini type is a key of the
 * filter map. Milestones are checked in date order, and the method returns as soon as one lies
 * after the target date. formatRelativeTime separately turns a timestamp string into elapsed days,
 * hours or minutes.
 */
package com.velmefen.baby.ui.utils;

import android.text.TextUtils;

import com.velmefen.baby.ui.main.timeaxis.model.SpecialTimeModel;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.sdk.core.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class BabySpecialTimeUtil {
    private static BabySpecialTimeUtil instance;

    /**
     * The instance is created lazily on the first call and reused afterwards.
     */
    public static BabySpecialTimeUtil getInstance() {
        if (instance == null) {
            instance = new BabySpecialTimeUtil();
        }
        return instance;
    }

    /**
     * 构建时间轴中的特殊时间节点
     *
     * @param birthday    宝贝生日
     * @param nowBabyDate 取哪一天的宝贝时间轴
     * @return 时间点集合
     */
    public List<SpecialTimeModel> buildSpecialTimes(String birthday, Date nowBabyDate, HashMap<Integer, Boolean> hashMap) {
        // A null birthday yields null, while a target date before birth yields an empty list, so
        // callers must handle both.
        if (birthday == null) {
            return null;
        }
        List<SpecialTimeModel> list = new ArrayList<>();
        Date birthdayDate = BabyBronDayUtil.parseIsoDate(birthday);
        Calendar nowBabyTime = Calendar.getInstance();
        nowBabyTime.setTime(nowBabyDate);


        int nowYear = nowBabyTime.get(Calendar.YEAR);
        Calendar birthDay = Calendar.getInstance();
        birthDay.setTime(birthdayDate);
        int year = birthDay.get(Calendar.YEAR);//出生时间的年份
        int month = birthDay.get(Calendar.MONTH);//出生时间的月份
        int day = birthDay.get(Calendar.DAY_OF_MONTH);//出生时间的天号

        //当前时间比出生时间还早的话，直接不显示
        if (nowBabyTime.before(birthDay)) {
            return list;
        }

        // specialDay starts at the current moment. The three-argument set keeps the current hour,
        // minute and second, while the later five-argument sets zero only the hour and minute.
        Calendar specialDay = Calendar.getInstance();

        //出生当天
        specialDay.set(year, month, day);
        addModelIfNotFilter(list, createSpecialTimeModel(formatCalendar(specialDay), 1, 0), hashMap);

        //第一个月
        int dayOfNextMonth = getMaxDayOfMonth(year, month + 1);
        // The day is clamped to the next month's length, so a baby born on the 31st before a
        // 30-day month reaches one month on the 30th.
        specialDay.set(year, month + 1, day > dayOfNextMonth ? dayOfNextMonth : day, 0, 0);
        if (nowBabyTime.before(specialDay)) {
            return list;
        }
        addModelIfNotFilter(list, createSpecialTimeModel(formatCalendar(specialDay), 2, 0), hashMap);

        //第一百天
        specialDay.set(year, month, day + 99, 0, 0);
        if (nowBabyTime.before(specialDay)) {
            return list;
        }
        addModelIfNotFilter(list, createSpecialTimeModel(formatCalendar(specialDay), 3, 0), hashMap);

        //出生每周年纪念
        int odd = 0;
        for (int i = year + 1; i < nowYear + 1; i++) {
            odd += 1;
            int maxDay = getMaxDayOfMonth(i, month);
            // A February 29 birthday is clamped to February 28 in non-leap years.
            specialDay.set(i, month, day > maxDay ? maxDay : day, 0, 0);
            if (nowBabyTime.before(specialDay)) {
                // The anniversary in the target year is skipped when it has not yet arrived, which
                // ends the loop.
                break;
            }

            SpecialTimeModel model = createSpecialTimeModel(formatCalendar(specialDay), 4, odd);
            // This overrides the mini type set in createSpecialTimeModel, so anniversaries are
            // filtered by their year count.
            model.setMiniType(odd);
            addModelIfNotFilter(list, model, hashMap);
        }
        return list;
    }

    /**
     * 检查不是filter动态选中的时间节点，否则加入到时间集合中
     */
    private void addModelIfNotFilter(List<SpecialTimeModel> list, SpecialTimeModel specialTimeModel, HashMap<Integer, Boolean> hashMap) {
        // Only key presence matters; the Boolean values are ignored, and a null map keeps every
        // milestone.
        if (hashMap != null && hashMap.containsKey(Integer.valueOf(specialTimeModel.getMiniType()))) {
            return;
        }
        list.add(specialTimeModel);
    }

    /**
     * 创建一个特殊时间节点对象
     *
     * @param businessId //时间节点的时间字符串
     * @param type       //时间节点类型
     */
    public SpecialTimeModel createSpecialTimeModel(String businessId, int type, int miniType) {
        SpecialTimeModel model = new SpecialTimeModel();
        model.setBaby_taken_time(businessId);
        model.setType(type);
        // taken_at is parsed back from the formatted date string, so both fields describe the same
        // day.
        model.setTaken_at(BabyTimeUtil.parseChineseDate(businessId));
        model.setMiniType(SpecialTimeModel.getMiniTypeByType(type, miniType));
        model.setBaby_info(SpecialTimeModel.getStringByType(type, miniType));
        return model;
    }

    public String formatCalendar(Calendar calendar) {
        return BabyTimeUtil.formatChineseDate(calendar.getTime());
    }

    private int getMaxDayOfMonth(int year, int month) {
        Calendar calendar = (Calendar) Calendar.getInstance().clone();
        // Setting the day to 1 first stops a late day of the current month from rolling into the
        // following month when the month is changed.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 转換相對時間
     */
    public static String formatRelativeTime(String sDate, boolean isNetTime, int type, int offset) {
        String relativeTime = "";
        try {
            if (TextUtils.isEmpty(sDate)) {
                return "";
            }
            Calendar date2;
            if (isNetTime) {
                sDate = DateUtils.convertNetTime(sDate);
            }
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d = simpleDateFormat.parse(sDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(d);
            // After parsing, the formatter's own calendar holds the parsed time and replaces the
            // one filled above.
            calendar = simpleDateFormat.getCalendar();
            if (offset != 0) {
                calendar.add(Calendar.MILLISECOND, offset);
            }
            date2 = Calendar.getInstance();

            long currentTime = date2.getTimeInMillis();
            long dateTime = calendar.getTimeInMillis();

            // Integer division truncates at each step: 90 seconds gives minuteTime 1 and hourTime
            // 0. Future times give negative values and fall through to the final branch.
            long secondTime = (currentTime - dateTime) / 1000;
            long minuteTime = secondTime / 60;
            long hourTime = minuteTime / 60;
            long dayTime = hourTime / 24;
            if (dayTime >= 7) {
                relativeTime = StringUtils.concat("");
            } else if (dayTime > 0 && dayTime < 7) {
                relativeTime = StringUtils.concat(dayTime, "");
            } else if (hourTime > 0) {
                relativeTime = StringUtils.concat(hourTime, "");
            } else if (minuteTime > 0) {
                relativeTime = StringUtils.concat(minuteTime, "");
            } else {
                relativeTime = "刚刚";
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (type == 1) {
                return "-";
            }
            return "";
        }
        return relativeTime;
    }
}
