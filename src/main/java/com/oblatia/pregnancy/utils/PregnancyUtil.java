/*
 * Derives pregnancy and menstrual-cycle figures from dates through DateUtils.daysBetween. It gives
 * gestation counts against a 280-day term, and, from a cycle length, a period duration and the
 * last period start, the phase a date falls in and how far into it that date is. getCycleStatus
 * and getIndexInPeriod both ask isInPeriod first. Once a full cycle has passed, they repeat the
 * pattern by taking day offsets modulo the cycle length. getStatusGrid works from today and
 * returns a 2×2 array of phase codes and day counts: 1 for period days, 3 for the window around
 * the ovulation day, and 2 and 4 for the spans before and after that window.
 */
package com.oblatia.pregnancy.utils;

import com.oblatia.pregnancy.data.MenstrualTimeDO;
import com.oblatia.pregnancy.data.StatusModel;
import com.oblatia.pregnancy.data.UserInfoDO;
import com.oblatia.sdk.core.LogUtils;

import java.lang.reflect.Array;
import java.util.Calendar;

public class PregnancyUtil {

    private static PregnancyUtil instance;
    private String logTag = "PregnancyUtil";
    /**
     * Term length in days used by both gestation methods.
     */
    public static final int PREGNANCY_DAYS = 280;
    /**
     * The ovulation day is placed this many days before the next period start, that is, at cycle
     * start + cycle − 14.
     */
    private int ovulationLeadDays = 14;
    private int fertileDays = 5;
    /**
     * Evaluates to 14 + 5 − 3 = 16. getStatusGrid compares the days left before the next period
     * start with 16 and with 16 − 6 = 10 to choose the phase.
     */
    private final int fertileWindowLength = (ovulationLeadDays + fertileDays - 3);

    public static PregnancyUtil getInstance() {
        if (instance == null)
            instance = new PregnancyUtil();
        return instance;
    }

    private PregnancyUtil() {}

    /**
     * Computes 280 − daysBetween(today, calendar) − 1 and floors the result at 0. For example, a
     * daysBetween of 100 gives 179, and one of 300 gives 0. If daysBetween throws, the initial
     * value 1 is returned.
     */
    public int getGestationDays(Calendar calendar) {
        int index = 1;
        try {
            index = (PREGNANCY_DAYS - DateUtils.daysBetween(Calendar.getInstance(), calendar))-1;
            if(index<0)
                index=0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return index;
    }

    /**
     * @return int[0]表示在该天是××W，int[1]表示几天
     */
    public static int[] getGestationWeekDay(Calendar calendar) {
        // A daysBetween(today, calendar) of 100 gives 180 days, returned as {25, 5, 180}: 25 whole
        // weeks, 5 extra days and the total.
        int daysDistance = PREGNANCY_DAYS
                - DateUtils.daysBetween(Calendar.getInstance(),
                calendar);
        // The total is clamped to the range 1 to 294 (280 plus two weeks). A daysBetween of 280 or
        // more therefore gives {0, 1, 1}, and one of −20 gives 300, which is cut to 294, or {42,
        // 0, 294}.
        if (daysDistance <= 0) {
            daysDistance = 1;
        } else if (daysDistance > PREGNANCY_DAYS + 14) {
            daysDistance = PREGNANCY_DAYS + 14;
        }
        int[] arr = {daysDistance / 7, daysDistance % 7, daysDistance};
        return arr;
    }

    /**
     * Sets status 1 with the period day index when the date is in a period; otherwise it sets 2, 3
     * or 4 with a zero-based index into that phase. A null menstrualTimeDO, or a date not after
     * the last recorded period day that is not a period day, leaves the StatusModel as newly
     * constructed.
     */
    public StatusModel getCycleStatus(Calendar currentCalendar, UserInfoDO userInfoDO, MenstrualTimeDO menstrualTimeDO) {
        StatusModel status = new StatusModel();
        if(menstrualTimeDO!=null) {
            int circle = userInfoDO.getPeriodCircle();
            // The fallback to 28 applies only here; isInPeriod and getIndexInPeriod receive the
            // stored cycle length unchanged.
            if (circle == 0)
                circle = 28;
            int perodDays = userInfoDO.getPeriodDuration();
            Calendar startCalendar = menstrualTimeDO
                    .getLastPeriodFormatCalendar();
            Calendar endCalendar = (Calendar) startCalendar
                    .clone();
            // endCalendar is the last period day, so a 5-day duration puts it 4 days after the
            // start.
            endCalendar.add(Calendar.DAY_OF_YEAR, perodDays - 1);
            // 判断当天是否在经期
            if (isInPeriod(currentCalendar,userInfoDO,menstrualTimeDO)) {
                int indexInPeriod = getIndexInPeriod(currentCalendar,userInfoDO,menstrualTimeDO);
                LogUtils.log(logTag, "-->getStatusAndIndex 调理安神期："
                        + indexInPeriod);
                status.status = 1;
                status.index = indexInPeriod;
            } else {
                int endCount = DateUtils.daysBetween(
                        endCalendar, currentCalendar);
                LogUtils.log(logTag, "getStatusAndIndex 距离结束：" + endCount);
                // Only dates after the recorded period's last day are classified further; any
                // other date is logged and left unset.
                if (endCount > 0) { // 如果当天日期大于结束日期
                    int startCount = DateUtils
                            .daysBetween(startCalendar,
                                    currentCalendar);
                    LogUtils.log(logTag, "getStatusAndIndex 距离开始：" + startCount);
                    // Once at least a full cycle has passed, every phase date is rebuilt from the
                    // start of the cycle that contains the date.
                    if (startCount >= circle) {
                        // diff counts whole cycles passed: 60 days with a 28-day cycle gives 2, so
                        // the current cycle starts 56 days after the recorded start.
                        int diff = startCount / circle;
                        Calendar cloneStartCalendar = (Calendar) startCalendar.clone();
                        cloneStartCalendar.add(Calendar.DAY_OF_YEAR, diff*circle);
                        Calendar clonePeriodStartCalendar = (Calendar) cloneStartCalendar.clone();
                        // Holds the current cycle's last period day, cycle start + duration − 1.
                        clonePeriodStartCalendar.add(Calendar.DAY_OF_YEAR,perodDays-1);
                        Calendar cloneOvulationDayCalendar = (Calendar) cloneStartCalendar.clone();
                        // Ovulation day O = cycle start + cycle − 14, which is day 14 of a 28-day
                        // cycle.
                        cloneOvulationDayCalendar.add(Calendar.DAY_OF_YEAR, circle);
                        cloneOvulationDayCalendar.add(Calendar.DAY_OF_YEAR, -ovulationLeadDays);
                        Calendar clonePreOvulationStartCalendar = (Calendar) cloneOvulationDayCalendar.clone();
                        // From O, the following dates mark the phases: O − 5, then O + 4 as the
                        // start after ovulation, and O − 3 as the end of status 2.
                        clonePreOvulationStartCalendar.add(Calendar.DAY_OF_YEAR, -5);
                        Calendar cloneAfterOvulationStartCalendar = (Calendar) cloneOvulationDayCalendar.clone();
                        cloneAfterOvulationStartCalendar.add(Calendar.DAY_OF_YEAR, 4);
                        Calendar cloneRestPeriodEndCalendar = (Calendar) clonePreOvulationStartCalendar.clone();
                        cloneRestPeriodEndCalendar.add(Calendar.DAY_OF_YEAR, 2);
                        // The index is zero-based from the first day after the period: with the
                        // period ending on cycle day 4, day 5 gives 1 − 1 = 0.
                        int diffPeriod = DateUtils.daysBetween(clonePeriodStartCalendar, currentCalendar)-1;
                        // With a 28-day cycle, a 5-day period and cycle days counted from 0,
                        // status 2 covers days 5–11 (up to O − 3). Status 3 covers days 12–18 (O −
                        // 2 to O + 4), and status 4 covers days 19–28. Day 18 passes both the
                        // status 3 and status 4 tests, but the status 3 test comes first. The
                        // first check compares against the recorded start, which any date in this
                        // branch is already past.
                        if(DateUtils.daysBetween(startCalendar, currentCalendar)>=0 && DateUtils.daysBetween(currentCalendar, cloneRestPeriodEndCalendar)>=0) {
                            status.status = 2;
                            status.index = diffPeriod;
                        } else {
                            Calendar clonePeriodOvulationStartCalendar = (Calendar) clonePreOvulationStartCalendar.clone();
                            // The window runs from O − 2 to O + 4 inclusive, seven days in all.
                            clonePeriodOvulationStartCalendar.add(Calendar.DAY_OF_YEAR,3);
                            Calendar clonePeriodOvulationEndCalendar = (Calendar) clonePreOvulationStartCalendar.clone();
                            clonePeriodOvulationEndCalendar.add(Calendar.DAY_OF_YEAR,9);
                            // The index counts from O − 2, so O itself gives 2.
                            diffPeriod = DateUtils.daysBetween(clonePeriodOvulationStartCalendar, currentCalendar);
                            if(DateUtils.daysBetween(clonePeriodOvulationStartCalendar, currentCalendar)>=0 && DateUtils.daysBetween(currentCalendar, clonePeriodOvulationEndCalendar)>=0) {
                                status.status = 3;
                                status.index = diffPeriod;
                            } else {
                                Calendar cloneNextStartCalendar = (Calendar) cloneStartCalendar.clone();
                                cloneNextStartCalendar.add(Calendar.DAY_OF_YEAR,circle);
                                // The status 4 index starts at O + 5: daysBetween from O + 4 is 1
                                // there, and minus 1 gives 0.
                                diffPeriod = DateUtils.daysBetween(cloneAfterOvulationStartCalendar,currentCalendar)-1;
                                if(DateUtils.daysBetween(cloneAfterOvulationStartCalendar,currentCalendar)>=0 && DateUtils.daysBetween(currentCalendar, cloneNextStartCalendar)>=0) {
                                    status.status = 4;
                                    status.index = diffPeriod;
                                }
                            }
                        }
                    } else { //在当前周期
                        // Same phase layout as above, but measured from the recorded start,
                        // because the date is still within the first cycle.
                        Calendar cloneOvulationDayCalendar = (Calendar) startCalendar.clone();
                        cloneOvulationDayCalendar.add(Calendar.DAY_OF_YEAR, circle);
                        cloneOvulationDayCalendar.add(Calendar.DAY_OF_YEAR, -ovulationLeadDays);
                        Calendar clonePreOvulationStartCalendar = (Calendar) cloneOvulationDayCalendar.clone();
                        clonePreOvulationStartCalendar.add(Calendar.DAY_OF_YEAR, -5);
                        Calendar cloneAfterOvulationStartCalendar = (Calendar) cloneOvulationDayCalendar.clone();
                        cloneAfterOvulationStartCalendar.add(Calendar.DAY_OF_YEAR, 4);
                        Calendar cloneRestPeriodEndCalendar = (Calendar) clonePreOvulationStartCalendar.clone();
                        cloneRestPeriodEndCalendar.add(Calendar.DAY_OF_YEAR, 2);
                        // Here the status 2 index counts from endCalendar, the recorded period's
                        // last day, so it is 0 on the first day after it.
                        int diffPeriod = DateUtils.daysBetween(endCalendar,currentCalendar)-1;
                        if(DateUtils.daysBetween(startCalendar, currentCalendar)>=0 && DateUtils.daysBetween(currentCalendar, cloneRestPeriodEndCalendar)>=0) {
                            status.status = 2;
                            status.index = diffPeriod;
                        } else {
                            Calendar clonePeriodOvulationStartCalendar = (Calendar) clonePreOvulationStartCalendar.clone();
                            clonePeriodOvulationStartCalendar.add(Calendar.DAY_OF_YEAR,3);
                            Calendar clonePeriodOvulationEndCalendar = (Calendar) clonePreOvulationStartCalendar.clone();
                            clonePeriodOvulationEndCalendar.add(Calendar.DAY_OF_YEAR,9);
                            diffPeriod = DateUtils.daysBetween(clonePeriodOvulationStartCalendar, currentCalendar);
                            if(DateUtils.daysBetween(clonePeriodOvulationStartCalendar, currentCalendar)>=0 && DateUtils.daysBetween(currentCalendar, clonePeriodOvulationEndCalendar)>=0) {
                                status.status = 3;
                                status.index = diffPeriod;
                            } else {
                                Calendar cloneNextStartCalendar = (Calendar) startCalendar.clone();
                                cloneNextStartCalendar.add(Calendar.DAY_OF_YEAR,circle);
                                diffPeriod = DateUtils.daysBetween(cloneAfterOvulationStartCalendar,currentCalendar)-1;
                                if(DateUtils.daysBetween(cloneAfterOvulationStartCalendar,currentCalendar)>=0 && DateUtils.daysBetween(currentCalendar, cloneNextStartCalendar)>=0) {
                                    status.status = 4;
                                    status.index = diffPeriod;
                                }
                            }
                        }
                    }
                } else {
                    // 异常，当天在最后一次经期之前。
                    LogUtils.log(logTag, "getStatusAndIndex 异常，当天在最后一次经期之前");
                }
            }
        }
        return status;
    }


    /**
     *
     * 返回当前是第几天
     *
     * @return -1表示不在经期中
     */
    public int getIndexInPeriod(Calendar currentCalendar, UserInfoDO userInfoDO, MenstrualTimeDO menstrualTimeDO) {
        // Any exception thrown below, such as from startCount % circle when the cycle length is 0,
        // is caught and the method returns −1.
        try {
            // Returns −1 at once when isInPeriod is false, so the offsets below run only for
            // period days.
            if(!isInPeriod(currentCalendar,userInfoDO,menstrualTimeDO)) {
                LogUtils.log(logTag, "不处于月经");
                return -1;
            }
            int circle = userInfoDO.getPeriodCircle();
            int perodDays = userInfoDO.getPeriodDuration();
            Calendar startCalendar = menstrualTimeDO
                    .getLastPeriodFormatCalendar();
            Calendar endCalendar = (Calendar) startCalendar
                    .clone();
            endCalendar.add(Calendar.DAY_OF_YEAR, perodDays - 1);

            // Inside the recorded period the index is zero-based from its start, so the third day
            // gives 2.
            int index = DateUtils.daysBetween(startCalendar, currentCalendar);
            if (index >= 0
                    && DateUtils.daysBetween(currentCalendar, endCalendar) >= 0) {
                return index;
            }

            int endCount = DateUtils.daysBetween(
                    endCalendar, currentCalendar);
            LogUtils.log(logTag, "getIndexInPeroid end count:" + endCount
                    + "-->circle:" + circle);
            if (endCount > 0) { // 如果当天日期大于结束日期
                int startCount = DateUtils
                        .daysBetween(startCalendar,
                                currentCalendar);
                LogUtils.log(logTag, "getIndexInPeroid start count:" + startCount
                        + "-->circle:" + circle);
                // In a later cycle the index is the offset into that cycle. For example, 58 days
                // after the start with a 28-day cycle gives 58 % 28 = 2; an offset above duration
                // − 1 gives −1.
                if (startCount >= circle) {
                    int singleOffset = startCount % circle;
                    if (singleOffset > perodDays - 1) {
                        return -1;
                    } else {
                        return singleOffset;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     *
     * 调理安神期
     */
    private boolean isInPeriod(Calendar currentCalendar, UserInfoDO userInfoDO, MenstrualTimeDO menstrualTimeDO) {
        // Starts false, and an exception thrown below leaves it false.
        boolean isInPeriod = false;
        try {
            int circle = userInfoDO.getPeriodCircle();
            int perodDays = userInfoDO.getPeriodDuration();
            Calendar startCalendar = menstrualTimeDO
                    .getLastPeriodFormatCalendar();
            Calendar endCalendar = (Calendar) startCalendar
                    .clone();
            endCalendar.add(Calendar.DAY_OF_YEAR, perodDays - 1);

            // True for every day from the start through the last period day, both inclusive.
            if (DateUtils.daysBetween(startCalendar, currentCalendar) >= 0
                    && DateUtils.daysBetween(currentCalendar, endCalendar) >= 0) {
                isInPeriod = true;
            } else if (DateUtils.daysBetween(startCalendar, currentCalendar) > 0) { // 如果当天日期大于结束日期
                int endCount = DateUtils.daysBetween(
                        endCalendar, currentCalendar);
                LogUtils.log(logTag, "isInPeroid end count:" + endCount + "-->circle:" + circle);
                // Later dates count only after a full cycle has passed. With a 28-day cycle and a
                // 5-day period, 30 days after the start gives 30 % 28 = 2 ≤ 4, so true; 20 days
                // gives false because 20 < 28.
                if(endCount>0) {
                    int startCount = DateUtils.daysBetween(startCalendar,
                            currentCalendar);
                    LogUtils.log(logTag, "isInPeroid start count:" + startCount + "-->circle:" + circle);
                    if (startCount >= circle) {
                        int singleOffset = startCount % circle;
                        if (singleOffset <= perodDays - 1) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isInPeriod;
    }

    /**
     * Builds the grid used once a full cycle has passed since the period start: row 0 is {4,
     * dayToNow + 10} and row 1 is {1, 1}. tempCalendar is the same object as foreCalendar, so
     * adding the cycle moves the caller's Calendar forward by one cycle.
     */
    private int[][] buildCalendarGrid(Calendar foreCalendar, int circle) {
        // Array.newInstance with {2, 2} gives a zero-filled 2×2 int array.
        int[][] status = (int[][]) Array.newInstance(int.class, new int[]{2, 2});
        Calendar tempCalendar = foreCalendar;
        tempCalendar.add(Calendar.DAY_OF_YEAR, circle);
        int dayToNow = DateUtils.daysBetween(tempCalendar,
                Calendar.getInstance());
        status[0][0] = 4;
        status[0][1] = dayToNow + 10;// 安全期
        // A sum of 33 or more becomes 32: a dayToNow of 5 gives 15, and one of 30 gives 40, which
        // is cut to 32.
        status[0][1] = status[0][1] >= 33 ? 32 : status[0][1];
        status[1][0] = 1;
        status[1][1] = 1;
        return status;
    }

    /**
     * 2一天图，一天文案，大于31，只显示1一屏的
     */
    public int[][] getStatusGrid(UserInfoDO userInfoDO, MenstrualTimeDO menstrualTimeDO) {
        // Each row is {phase code, day count}, with row 0 for today and row 1 for the following
        // day. With no menstrual record the zero-filled grid is returned.
        int[][] status = (int[][]) Array.newInstance(int.class, new int[]{2, 2});
        if(menstrualTimeDO!=null) {
            int circle = userInfoDO.getPeriodCircle();
            Calendar startCalendar = menstrualTimeDO
                    .getLastPeriodFormatCalendar();
            Calendar endCalendar = (Calendar) startCalendar
                    .clone();
            // As in getCycleStatus, the end here is start + duration - 1, the last period day.
            endCalendar.add(Calendar.DAY_OF_YEAR,
                    userInfoDO.getPeriodDuration() - 1);
            Calendar yuChanQiCal = userInfoDO.getYuChanQiFormatCalendar();
            if(yuChanQiCal!=null) {
                // If yuChanQiCal falls after the last period day, the window is moved so that it
                // ends on that date and starts duration − 1 days before it.
                if (DateUtils.daysBetween(endCalendar, yuChanQiCal) > 0) {
                    endCalendar = (Calendar) yuChanQiCal.clone();
                    startCalendar = (Calendar) endCalendar.clone();
                    startCalendar.add(Calendar.DAY_OF_YEAR, -userInfoDO.getPeriodDuration() + 1);
                }
            }
            // Every count from here on is taken against today rather than against a passed-in
            // date.
            int startCount = DateUtils.daysBetween(startCalendar,
                    Calendar.getInstance());
            if (startCount >= circle) { // 已超过一个周期
                status = buildCalendarGrid(startCalendar, circle);
            } else {
                int endCount = DateUtils.daysBetween(
                        Calendar.getInstance(), endCalendar);
                // endCount ≥ 0 means today is on or before the last period day. Row 0 becomes {1,
                // day number from 1}, so the first day gives {1, 1}. Row 1 moves on by a day, or
                // becomes {2, 1} when today is the last day.
                if (endCount >= 0) { // 月经
                    int tmp = DateUtils.daysBetween(
                            Calendar.getInstance(), endCalendar);
                    status[0][0] = 1;
                    status[0][1] = DateUtils.daysBetween(
                            startCalendar, Calendar.getInstance()) + 1;// 月经第几天
                    if (tmp == 0) {
                        status[1][0] = 2;
                        status[1][1] = 1;
                    } else {
                        status[1][0] = 1;
                        status[1][1] = status[0][1] + 1;
                    }
                } else { // 不是生理期
                    // preCal comes from DateUtils.skipByDays(start, cycle), and tmp is
                    // daysBetween(today, preCal); the phase is then chosen against 16 and 10.
                    Calendar preCal = DateUtils.skipByDays(startCalendar,
                            userInfoDO.getPeriodCircle());
                    int tmp = DateUtils.daysBetween(Calendar.getInstance(),
                            preCal);
                    if (tmp > fertileWindowLength) {
                        status[0][0] = 2;
                        Calendar checkCal = (Calendar) endCalendar.clone();
                        // Row 0 counts the days since the last period day: a daysBetween(end,
                        // today) of 3 gives {2, 3}, then {2, 4}. If that count exceeds the cycle
                        // length, cycle − duration − tmp + 1 is used instead.
                        if (DateUtils.daysBetween(checkCal, Calendar.getInstance()) > userInfoDO.getPeriodCircle()) {
                            status[0][1] = userInfoDO.getPeriodCircle() - userInfoDO.getPeriodDuration() - tmp + 1;
                        } else {
                            status[0][1] = DateUtils.daysBetween(checkCal, Calendar.getInstance());
                        }
                        status[1][0] = 2;
                        status[1][1] = status[0][1] + 1;// 接下来几天是安全期
                    } else if (tmp <= fertileWindowLength && tmp >= fertileWindowLength - 6) {
                        status[0][0] = 3;
                        // A tmp from 10 to 16 gives phase 3 with a count of 16 − tmp + 1. A tmp of
                        // 16 gives 1, and a tmp of 10 gives 7, with row 1 set to {4, 1}.
                        status[0][1] = fertileWindowLength - tmp + 1;
                        if (tmp == fertileWindowLength - 6) {
                            status[1][0] = 4;
                            status[1][1] = 1;
                        } else {
                            status[1][0] = 3;
                            status[1][1] = status[0][1] + 1;
                        }
                    } else {
                        status[0][0] = 4;
                        // Below 10, phase 4 counts 10 − tmp: a tmp of 9 gives 1, and a tmp of 1
                        // gives 9, with row 1 set to {1, 1}.
                        status[0][1] = (fertileWindowLength - 6) - tmp;
                        if (tmp == 1) {
                            status[1][0] = 1;
                            status[1][1] = 1;
                        } else {
                            status[1][0] = 4;
                            status[1][1] = status[0][1] + 1;
                        }
                    }
                }
            }
        }
        return status;
    }

}
