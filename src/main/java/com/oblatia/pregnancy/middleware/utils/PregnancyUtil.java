/*
 * Works out, for any target day, where it falls in a repeating menstrual cycle, how far it is from
 * ovulation, a percentage pregnancy chance and a short status text, and it also turns a due date
 * into pregnancy weeks and days. Most cycle methods follow one recipe. For a day after the last
 * recorded period, whole cycles since its start are counted (days / cycle), and that cycle starts
 * at last start + n × cycle. Ovulation falls at that start + cycle − lutealPhaseDays, and a window
 * runs from fertileDays before ovulation to four days after it. getPregnancyRate asks
 * getPeriodCategory for the phase, then asks a phase-specific helper for the index into a rate
 * table. One lazily created instance is shared, its instance fields are only read after
 * construction, and the static helpers need no instance.
 */
package com.oblatia.pregnancy.middleware.utils;

import android.content.Context;

import com.oblatia.framework.util.DateUtils;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.pregnancy.data.MenstrualTimeDO;
import com.oblatia.pregnancy.data.StatusModel;
import com.oblatia.pregnancy.data.UserInfoDO;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.Calendar;

/**
 * Date arithmetic for menstrual cycles, ovulation and pregnancy progress. Throughout,
 * DateUtils.daysBetween(a, b) is used as the whole-day count from a to b, positive when b is later. Cycle
 * methods take the last period start, a cycle length and a period length, and repeat that cycle
 * forward from the last start.
 */
public class PregnancyUtil {

    /**
     * Length of a full-term pregnancy in days; the pregnancy-day number is this minus the days
     * still left until the due date, so a due date 100 days away gives day 180.
     */
    public final static int FULL_TERM_DAYS = 280;
    private String logTag = "PregnancyUtil";
    /**
     * Single shared instance, created on the first call to getInstance and returned by every later
     * call.
     */
    private static PregnancyUtil instance;
    /**
     * Ovulation is placed this many days before the next cycle start: with a 28-day cycle that is
     * day 28 − 14 = 14 after the period start. It is also the multiplier in the before-ovulation
     * rate formula.
     */
    private int lutealPhaseDays = 14;
    /**
     * Days from the opening of the fertile window to ovulation; with ovulation on day 14 the
     * window opens on day 9. getStatusAndIndex also derives its ovulation-phase offsets from it
     * (fertileDays − 2 and fertileDays + 4).
     */
    private int fertileDays = 5;
    /**
     * Evaluates to 14 + 5 − 3 = 16, because both fields above are initialised first in declaration
     * order. getStatusTable compares the days left until startDay2 + nTimeInPeroid against it:
     * above 16, 10 to 16, and below 10 select three different rows.
     */
    private final int referenceDay = lutealPhaseDays + fertileDays - 3;
    /**
     * Percentages indexed by getDistanceToOvulation, the days since the fertile window opened. Its
     * ten entries cover ovulation − 5 to ovulation + 4, so ovulation day is index 5.
     */
    private int[] pregnancyRateTable = {34, 49, 64, 76, 87, 90, 86, 72, 52, 41};
    /**
     * Percentages indexed by getIndexInSafePeriodAfterOvulation. The post-window stretch runs from
     * ovulation + 5 to the day before the next start, which is nine days for any cycle length,
     * matching these nine entries (days 19 to 27 of a 28-day cycle).
     */
    private int[] postPeriodRateTable = {36, 26, 21, 17, 14, 11, 8, 4, 2};


    /**
     * Private, so getInstance is the only way to obtain an object.
     */
    private PregnancyUtil() {
    }

    /**
     * Only the package name "com.oblatia.yunqi" (case-insensitive) returns true. Any other package,
     * including "com.velmefen.yunqi", returns false.
     */
    public boolean isSecondaryPackage(Context c) {
        String sPackageName = PackageUtil.getPackageInfo(c).packageName;
        if ("com.velmefen.yunqi".equalsIgnoreCase(sPackageName)) {
            return false;
        } else if ("com.oblatia.yunqi".equalsIgnoreCase(sPackageName)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取给定的时间戳，当天的0点时间戳
     *
     * @param timeInMillis 给定的时间戳
     * @return
     */
    public long startOfDay(long timeInMillis) {
        //重置为0点0分0秒
        Calendar todayCalendar = Calendar.getInstance();
        // Calendar.getInstance uses the default time zone, so the result is local midnight of the
        // given instant; the same input can map to a different midnight under another zone.
        todayCalendar.setTimeInMillis(timeInMillis);
        // HOUR_OF_DAY rather than HOUR is cleared, so afternoon instants also fall back to 00:00
        // instead of 12:00.
        todayCalendar.set(Calendar.HOUR_OF_DAY, 0);
        todayCalendar.set(Calendar.MINUTE, 0);
        todayCalendar.set(Calendar.SECOND, 0);
        todayCalendar.set(Calendar.MILLISECOND, 0);
        return todayCalendar.getTimeInMillis();
    }


    /**
     * Lazily creates the shared instance. The lock is taken only while the field is still null,
     * and the second null check inside it stops two threads that both saw null from each building
     * an object.
     */
    public static PregnancyUtil getInstance() {
        if (instance == null) {
            synchronized (PregnancyUtil.class) {
                if (instance == null) {
                    instance = new PregnancyUtil();
                }
            }
        }
        return instance;
    }


    /**
     * Returns FULL_TERM_DAYS minus the days from now until calendarDueDay, minus one, floored at
     * 0. A due date 100 days away gives 280 − 100 − 1 = 179, and one 279 or more days away gives
     * 0. If daysBetween throws, the trace is printed and the starting value 1 is returned.
     */
    public int getRemainingDays(Calendar calendarDueDay) {
        int remainingDays = 1;

        try {
            //当前时间
            Calendar calendarNow = Calendar.getInstance();
            remainingDays = FULL_TERM_DAYS - DateUtils.daysBetween(calendarNow, calendarDueDay) - 1; //相差的天数
            if (remainingDays < 0) {
                remainingDays = 0;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return remainingDays;

    }

    /**
     * Puts calendarNow in status 1 (inside a period; index from getPeriodIndex) or status 2 (from
     * the day after the period to ovulation − 3). Status 3 covers ovulation − 2 to ovulation + 4,
     * and status 4 the days after that up to the next cycle start. Each index counts from 0 at the
     * start of its phase. A null menstrualTimeDO, or a day before the last recorded period,
     * returns the StatusModel as constructed. userInfoDO must be non-null whenever menstrualTimeDO
     * is.
     */
    public StatusModel getStatusAndIndexByUser(Calendar calendarNow, UserInfoDO userInfoDO, MenstrualTimeDO menstrualTimeDO) {
        StatusModel statusModel = new StatusModel();
        if (menstrualTimeDO != null) {
            int period = userInfoDO.getPeriodCircle();
            // A stored cycle of 0 falls back to 28 for the arithmetic here, while
            // isInMenstrualPeriod and getPeriodIndex read the stored value as it is.
            int nCircle = period == 0 ? 28 : period;
            int nTimeInPeroid = userInfoDO.getPeriodDuration();
            Calendar calendarLast = menstrualTimeDO.getLastPeriodFormatCalendar();
            // Cloned before add because Calendar.add changes the object in place, and calendarLast
            // is reused as the anchor below.
            Calendar calendarLastEnd = (Calendar) calendarLast.clone();
            calendarLastEnd.add(Calendar.DATE, nTimeInPeroid - 1);
            if (isInMenstrualPeriod(calendarNow, userInfoDO, menstrualTimeDO)) {
                //当天处于调理安神期
                int index = getPeriodIndex(calendarNow, userInfoDO, menstrualTimeDO);
                statusModel.status = 1;
                statusModel.index = index;
            } else {
                // Only days after the last period's final day get a phase here; a day before the
                // last start is outside a period and leaves the model unchanged.
                if (DateUtils.daysBetween(calendarLastEnd, calendarNow) > 0) {//当天在最后一次经期之后

                    int curcount = DateUtils.daysBetween(calendarLast, calendarNow);
                    // At one full cycle or more since the last start, the cycle containing
                    // calendarNow is rebuilt; otherwise the first cycle after the last start is
                    // used directly.
                    if (curcount >= nCircle) {//当大于月经间隔的时候

                        // Whole cycles elapsed: 40 days with a 28-day cycle gives 1, so the
                        // current cycle starts on day 28 and its period ends on day 32 for a 5-day
                        // duration.
                        int nn = curcount / nCircle;  //n个周期
                        Calendar tmpStart = (Calendar) calendarLast.clone();
                        tmpStart.add(Calendar.DATE, nn * nCircle);

                        Calendar tmpEnd = (Calendar) tmpStart.clone();
                        tmpEnd.add(Calendar.DATE, nTimeInPeroid - 1);

                        //排卵日
                        Calendar tmp_pailuanri = (Calendar) tmpStart.clone();
                        // Ovulation = cycle start + cycle − lutealPhaseDays; for the cycle
                        // starting on day 28 that is day 42.
                        tmp_pailuanri.add(Calendar.DATE, nCircle);
                        tmp_pailuanri.add(Calendar.DATE, -lutealPhaseDays);//往前推14天
                        //安全期开始
                        Calendar tmp_anquanqi_pre_start_day = (Calendar) tmp_pailuanri.clone();
                        // The fertile window opens five days before ovulation (day 37 in the
                        // example); the literal equals the default fertileDays used by the
                        // parameter-based methods.
                        tmp_anquanqi_pre_start_day.add(Calendar.DATE, -5);
                        // 安全期3
                        Calendar tmp_anquanqi_after_start_day = (Calendar) tmp_pailuanri.clone();
                        // The window closes four days after ovulation (day 46); status 4 starts
                        // the day after.
                        tmp_anquanqi_after_start_day.add(Calendar.DATE, +4);

                        // 排卵期前一天
                        Calendar tmp_pailuanri_front = (Calendar) tmp_anquanqi_pre_start_day.clone();
                        // Last day that can still be status 2: window start + 2, i.e. ovulation −
                        // 3 (day 39).
                        tmp_pailuanri_front.add(Calendar.DAY_OF_MONTH, +2);//2

                        //尚未进入下一次月经开始日期之前， 周期内调月经安神期    相差天数
                        int realDate = DateUtils.daysBetween(tmpEnd, calendarNow) - 1;

                        // calendarNow is already past the last period here, so the second test,
                        // now ≤ ovulation − 3, decides the phase. Its index counts from the day
                        // after this cycle's period end: day 33 gives 33 − 32 − 1 = 0.
                        if (DateUtils.daysBetween(calendarLast, calendarNow) >= 0
                                && DateUtils.daysBetween(calendarNow, tmp_pailuanri_front) >= 0) {//排卵日之前,安全期调整
                            //经期信息
                            statusModel.status = 2;
                            statusModel.index = realDate;
                        } else {
                            //排卵开始
                            Calendar tmp_penluangqi_start_day = (Calendar) tmp_anquanqi_pre_start_day.clone();
                            // The ovulation phase runs from window start + 3 to window start + 9,
                            // i.e. ovulation − 2 to ovulation + 4 (days 40 to 46). Its index is 0
                            // on the first day.
                            tmp_penluangqi_start_day.add(Calendar.DAY_OF_MONTH, +3);
                            Calendar tmp_penluangqi_end_day = (Calendar) tmp_anquanqi_pre_start_day.clone();
                            tmp_penluangqi_end_day.add(Calendar.DAY_OF_MONTH, +9);
                            // 相差几天
                            realDate = DateUtils.daysBetween(tmp_penluangqi_start_day, calendarNow);

                            if (DateUtils.daysBetween(tmp_penluangqi_start_day, calendarNow) >= 0
                                    && DateUtils.daysBetween(calendarNow, tmp_penluangqi_end_day) >= 0) {//处于排卵期
                                statusModel.status = 3;
                                statusModel.index = realDate;
                            } else {//安全期2
                                // The variable is reused for the next cycle start (day 56). Status
                                // 4 covers the days after the window close up to it, with index 0
                                // on day 47. A day matching no test keeps the constructed status
                                // and index.
                                tmp_penluangqi_start_day = (Calendar) tmpStart.clone();
                                tmp_penluangqi_start_day.add(Calendar.DAY_OF_MONTH, nCircle);
                                //相差几天
                                realDate = DateUtils.daysBetween(tmp_anquanqi_after_start_day, calendarNow) - 1;
                                if (DateUtils.daysBetween(tmp_anquanqi_after_start_day, calendarNow) >= 0
                                        && DateUtils.daysBetween(calendarNow, tmp_penluangqi_start_day) >= 0) {
                                    statusModel.status = 4;
                                    statusModel.index = realDate;
                                }
                            }
                        }
                    } else {  //当小于月经间隔的时候也就是下一次排卵前
                        // First cycle after the last period, laid out the same way from
                        // calendarLast: a 28-day cycle gives ovulation on day 14 and a window on
                        // days 9 to 18.
                        Calendar tmp_pailuanri = (Calendar) calendarLast.clone();
                        tmp_pailuanri.add(Calendar.DAY_OF_MONTH, nCircle);
                        tmp_pailuanri.add(Calendar.DAY_OF_MONTH, -lutealPhaseDays);//往前推14天
                        Calendar tmp_anquanqi_pre_start_day = (Calendar) tmp_pailuanri
                                .clone();
                        tmp_anquanqi_pre_start_day.add(Calendar.DAY_OF_MONTH, -5);
                        Calendar tmp_anquanqi_after_tart_day = (Calendar) tmp_pailuanri
                                .clone();
                        tmp_anquanqi_after_tart_day.add(Calendar.DAY_OF_MONTH, +4);
                        Calendar tmp_pailuanri_front = (Calendar) tmp_anquanqi_pre_start_day
                                .clone();
                        tmp_pailuanri_front.add(Calendar.DATE, +2);
                        //尚未进入下一次月经开始日期之前，周期内调月经安神期  相差天数
                        int realDate = DateUtils.daysBetween(calendarLastEnd, calendarNow) - 1;
                        // The status 2 index counts from the day after the last period end: with a
                        // 5-day period, day 5 gives 5 − 4 − 1 = 0 and day 11 gives 6.
                        if (DateUtils.daysBetween(calendarLast, calendarNow) >= 0
                                && DateUtils.daysBetween(calendarNow, tmp_pailuanri_front) >= 0) {//排卵日之前，安全期1
                            //经期期间
                            statusModel.status = 2;
                            statusModel.index = realDate;
                        } else { //安全期1 <= x <= 安全期3
                            // 排卵开始 (安全期1 + 3)
                            Calendar tmp_penluangqi_start_day = (Calendar) tmp_anquanqi_pre_start_day
                                    .clone();
                            tmp_penluangqi_start_day.add(Calendar.DAY_OF_MONTH, +3);
                            Calendar tmp_penluangqi_end_day = (Calendar) tmp_anquanqi_pre_start_day
                                    .clone();
                            tmp_penluangqi_end_day.add(Calendar.DAY_OF_MONTH, +9);
                            // Status 3 covers days 12 to 18 of this first cycle, with index 0 to
                            // 6.
                            realDate = DateUtils.daysBetween(tmp_penluangqi_start_day, calendarNow);
                            if (DateUtils.daysBetween(tmp_penluangqi_start_day, calendarNow) >= 0
                                    && DateUtils.daysBetween(calendarNow,
                                    tmp_penluangqi_end_day) >= 0) {//处于排卵期
                                statusModel.status = 3;//排卵
                                statusModel.index = realDate;
                            } else { //安全期2
                                // Next cycle start = calendarLast + cycle (day 28); status 4 days
                                // 19 to 27 get index 0 to 8, and day 28 is already caught as a
                                // period day.
                                tmp_penluangqi_start_day = (Calendar) calendarLast.clone();
                                tmp_penluangqi_start_day.add(Calendar.DAY_OF_MONTH, nCircle);
                                realDate = DateUtils.daysBetween(tmp_anquanqi_after_tart_day, calendarNow) - 1;
                                if (DateUtils.daysBetween(tmp_anquanqi_after_tart_day, calendarNow) >= 0
                                        && DateUtils.daysBetween(calendarNow, tmp_penluangqi_start_day) >= 0) {//处于安全期2
                                    statusModel.status = 4;
                                    statusModel.index = realDate;
                                }
                            }
                        }
                    }
                }
            }
        }
        return statusModel;
    }

    /**
     * @param tagCal
     * @param nCircle       周期
     * @param nTimeInPeroid 经期
     * @param lastDate      最后一个月经开始日
     */
    public StatusModel getStatusAndIndex(Calendar tagCal, int nCircle, int nTimeInPeroid, Calendar lastDate) {

        // Parameter version of getStatusAndIndexByUser, with the same status codes 1 to 4 and
        // phase boundaries, but offsets derived from fertileDays. The status 1 test passes the raw
        // nCircle, while the arithmetic below uses circle, which maps 0 to 28.
        StatusModel statusModel = new StatusModel();

        int circle = nCircle == 0 ? 28 : nCircle;
        Calendar calendarLastEnd = (Calendar) lastDate.clone();
        calendarLastEnd.add(Calendar.DATE, nTimeInPeroid - 1);

        // isInPeriod covers both the last recorded period and the matching days of later cycles,
        // so status 1 can come from either.
        if (isInPeriod(tagCal, nCircle, nTimeInPeroid, lastDate)) {
            int count = getIndexInPeriod(tagCal, nCircle, nTimeInPeroid, lastDate);
            statusModel.status = 1;
            statusModel.index = count;
            LogUtils.d(logTag, "-->getStatusAndIndex 调理安神期：" + count);
        } else {
            // Days from the last period's final day. Zero or less, on a day that is not a period
            // day, means the day is before the last start, so only a log line is written and the
            // model stays as constructed.
            int count = DateUtils.daysBetween(calendarLastEnd, tagCal);//tag与最后一次结束的周期数
            LogUtils.d(logTag, "getStatusAndIndex 距离结束：" + count);
            if (count <= 0)//如果是在结束之前，直接返回
            {
                LogUtils.d(logTag, "getStatusAndIndex 异常，当天在最后一次经期之前");
            } else {
                count = DateUtils.daysBetween(lastDate, tagCal); //tag与上参照日周期数
                LogUtils.d(logTag, "getStatusAndIndex 距离开始：" + count);
                // At a full cycle or more, nn = count / circle finds the current cycle: count 40
                // with circle 28 gives a start on day 28, period end on day 32 (5-day period) and
                // ovulation on day 42.
                if (count >= circle)//大于等于当前周期
                {
                    int nn = count / circle;  //n个周期
                    Calendar tmpStart = (Calendar) lastDate.clone();
                    tmpStart.add(Calendar.DATE, nn * circle);
                    Calendar tmpEnd = (Calendar) tmpStart.clone();
                    tmpEnd.add(Calendar.DATE, nTimeInPeroid - 1);

                    Calendar tmp_pailuanri = (Calendar) tmpStart.clone();
                    tmp_pailuanri.add(Calendar.DATE, circle);
                    tmp_pailuanri.add(Calendar.DATE, -lutealPhaseDays);//往前推N天


                    Calendar tmp_anquanqi_pre_start_day = (Calendar) tmp_pailuanri.clone();
                    // The window opens fertileDays before ovulation (day 37).
                    tmp_anquanqi_pre_start_day.add(Calendar.DAY_OF_MONTH, -fertileDays);

                    Calendar tmp_anquanqi_after_tart_day = (Calendar) tmp_pailuanri.clone();
                    tmp_anquanqi_after_tart_day.add(Calendar.DAY_OF_MONTH, 4);

                    Calendar tmp_pailuanri_front = (Calendar) tmp_anquanqi_pre_start_day.clone();
                    // Ovulation − 3 (day 39) is the last status 2 day.
                    tmp_pailuanri_front.add(Calendar.DATE, 2);//排卵期前一天

                    // The status 2 index counts from the day after this cycle's period end, so day
                    // 33 gives 0.
                    count = DateUtils.daysBetween(tmpEnd, tagCal) - 1;
                    if (DateUtils.daysBetween(lastDate, tagCal) >= 0
                            && DateUtils.daysBetween(tagCal, tmp_pailuanri_front) >= 0)//排卵日之前
                    {
                        //经期信息
                        statusModel.status = 2;
                        statusModel.index = count;
                    } else {
                        Calendar tmp_penluangqi_start_day = (Calendar) tmp_anquanqi_pre_start_day.clone();
                        // fertileDays − 2 and fertileDays + 4 from the window start place the
                        // ovulation phase at ovulation − 2 to ovulation + 4 (days 40 to 46),
                        // indexed from 0.
                        tmp_penluangqi_start_day.add(Calendar.DAY_OF_MONTH, fertileDays - 2);
                        Calendar tmp_penluangqi_end_day = (Calendar) tmp_anquanqi_pre_start_day.clone();
                        tmp_penluangqi_end_day.add(Calendar.DAY_OF_MONTH, fertileDays + 4);
                        count = DateUtils.daysBetween(tmp_penluangqi_start_day, tagCal);

                        if (DateUtils.daysBetween(tmp_penluangqi_start_day, tagCal) >= 0
                                && DateUtils.daysBetween(tagCal, tmp_penluangqi_end_day) >= 0)//处于排卵期
                        {
                            statusModel.status = 3;
                            statusModel.index = count;
                        } else//安全期2
                        {
                            // The next cycle start (day 56) bounds status 4.
                            Calendar tmp_penluangqi_after_start_day = (Calendar) tmpStart.clone();
                            tmp_penluangqi_after_start_day.add(Calendar.DAY_OF_MONTH, circle);
                            // Status 4 index: day 47 gives 47 − 46 − 1 = 0.
                            count = DateUtils.daysBetween(tmp_anquanqi_after_tart_day, tagCal) - 1;
                            if (DateUtils.daysBetween(tmp_anquanqi_after_tart_day, tagCal) >= 0
                                    && DateUtils.daysBetween(tagCal, tmp_penluangqi_after_start_day) >= 0) {
                                statusModel.status = 4;
                                statusModel.index = count;
                            }
                        }
                    }
                } else {  //小于当前周期
                    // First cycle after the last period, the same offsets from lastDate: a 28-day
                    // cycle with a 5-day period gives status 2 on days 5–11, 3 on days 12–18 and 4
                    // on days 19–27.
                    Calendar tmp_pailuanri = (Calendar) lastDate.clone();
                    tmp_pailuanri.add(Calendar.DAY_OF_MONTH, circle);
                    tmp_pailuanri.add(Calendar.DAY_OF_MONTH, -lutealPhaseDays);//往前推14天
                    Calendar tmp_anquanqi_pre_start_day = (Calendar) tmp_pailuanri
                            .clone();
                    tmp_anquanqi_pre_start_day.add(Calendar.DAY_OF_MONTH, -fertileDays);
                    Calendar tmp_anquanqi_after_tart_day = (Calendar) tmp_pailuanri
                            .clone();
                    tmp_anquanqi_after_tart_day.add(Calendar.DAY_OF_MONTH, 4);
                    Calendar tmp_pailuanri_front = (Calendar) tmp_anquanqi_pre_start_day
                            .clone();

                    tmp_pailuanri_front.add(Calendar.DATE, 2);
                    // Counted from the day after lastDate's period end, so day 5 gives 0.
                    count = DateUtils.daysBetween(calendarLastEnd, tagCal) - 1;
                    if (DateUtils.daysBetween(lastDate, tagCal) >= 0
                            && DateUtils.daysBetween(tagCal, tmp_pailuanri_front) >= 0) {
                        statusModel.status = 2;
                        statusModel.index = count;
                    } else {
                        Calendar tmp_penluangqi_start_day = (Calendar) tmp_anquanqi_pre_start_day
                                .clone();
                        tmp_penluangqi_start_day.add(Calendar.DAY_OF_MONTH, fertileDays - 2);
                        Calendar tmp_penluangqi_end_day = (Calendar) tmp_anquanqi_pre_start_day
                                .clone();
                        tmp_penluangqi_end_day.add(Calendar.DAY_OF_MONTH, fertileDays + 4);
                        count = DateUtils.daysBetween(tmp_penluangqi_start_day, tagCal);
                        if (DateUtils.daysBetween(tmp_penluangqi_start_day, tagCal) >= 0
                                && DateUtils.daysBetween(tagCal,
                                tmp_penluangqi_end_day) >= 0) {
                            statusModel.status = 3;
                            statusModel.index = count;
                        } else {
                            Calendar tmp_penluangqi_after_start_day = (Calendar) lastDate.clone();
                            tmp_penluangqi_after_start_day.add(Calendar.DAY_OF_MONTH, circle);
                            count = DateUtils.daysBetween(tmp_anquanqi_after_tart_day, tagCal) - 1;
                            if (DateUtils.daysBetween(tmp_anquanqi_after_tart_day, tagCal) >= 0
                                    && DateUtils.daysBetween(tagCal, tmp_penluangqi_after_start_day) >= 0) {
                                statusModel.status = 4;
                                statusModel.index = count;
                            }
                        }
                    }
                }
            }
        }

        return statusModel;
    }

    /**
     * 获取月经期或排卵日文案，不在月经期且不是排卵日时，显示距离排卵日还有几天
     *
     * @return String
     */
    public String getPeriodStatusText(Calendar tagCal, int nCircle, int nTimeInPeroid, Calendar lastDate) {
        String strDetail;
        // The period test runs first, so a period day never reports ovulation. Ovulation is tested
        // before the countdown, which would give 0 on that day.
        if (isInPeriod(tagCal, nCircle, nTimeInPeroid, lastDate)) {
            // getIndexInPeriod is 0-based, so +1 gives the 1-based day number shown in the text.
            strDetail = StringUtils.concat("今天是月经期第", (getIndexInPeriod(tagCal, nCircle, nTimeInPeroid, lastDate) + 1), "天");
        } else if (isOvulationDay(tagCal, nCircle, nTimeInPeroid, lastDate)) {
            strDetail = "今天是排卵日";
        } else {
            int count = getDaysToNextOvulation(tagCal, nCircle, nTimeInPeroid, lastDate);//相差天数
            // A negative count means ovulation is still ahead in this cycle, and its absolute
            // value is the days left. Zero or more is already the days until the next cycle's
            // ovulation: day 20 of a 28-day cycle gives 22.
            if (count < 0) {
                strDetail = StringUtils.concat("距排卵日还有", Math.abs(count), "天");
            } else {
                strDetail = StringUtils.concat("距离下次排卵日还有", count, "天");
            }
        }
        return strDetail;
    }


    /**
     * 调理安神期 第几天，不处于月经期时返回 -1
     *
     * @return int
     */
    public int getIndexInPeriod(Calendar tagCal, int nCircle,
                                int nTimeInPeroid, Calendar lastDate) {
        try {
            if (!isInPeriod(tagCal, nCircle, nTimeInPeroid, lastDate)) {
                LogUtils.d(logTag, "不处于月经");
                return -1;
            }
            Calendar calendarLastEnd = (Calendar) lastDate.clone();
            calendarLastEnd.add(Calendar.DATE, nTimeInPeroid - 1);
            int realDate;
            realDate = DateUtils.daysBetween(lastDate, tagCal);
            // Inside the last recorded period the index is the days since its start, 0 to
            // nTimeInPeroid − 1.
            if (realDate >= 0 && DateUtils.daysBetween(tagCal, calendarLastEnd) >= 0) {//当处于期间
                return realDate;

            }
            realDate = DateUtils.daysBetween(calendarLastEnd, tagCal);
            LogUtils.d(logTag, "getIndexInPeroid end count:" + realDate + "-->circle:" + nCircle);
            // For later cycles, the days since the last start modulo the cycle give the position
            // in the current cycle: day 30 of a 28-day cycle gives 2, and a remainder past the
            // period length gives -1. Days after the last period but within the first cycle fall
            // through to -1.
            if (realDate > 0) {
                realDate = DateUtils.daysBetween(lastDate, tagCal);
                LogUtils.d(logTag, "getIndexInPeroid start count:" + realDate + "-->circle:" + nCircle);
                if (realDate >= nCircle) {
                    realDate = realDate % nCircle;
                    if (realDate > nTimeInPeroid - 1)//如果距离息差剩余大于经期
                        realDate = -1;
                    return realDate;
                }
            }
            return -1;
        } catch (Exception e) {
            // Failures are printed and reported as -1, the same value as for a day outside a
            // period.
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 距离下次排卵日相差天数
     *
     * @return int
     */
    private int getDaysToNextOvulation(Calendar tagCal, int nCircle,
                                       int nTimeInPeroid, Calendar lastDate) {
        try {
            Calendar calendaLasttEnd = (Calendar) lastDate.clone();

            calendaLasttEnd.add(Calendar.DATE, nTimeInPeroid - 1);
            int result = DateUtils.daysBetween(lastDate, tagCal);
            // Days inside the last period, and days on or before its start, both return -1.
            if (result >= 0 && DateUtils.daysBetween(tagCal, calendaLasttEnd) >= 0) {//当处于期间
                return -1;
            }
            if (DateUtils.daysBetween(lastDate, tagCal) <= 0) {
                return -1;
            }
            int realDate;
            realDate = DateUtils.daysBetween(calendaLasttEnd, tagCal);
            // The result is day − ovulation while ovulation is not yet past: day 10 of a 28-day
            // cycle gives -4, and ovulation day gives 0. After ovulation, nCircle − (day −
            // ovulation) is the days to the next cycle's ovulation: day 20 gives 28 − 6 = 22.
            if (realDate > 0) {
                //相差天数
                realDate = DateUtils.daysBetween(lastDate, tagCal);
                //在下次betup 潜水期
                if (realDate < nCircle) {
                    //排卵

                    Calendar tmp_pailuanri = (Calendar) lastDate.clone();

                    tmp_pailuanri.add(Calendar.DAY_OF_MONTH, nCircle);
                    tmp_pailuanri.add(Calendar.DAY_OF_MONTH, -lutealPhaseDays);//往前推14天
                    //相差的天数
                    realDate = DateUtils.daysBetween(tmp_pailuanri, tagCal);
                    if (realDate > 0) {
                        realDate = nCircle - realDate;
                    }
                    return realDate;
                } else {
                    // For later cycles the same rule uses the ovulation of the cycle holding the
                    // day: day 40 gives cycle start 28 and ovulation 42, so -2.
                    int nn = realDate / nCircle;

                    Calendar tmpStart = (Calendar) lastDate.clone();
                    tmpStart.add(Calendar.DATE, nn * nCircle);

                    Calendar tmpEnd = (Calendar) tmpStart.clone();
                    tmpEnd.add(Calendar.DATE, nTimeInPeroid - 1);
                    //排卵日
                    Calendar pailuanri = (Calendar) tmpStart.clone();
                    pailuanri.add(Calendar.DATE, nCircle);
                    pailuanri.add(Calendar.DATE, -lutealPhaseDays);//往前推14天

                    realDate = DateUtils.daysBetween(pailuanri, tagCal);
                    if (realDate > 0) {
                        return nCircle - realDate;
                    } else if (realDate <= 0) {
                        return realDate;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * True only when the day equals the ovulation day, cycle start + nCircle − lutealPhaseDays, of
     * the cycle it falls in: days 14, 42 and 70 for a 28-day cycle. Days in the last period, days
     * up to its start and caught exceptions give false.
     */
    private boolean isOvulationDay(Calendar tagCal, int nCircle,
                                   int nTimeInPeroid, Calendar lastDate) {
        boolean bIsPaiLuan = false;
        try {
            Calendar calendaLasttEnd = (Calendar) lastDate.clone();
            calendaLasttEnd.add(Calendar.DATE, nTimeInPeroid - 1);
            //如果处于月经期间，或在最后一次经期之前，则不是排卵日
            if ((DateUtils.daysBetween(lastDate, tagCal) >= 0 && DateUtils.daysBetween(tagCal, calendaLasttEnd) >= 0)
                    || (DateUtils.daysBetween(lastDate, tagCal) <= 0)) {
                return bIsPaiLuan;
            } else {
                if (DateUtils.daysBetween(lastDate, tagCal) > 0 && DateUtils.daysBetween(calendaLasttEnd, tagCal) > 0) {
                    int realDate = DateUtils.daysBetween(lastDate, tagCal);
                    //在下次betup 潜水期
                    if (realDate < nCircle) {
                        //排卵日
                        Calendar tmp_pailuanri = (Calendar) lastDate.clone();
                        tmp_pailuanri.add(Calendar.DAY_OF_MONTH, nCircle);
                        tmp_pailuanri.add(Calendar.DAY_OF_MONTH, -lutealPhaseDays);//往前推14天

                        //是否为排卵
                        if (DateUtils.daysBetween(tmp_pailuanri, tagCal) == 0)//如果在排卵日
                        {
                            bIsPaiLuan = true;
                        }
                    } else {
                        // nn whole cycles since the last start select the cycle. Day 45 of a
                        // 28-day cycle gives start 28 and ovulation 42, so the result is false.
                        int nn = realDate / nCircle;
                        Calendar tmpStart = (Calendar) lastDate.clone();
                        tmpStart.add(Calendar.DATE, nn * nCircle);
                        Calendar tmpEnd = (Calendar) tmpStart.clone();
                        tmpEnd.add(Calendar.DATE, nTimeInPeroid - 1);
                        //排卵日
                        Calendar pailuanri = (Calendar) tmpStart.clone();
                        pailuanri.add(Calendar.DATE, nCircle);
                        pailuanri.add(Calendar.DATE, -lutealPhaseDays);//往前推14天


                        if (DateUtils.daysBetween(pailuanri, tagCal) == 0)// 排卵日
                        {
                            bIsPaiLuan = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bIsPaiLuan;
    }

    /**
     * 当前时间是否在月经期间
     *
     * @param calendarNow
     * @param userInfoDO
     * @param menstrualTimeDO
     */
    private boolean isInMenstrualPeriod(Calendar calendarNow, UserInfoDO userInfoDO, MenstrualTimeDO menstrualTimeDO) {
        boolean bPeriodal = false;
        try {
            int periodCircle = userInfoDO.getPeriodCircle();
            int nTimeInPeroid = userInfoDO.getPeriodDuration();
            Calendar calendarLast = menstrualTimeDO.getLastPeriodFormatCalendar();
            Calendar calendarLastEnd = (Calendar) calendarLast.clone();
            calendarLastEnd.add(Calendar.DATE, nTimeInPeroid - 1);
            // The last recorded period spans its start to start + duration − 1 inclusive, so a
            // 5-day period starting on day 0 covers days 0 to 4.
            if (DateUtils.daysBetween(calendarLast, calendarNow) >= 0 && DateUtils.daysBetween(calendarNow, calendarLastEnd) >= 0) {//当处于期间
                bPeriodal = true;
            } else if (DateUtils.daysBetween(calendarLast, calendarNow) > 0 && DateUtils.daysBetween(calendarLastEnd, calendarNow) > 0) {
                // No period is projected within the first cycle after the last start. From one
                // cycle on, day % cycle within the duration counts: day 30 gives 2 ≤ 4, true, and
                // day 33 gives 5, false. A stored cycle of 0 makes % throw ArithmeticException,
                // which is caught and gives false.
                int realDate = DateUtils.daysBetween(calendarLast, calendarNow);
                //在下次betup 潜水期
                if (realDate < periodCircle) {
                    bPeriodal = false;
                } else {
                    realDate = realDate % periodCircle;
                    bPeriodal = realDate <= nTimeInPeroid - 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bPeriodal;
    }


    /**
     * Parameter twin of isInMenstrualPeriod. It is true within the last recorded period, or, from
     * one full cycle after its start, when (days since start) % nCircle is below nTimeInPeroid.
     * Days before the last start and days in the first cycle after the period give false.
     */
    private boolean isInPeriod(Calendar tagCal, int nCircle,
                               int nTimeInPeroid, Calendar lastDate) {
        boolean bPeriodal = false;
        try {
            Calendar calendarLastEnd = (Calendar) lastDate.clone();
            calendarLastEnd.add(Calendar.DATE, nTimeInPeroid - 1);
            int realDate;
            //最后一次开始日距离
            realDate = DateUtils.daysBetween(lastDate, tagCal);
            if (realDate >= 0 && DateUtils.daysBetween(tagCal, calendarLastEnd) >= 0) {//当处于期间
                return true;

            }
            if (DateUtils.daysBetween(lastDate, tagCal) > 0) {
                //最后一次结束日距离
                realDate = DateUtils.daysBetween(calendarLastEnd, tagCal);
                LogUtils.d(logTag, "isInPeroid end count:" + realDate + "-->circle:" + nCircle);
                if (realDate > 0) {
                    //最后一次开始日距离
                    realDate = DateUtils.daysBetween(lastDate, tagCal);

                    LogUtils.d(logTag, "isInPeroid start count:" + realDate + "-->circle:" + nCircle);
                    if (realDate >= nCircle) {
                        realDate = realDate % nCircle;
                        bPeriodal = realDate <= nTimeInPeroid - 1;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bPeriodal;
    }

    /**
     * 某天的怀孕几率（百分比），同getPregnancyRate
     */
    public int calculatePregnancyRate(Calendar tagCal, int nCircle,
                                      int nTimeInPeroid, Calendar lastDate) {
        return getPregnancyRate(tagCal, nCircle, nTimeInPeroid, lastDate);
    }

    /**
     * Percentage chance for a day, chosen by getPeriodCategory. Case 1 indexes pregnancyRateTable
     * by days since the fertile window opened. Case 2 uses a six-step pattern by period day, and
     * case 3 gives 90. Case 0 uses postPeriodRateTable after the window or a linear formula before
     * it. Unmatched indexes and caught exceptions leave 0.
     */
    public int getPregnancyRate(Calendar tagCal, int nCircle,
                                int nTimeInPeroid, Calendar lastDate) {
        int nRate = 0;
        try {
            //先判断当前日期是在排卵日及排卵日之前还是排卵日之后
            switch (getPeriodCategory(tagCal, nCircle, nTimeInPeroid, lastDate)) {
                case 0:
                    //安全期，排卵期之前
                    int realDate = getIndexInSafePeriodAfterOvulation(tagCal, nCircle, nTimeInPeroid, lastDate);
                    // Post-window days map 0..8 onto postPeriodRateTable: day 19 of a 28-day cycle
                    // gives 36. A day before the window gets -1 here and falls through to
                    // getIndexInSafePeriodBeforeOvulation, whose value is used as the percentage
                    // itself.
                    if (realDate >= 0 && realDate < postPeriodRateTable.length) {
                        nRate = postPeriodRateTable[realDate];
                    } else {
                        nRate = getIndexInSafePeriodBeforeOvulation(tagCal, nCircle, nTimeInPeroid, lastDate);
                    }
                    break;
                case 1:
                    //排卵期，排卵日之前
                    int distance = getDistanceToOvulation(tagCal, nCircle, nTimeInPeroid, lastDate);

                    // Window days index 0..9: with a 28-day cycle, day 14 (ovulation) is index 5
                    // and gives 90. Negative or too-large distances leave 0.
                    if (distance < pregnancyRateTable.length && distance >= 0) {
                        nRate = pregnancyRateTable[distance];
                    }
                    break;

                case 2:
                    //月经期
                    //2 -3 - 4 - 5  -  4 -  3
                    int nIndex = getIndexInPeriod(tagCal, nCircle, nTimeInPeroid, lastDate);
                    // Period-day pattern. nIndex 6 or more repeats it through the modulo (index 7
                    // gives 3), and -1 leaves 0.
                    int a[] = {2, 3, 4, 5, 4, 3};
                    if (nIndex >= a.length) {
                        nRate = a[nIndex % a.length];
                    } else if (nIndex >= 0)
                        nRate = a[nIndex];
                    break;
                case 3:
                    //排卵日
                    nRate = 90;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nRate;

    }

    /**
     * Returns 2 for days in the last recorded period or in the period of the cycle the day falls
     * in. It returns 1 for days from ovulation − fertileDays to ovulation + 4 of that cycle. It
     * returns 0 otherwise, including days before the last start and caught exceptions.
     */
    public int getPeriodCategory(Calendar tagCal, int nCircle, int nTimeInPeroid, Calendar lastDate) {
        try {
            Calendar calendarLastEnd = (Calendar) lastDate.clone();
            calendarLastEnd.add(Calendar.DATE, nTimeInPeroid - 1);

            //0安全期；1排卵期；2月经期；3排卵日
            //当前处于月经期间
            if (DateUtils.daysBetween(lastDate, tagCal) >= 0 && DateUtils.daysBetween(tagCal, calendarLastEnd) >= 0) {
                return 2;
            } else {
                //相差天数
                int realDate;
                //在当天上一次betup 之前
                if (DateUtils.daysBetween(lastDate, tagCal) <= 0) {
                    return 0;
                } else {
                    realDate = DateUtils.daysBetween(calendarLastEnd, tagCal);
                    if (realDate > 0) {
                        realDate = DateUtils.daysBetween(lastDate, tagCal);
                        // From one full cycle on, the cycle holding the day is rebuilt from nn =
                        // days / nCircle: day 30 of a 28-day cycle with a 5-day period lands in
                        // days 28–32 and gives 2.
                        if (realDate >= nCircle) {
                            int nn = realDate / nCircle;
                            Calendar calendarStart = (Calendar) lastDate.clone();
                            calendarStart.add(Calendar.DATE, nn * nCircle);
                            Calendar calendarEnd = (Calendar) calendarStart.clone();
                            calendarEnd.add(Calendar.DATE, nTimeInPeroid - 1);
                            //当处于期间
                            if ((DateUtils.daysBetween(calendarStart, tagCal) >= 0 && DateUtils.daysBetween(tagCal, calendarEnd) >= 0)) {
                                return 2; //经期
                            } else {
                                //排卵日期
                                Calendar tmp_pailuanri = (Calendar) calendarStart.clone();
                                tmp_pailuanri.add(Calendar.DAY_OF_MONTH, nCircle);
                                tmp_pailuanri.add(Calendar.DAY_OF_MONTH, -lutealPhaseDays);//往前推14天

                                //排卵期
                                Calendar tmp_anquanqi_pre_start_day = (Calendar) tmp_pailuanri.clone();
                                tmp_anquanqi_pre_start_day.add(Calendar.DAY_OF_MONTH, -fertileDays);
                                //安全期2
                                Calendar tmp_anquanqi_after_tart_day = (Calendar) tmp_pailuanri.clone();
                                tmp_anquanqi_after_tart_day.add(Calendar.DAY_OF_MONTH, 4);
                                //排卵期
                                if (DateUtils.daysBetween(tmp_anquanqi_pre_start_day, tagCal) >= 0 && DateUtils.daysBetween(tagCal, tmp_anquanqi_after_tart_day) >= 0) {
                                    return 1; //排卵期
                                } else if (DateUtils.daysBetween(tmp_pailuanri, tagCal) == 0)//排卵日
                                {
                                    return 3; //排卵日
                                }
                            }
                        } else {
                            //上次的上次betup 期间到本次betup 期间
                            //排卵日
                            Calendar tmp_pailuanri = (Calendar) lastDate.clone();
                            tmp_pailuanri.add(Calendar.DAY_OF_MONTH, nCircle);
                            tmp_pailuanri.add(Calendar.DAY_OF_MONTH, -lutealPhaseDays);//往前推14天
                            //排卵期
                            Calendar tmp_anquanqi_pre_start_day = (Calendar) tmp_pailuanri.clone();
                            tmp_anquanqi_pre_start_day.add(Calendar.DAY_OF_MONTH, -fertileDays);
                            //安全期2
                            Calendar tmp_anquanqi_after_tart_day = (Calendar) tmp_pailuanri.clone();
                            tmp_anquanqi_after_tart_day.add(Calendar.DAY_OF_MONTH, 4);
                            //排卵期
                            if (DateUtils.daysBetween(tmp_anquanqi_pre_start_day, tagCal) >= 0 && DateUtils.daysBetween(tagCal, tmp_anquanqi_after_tart_day) >= 0) {
                                return 1; //排卵期
                            } else if (DateUtils.daysBetween(tmp_pailuanri, tagCal) == 0)//排卵日
                            {
                                return 3; //排卵日
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Days from the opening of the fertile window (ovulation − fertileDays) to the day, within the
     * cycle the day falls in: negative before the window, 0..9 inside it, larger after it. For a
     * 28-day cycle, day 6 gives -3, day 14 gives 5, and day 40 gives 40 − 37 = 3. Days in the last
     * period or on or before its start return -1.
     */
    public int getDistanceToOvulation(Calendar tagCal, int nCircle, int nTimeInPeroid, Calendar lastDate) {
        try {
            Calendar calendaLasttEnd = (Calendar) lastDate.clone();

            calendaLasttEnd.add(Calendar.DATE, nTimeInPeroid - 1);
            //如果处于月经期间
            if (DateUtils.daysBetween(lastDate, tagCal) >= 0 && DateUtils.daysBetween(tagCal, calendaLasttEnd) >= 0) {
                return -1;
            } else if (DateUtils.daysBetween(lastDate, tagCal) <= 0)//在当天上一次betup 之前
            {
                return -1;
            } else {
                //相差天数
                int realDate;
                realDate = DateUtils.daysBetween(calendaLasttEnd, tagCal);
                if (realDate > 0) {
                    //相差天数
                    realDate = DateUtils.daysBetween(lastDate, tagCal);
                    //在下次betup 潜水期
                    if (realDate < nCircle) {
                        //排卵
                        Calendar tmp_pailuanri = (Calendar) lastDate.clone();

                        tmp_pailuanri.add(Calendar.DAY_OF_MONTH, nCircle);
                        tmp_pailuanri.add(Calendar.DAY_OF_MONTH, -lutealPhaseDays);//往前推14天

                        //排卵期
                        Calendar tmp_anquanqi_pre_start_day = (Calendar) tmp_pailuanri
                                .clone();

                        tmp_anquanqi_pre_start_day.add(Calendar.DAY_OF_MONTH, -fertileDays);
                        //安全期2
                        Calendar tmp_anquanqi_after_tart_day = (Calendar) tmp_pailuanri
                                .clone();

                        tmp_anquanqi_after_tart_day.add(Calendar.DAY_OF_MONTH, 4);
                        //排卵期
                        return DateUtils.daysBetween(tmp_anquanqi_pre_start_day, tagCal);
                    } else {
                        int nn = realDate / nCircle;
                        Calendar tmpStart = (Calendar) lastDate.clone();
                        tmpStart.add(Calendar.DATE, nn * nCircle);
                        Calendar tmpEnd = (Calendar) tmpStart.clone();
                        tmpEnd.add(Calendar.DATE, nTimeInPeroid - 1);
                        //排卵日
                        Calendar pailuanri = (Calendar) tmpStart.clone();
                        pailuanri.add(Calendar.DATE, nCircle);
                        pailuanri.add(Calendar.DATE, -lutealPhaseDays);//往前推14天

                        //排卵期
                        Calendar tmp_pailuanqi_start_day = (Calendar) pailuanri
                                .clone();
                        tmp_pailuanqi_start_day.add(Calendar.DAY_OF_MONTH, -fertileDays);
                        Calendar tmp_pailuanqi_end_day = (Calendar) pailuanri
                                .clone();
                        //安全期2
                        tmp_pailuanqi_end_day.add(Calendar.DAY_OF_MONTH, 4);
                        return DateUtils.daysBetween(tmp_pailuanqi_start_day, tagCal);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Position among the days after the fertile window, day − (ovulation + 4) − 1, so the first
     * day after the window is 0 (day 19 of a 28-day cycle). Earlier days in the cycle are clamped
     * to -1, and days in the last period or before its start also give -1.
     */
    public int getIndexInSafePeriodAfterOvulation(Calendar tagCal, int nCircle, int nTimeInPeroid, Calendar lastDate) {
        try {
            LogUtils.d(logTag, "--->getIndexInAnquanqiAfterPailuan");
            Calendar calendarLasttEnd = (Calendar) lastDate.clone();
            calendarLasttEnd.add(Calendar.DATE, nTimeInPeroid - 1);
            int realDate;
            if (DateUtils.daysBetween(lastDate, tagCal) >= 0 && DateUtils.daysBetween(tagCal, calendarLasttEnd) >= 0) {//处于月经期间
                return -1;

            } else if (DateUtils.daysBetween(lastDate, tagCal) <= 0) {//在当天上一次betup 之前
                return -1;
            } else {
                realDate = DateUtils.daysBetween(calendarLasttEnd, tagCal);
                LogUtils.d(logTag, "--->getIndexInAnquanqiAfterPailuan  end count:" + realDate + "-->nCircle:" + nCircle);
                if (realDate > 0) {
                    //相差天数
                    realDate = DateUtils.daysBetween(lastDate, tagCal);
                    LogUtils.d(logTag, "--->getIndexInAnquanqiAfterPailuan  start count:" + realDate);
                    //在下次betup 潜水期
                    if (realDate >= nCircle) {
                        int nn = realDate / nCircle;
                        Calendar tmpStart = (Calendar) lastDate.clone();
                        tmpStart.add(Calendar.DATE, nn * nCircle);
                        Calendar tmpEnd = (Calendar) tmpStart.clone();
                        tmpEnd.add(Calendar.DATE, nTimeInPeroid - 1);
                        //排卵日
                        Calendar pailuanri = (Calendar) tmpStart.clone();
                        pailuanri.add(Calendar.DATE, nCircle);
                        pailuanri.add(Calendar.DATE, -lutealPhaseDays);//往前推14天

                        //排卵期
                        Calendar tmp_pailuanqi_start_day = (Calendar) pailuanri.clone();
                        tmp_pailuanqi_start_day.add(Calendar.DAY_OF_MONTH, -fertileDays);
                        //安全期
                        Calendar tmp_anquanqi_safed_day = (Calendar) pailuanri.clone();
                        tmp_anquanqi_safed_day.add(Calendar.DAY_OF_MONTH, 4);

                        // Day 50 gives cycle start 28, ovulation 42 and window end 46, so 50 − 46
                        // − 1 = 3.
                        realDate = DateUtils.daysBetween(tmp_anquanqi_safed_day, tagCal) - 1;
                        if (realDate < 0) {
                            realDate = -1;
                        }
                        return realDate;
                    } else {
                        //排卵日
                        Calendar pailuanri = (Calendar) lastDate.clone();
                        pailuanri.add(Calendar.DATE, nCircle);
                        pailuanri.add(Calendar.DATE, -lutealPhaseDays);//往前推14天

                        //排卵期
                        Calendar tmp_pailuanqi_start_day = (Calendar) pailuanri.clone();
                        tmp_pailuanqi_start_day.add(Calendar.DAY_OF_MONTH, -fertileDays);
                        //安全期->第一个阶段
                        Calendar tmp_anquanqi_safed_day = (Calendar) pailuanri.clone();
                        tmp_anquanqi_safed_day.add(Calendar.DAY_OF_MONTH, 4);
                        realDate = DateUtils.daysBetween(tmp_anquanqi_safed_day, tagCal) - 1;
                        if (realDate < 0) {
                            realDate = -1;
                        }
                        return realDate;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Returns a percentage, not an index. The days since the relevant period end are scaled by
     * lutealPhaseDays / nDays, plus 8.8, and rounded. Days in the last period, or on or before its
     * start, return 0, and caught exceptions return -1.
     */
    public int getIndexInSafePeriodBeforeOvulation(Calendar tagCal, int nCircle, int nTimeInPeroid, Calendar lastDate) {
        try {
            LogUtils.d(logTag, "--->getIndexInAnquanqiBeforePailuanRate");
            //排卵
            Calendar calendarLasttEnd = (Calendar) lastDate.clone();
            calendarLasttEnd.add(Calendar.DATE, nTimeInPeroid - 1);
            int realDate;
            if (DateUtils.daysBetween(lastDate, tagCal) >= 0 && DateUtils.daysBetween(tagCal, calendarLasttEnd) >= 0) {//处于月经期间
                return 0;
            } else if (DateUtils.daysBetween(lastDate, tagCal) <= 0)//在当天上一次betup 之前
            {
                return 0;
            } else {
                int result;
                realDate = DateUtils.daysBetween(calendarLasttEnd, tagCal);
                if (realDate > 0) {
                    //相差天数
                    realDate = DateUtils.daysBetween(lastDate, tagCal);
                    //在下次betup 潜水期
                    if (realDate >= nCircle) {
                        int nn = realDate / nCircle;
                        //当前周期的 开始时间
                        Calendar tmpStart = (Calendar) lastDate.clone();
                        tmpStart.add(Calendar.DATE, nn * nCircle);
                        //当前周期的 结束时间
                        Calendar tmpEnd = (Calendar) tmpStart.clone();
                        tmpEnd.add(Calendar.DATE, nTimeInPeroid - 1);
                        //排卵日
                        Calendar pailuanri = (Calendar) tmpStart.clone();
                        pailuanri.add(Calendar.DATE, nCircle);
                        pailuanri.add(Calendar.DATE, -lutealPhaseDays);//往前推14天

                        //排卵期
                        Calendar tmp_pailuanqi_start_day = (Calendar) pailuanri.clone();
                        tmp_pailuanqi_start_day.add(Calendar.DAY_OF_MONTH, -fertileDays);
                        //安全期
                        Calendar tmp_anquanqi_safed_day = (Calendar) pailuanri.clone();
                        tmp_anquanqi_safed_day.add(Calendar.DAY_OF_MONTH, 4);
                        //经期结束到排卵期开始的天数
                        int nDays = DateUtils.daysBetween(tmpEnd, tmp_pailuanqi_start_day) - 1;
                        result = DateUtils.daysBetween(tmpEnd, tagCal);
                        // Linear ramp: day 33 gives 1 × 14 / 4 + 8.8 = 12.3, rounded to 12; day 36
                        // gives 4 × 3.5 + 8.8 = 22.8, rounded to 23.
                        result = roundToInt(result * 1.0f * lutealPhaseDays / nDays * 1.0f + 8.8f);
                        return result;
                    } else {
                        //上次的上次betup 期间到本次betup 期间
                        //排卵日
                        Calendar pailuanri = (Calendar) lastDate.clone();
                        pailuanri.add(Calendar.DATE, nCircle);
                        pailuanri.add(Calendar.DATE, -lutealPhaseDays);//往前推14天

                        //排卵期
                        Calendar tmp_pailuanqi_start_day = (Calendar) pailuanri.clone();
                        tmp_pailuanqi_start_day.add(Calendar.DAY_OF_MONTH, -fertileDays);
                        //安全期
                        Calendar tmp_anquanqi_safed_day = (Calendar) pailuanri.clone();
                        tmp_anquanqi_safed_day.add(Calendar.DAY_OF_MONTH, 4);
                        // First cycle: the end is day 4, the window opens on day 9, and nDays is
                        // 4, so day 5 gives 12 and day 8 gives 23.
                        int nDays = DateUtils.daysBetween(calendarLasttEnd, tmp_pailuanqi_start_day) - 1;
                        result = DateUtils.daysBetween(calendarLasttEnd, tagCal);
                        result = roundToInt(result * 1.0f * lutealPhaseDays / nDays * 1.0f + 8.8f);
                        return result;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Rounds half up for non-negative values by adding 0.5 and truncating toward zero: 12.3 gives
     * 12 and 22.8 gives 23. For negatives the truncation still moves toward zero, so -1.2 gives 0.
     */
    public int roundToInt(float f) {
        return (int) (0.5f + f);
    }

    /**
     * 返回两个日期相差的月数（按30天计）
     *
     * @param lastDate
     * @param tagDate
     */
    public int getMonthsBetween(Calendar lastDate, Calendar tagDate) {
        // Days from tagDate to lastDate, positive when lastDate is later, cut down by integer
        // division: 59 days gives 1 and -45 gives -1.
        int realDate = DateUtils.daysBetween(tagDate, lastDate);
        realDate = realDate / 30;
        return realDate;
    }

    /**
     * @param tagCal        开始日期，会被修改
     * @param nTimeInPeroid 天数
     * @return 二维数组，每行为 {状态, 天数}
     */
    private int[][] buildStatusTable(Calendar tagCal, int nTimeInPeroid) {
        // Advances tagCal by nTimeInPeroid in place and counts the days from that date to now. Row
        // 0 is {4, that count + 10}, with 33 or more capped to 32, and row 1 is always {1, 1}. A
        // count of 7 gives {4, 17}, and 30 gives 40, capped to 32.
        int[][] result = new int[2][2];

        tagCal.add(Calendar.DAY_OF_MONTH, nTimeInPeroid);
        int realDate = DateUtils.daysBetween(tagCal, Calendar.getInstance());//相差天数
        result[0][0] = 4;
        result[0][1] = realDate + 10;
        result[0][1] = result[0][1] >= 33 ? 32 : result[0][1];
        result[1][0] = 1;
        result[1][1] = 1;

        return result;
    }


    /**
     * 返回一个二维数组，每行为 {状态, 天数}
     *
     * @param nTimeInPeroid int 经期时长
     * @param nCircle       int 周期
     * @param startDay      Calendar 月经开始日
     * @param lastMonth     Calendar 周期结束日的上限，可为null
     */
    public int[][] getStatusTable(int nTimeInPeroid, int nCircle, Calendar startDay, Calendar lastMonth) {
        // Row 0 is {status, day} for today. Row 1 is the next day, usually the same status with
        // day + 1, or a new status at day 1 when a boundary is reached.
        int[][] result = new int[2][2];

        Calendar startDay2 = startDay;
        //tag为startDay的下一个月经周期
        Calendar tagCal = (Calendar) startDay2.clone();
        // tagCal is the last day of the cycle that starts on startDay: start + nCircle − 1.
        tagCal.add(Calendar.DAY_OF_MONTH, nCircle - 1);
        //如果当前周期大于lastMonth，则取上一次试生月

        if (null != lastMonth && DateUtils.daysBetween(tagCal, lastMonth) > 0) {
            // When lastMonth lies after that day, the cycle is re-anchored to end on lastMonth and
            // to start nCircle − 1 days before it.
            tagCal = (Calendar) lastMonth.clone();
            startDay2 = (Calendar) tagCal.clone();
            startDay2.add(Calendar.DAY_OF_MONTH, -nCircle + 1);
        }

        // Once nTimeInPeroid or more days have passed since startDay2, the table comes from
        // buildStatusTable.
        if (DateUtils.daysBetween(startDay2, Calendar.getInstance()) >= nTimeInPeroid)//当大于一个经期
        {
            // startDay2 may be the caller's startDay here; buildStatusTable advances its argument in
            // place, so it is given a copy and the caller's Calendar stays as it was.
            result = buildStatusTable((Calendar) startDay2.clone(), nTimeInPeroid);
        } else if (DateUtils.daysBetween(Calendar.getInstance(), tagCal) >= 0)//在结束之前
        {
            // Fewer days in, but still on or before tagCal: row 0 is {1, days since start + 1}, so
            // 2 days in gives {1, 3}. Row 1 is {2, 1} when today is tagCal itself, otherwise {1,
            // 4} in that example.
            int realDate = DateUtils.daysBetween(Calendar.getInstance(), tagCal);//tag与最后一次结束的周期数
            result[0][0] = 1;
            result[0][1] = DateUtils.daysBetween(startDay2, Calendar.getInstance()) + 1;
            int tmpRealDate = result[0][1];
            if (realDate == 0) {//距离结束几天
                result[1][0] = 2;
                result[1][1] = 1;
            } else {
                result[1][0] = 1;
                result[1][1] = tmpRealDate + 1;
            }
        } else //在当前周期
        {
            //结束时间
            Calendar calendarLastEnd = DateUtils.addDays(startDay2, nTimeInPeroid);
            //相差天数
            int realDate = DateUtils.daysBetween(Calendar.getInstance(), calendarLastEnd);
            //判断未知
            if (realDate > referenceDay) {//未进入潜水期
                // realDate above referenceDay (16) gives status 2. The day is the days from tagCal
                // to now, or nTimeInPeroid − nCircle − realDate + 1 when those days exceed
                // nTimeInPeroid.
                result[0][0] = 2;
                tagCal = (Calendar) tagCal.clone();
                if (DateUtils.daysBetween(tagCal, Calendar.getInstance()) > nTimeInPeroid) {
                    realDate = nTimeInPeroid - nCircle - realDate + 1;
                    result[0][1] = realDate;
                } else {
                    result[0][1] = DateUtils.daysBetween(tagCal, Calendar.getInstance());
                }
                result[1][0] = 2;
                result[1][1] = result[0][1] + 1;
            } else if (realDate <= referenceDay && realDate >= referenceDay - 6)//处于潜水期2
            {
                // realDate 10 to 16 gives status 3 with day 16 − realDate + 1, so 16 gives 1 and
                // 10 gives 7. At 10 the next row switches to {4, 1}.
                result[0][0] = 3;
                result[0][1] = referenceDay - realDate + 1;
                if (realDate == referenceDay - 6) {//排卵日前一天
                    result[1][0] = 4;
                    result[1][1] = 1;
                } else {
                    result[1][0] = 3;
                    result[1][1] = result[0][1] + 1;
                }
            } else//安全期（后）
            {
                // realDate below 10 gives status 4 with day 10 − realDate, so 3 gives 7. When
                // realDate is 1 the next row is {1, 1}, otherwise the same status with day + 1.
                result[0][0] = 4;
                result[0][1] = referenceDay - 6 - realDate;
                if (realDate == 1) {//月经经期前一天
                    result[1][0] = 1;
                    result[1][1] = 1;
                } else {
                    result[1][0] = 4;
                    result[1][1] = result[0][1] + 1;
                }
            }
        }

        return result;
    }

    /**
     * Pregnancy day = FULL_TERM_DAYS − days until the due date, clamped to 1..294, then split by
     * toWeeksAndDays. A due date 100 days away gives 180, i.e. {25, 5, 180}. A null date, or one
     * 280 or more days away, gives day 1, and one more than 14 days past gives 294.
     */
    public static int[] getPregnancyWeeksAndDays(Calendar expectedChildBirthday) {
        int nRealDays = 0;
        if (expectedChildBirthday != null) {
            nRealDays = FULL_TERM_DAYS - DateUtils.daysBetween(Calendar.getInstance(), expectedChildBirthday);
        }
        if (nRealDays <= 0) {
            nRealDays = 1;
        } else if (nRealDays > 294) {
            nRealDays = 294;
        }
        return PregnancyUtil.toWeeksAndDays(nRealDays);
    }

    /**
     * 通过总天数获取周，天
     *
     * @param nDays
     */
    public static int[] toWeeksAndDays(int nDays) {
        // Element 2 keeps the input total. Negative totals give negative weeks and days, because
        // Java division and remainder truncate toward zero.
        int[] weeksAndDays = new int[3];
        weeksAndDays[0] = nDays / 7;
        weeksAndDays[1] = nDays % 7;
        weeksAndDays[2] = nDays;
        return weeksAndDays;
    }

    /**
     * 某天相对基准日（如宝宝生日）的{年, 月, 日}，同getYearMonthDayDiff
     */
    public static int[] getDayIndexes(Calendar calendar, Calendar baseDate) {
        return getYearMonthDayDiff(calendar, baseDate);
    }

    /**
     * 获取年，月，日的偏移量。
     *
     * @param calendar
     * @param calendarNow
     */
    public static int[] getYearMonthDayDiff(Calendar calendar, Calendar calendarNow) {

        // Field-by-field difference calendar − calendarNow as {years, months, days}, with a null
        // base meaning now and day and month borrowing, so later target dates give non-negative
        // parts.
        int[] now = new int[3];
        if (null == calendarNow) {
            calendarNow = Calendar.getInstance();
        }

        // Both are cloned because the borrow step moves mEnd back a month; the caller's objects
        // stay unchanged.
        Calendar mNow = (Calendar) calendarNow.clone();

        Calendar mEnd = (Calendar) calendar.clone();

        // 1.计算日、月、年的差值
        int nowDayOfMonth = mNow.get(Calendar.DAY_OF_MONTH);
        int days = mEnd.get(Calendar.DAY_OF_MONTH) - nowDayOfMonth;
        int months = mEnd.get(Calendar.MONTH) - mNow.get(Calendar.MONTH);
        int years = mEnd.get(Calendar.YEAR) - mNow.get(Calendar.YEAR);


        // 2.如果当前日为负数，则借位
        if (days < 0) {
            // 2.1 除去1个月
            mEnd.add(Calendar.MONTH, -1);
            // 2.2 然后在上个月的最大天数获取今天
            int maxDaysOfLastMonth = mEnd.getActualMaximum(Calendar.DAY_OF_MONTH);
            // The borrowed month contributes its own length, but never less than the base day.
            // Base Jan 31 with end Mar 1 in a non-leap year gives -30; February's 28 is below 31,
            // so 31 − 30 = 1 day and 1 month.
            maxDaysOfLastMonth = maxDaysOfLastMonth >= nowDayOfMonth ? maxDaysOfLastMonth : nowDayOfMonth;
            days = maxDaysOfLastMonth + days;

            months--;
        }
        // 3.如果当前月份为负数，则借位
        if (months < 0) {
            // Adding 12 and then taking % 12 also covers -12, which occurs when a January end
            // borrows against a December base. Base Dec 20 2020 with end Jan 5 2022 gives months
            // -12 → 0, years 1 and days 31 − 15 = 16.
            months = 12 + months;
            months = months % 12;
            years--;
        }

        // 4. 如果是同年且月差为0，在此增加1天。
        if (mEnd.get(Calendar.YEAR) == mNow.get(Calendar.YEAR) && months == 0) {
            // The same year with no whole month adds a day, making the count inclusive: base Mar
            // 10 with end Mar 15 gives {0, 0, 6}. The year test reads mEnd, which the borrow may
            // already have moved into the previous month or year.
            days += 1;
        }

        now[0] = years;
        now[1] = months;
        now[2] = days;
        return now;
    }


    /**
     * User-data twin of getIndexInPeriod. It returns the 0-based day within the last recorded
     * period, or (days since the last start) % cycle in later cycles while within the duration,
     * otherwise -1. Thirty days after the last start with a 28-day cycle gives 2.
     */
    public int getPeriodIndex(Calendar calendarNow, UserInfoDO userInfoDO, MenstrualTimeDO menstrualTimeDO) {
        try {
            if (!isInMenstrualPeriod(calendarNow, userInfoDO, menstrualTimeDO)) {
                return -1;
            }
            int periodCircle = userInfoDO.getPeriodCircle(); //月经周期
            int nTimeInPeroid = userInfoDO.getPeriodDuration();//月经持续时间
            Calendar calendarLast = menstrualTimeDO.getLastPeriodFormatCalendar();
            Calendar calendarLastEnd = (Calendar) calendarLast.clone();

            calendarLastEnd.add(Calendar.DATE, nTimeInPeroid - 1);
            int realDate;
            realDate = DateUtils.daysBetween(calendarLast, calendarNow); // 最后一次开始日期距离今天的天数
            if (realDate >= 0 && DateUtils.daysBetween(calendarNow, calendarLastEnd) >= 0) {//当前处于月经期
                return realDate;

            }
            if (DateUtils.daysBetween(calendarLastEnd, calendarNow) > 0) {

                realDate = DateUtils.daysBetween(calendarLast, calendarNow); // 最后一次开始日期距离今天的天数
                if (realDate >= periodCircle) {
                    realDate = realDate % periodCircle;
                    if (realDate > nTimeInPeroid - 1)//如果距离息差剩余大于经期
                        realDate = -1;
                    return realDate;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
}
