/*
 * Derives pregnancy milestones and gestational-age text from a due date. Each calculation turns
 * the due date into a current pregnancy day: 280 minus the days DateUtils.daysBetween reports from
 * the start date to the due date. getSpecialTimes is reached through the lazily created single
 * instance. It matches that day against the weekRules table, labels each match with a babyInfoMap
 * caption and orders the matches with MComparator. The static formatters share calcGestationParts,
 * which clamps the day before splitting it into weeks and days.
 */
package com.velmefen.baby.ui.utils;

import com.velmefen.baby.ui.main.timeaxis.model.SpecialTimeModel;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PregnancyDataUtil {
    /**
     * 特殊时间规则，每行为 {孕期天数, 优先级（同时为文案编号）}
     **/
    static int[][] weekRules = {};

    /**
     * Captions keyed by priority number and looked up through weekRules column 1.
     */
    static Map<Integer, String> babyInfoMap = new HashMap<Integer, String>();

    static {
        babyInfoMap.put(1, "两道杠我要当妈妈了");
        babyInfoMap.put(2, "胎宝宝100天啦，合个影");
        babyInfoMap.put(3, "和宝宝的第一套写真照");
        babyInfoMap.put(4, "B超，和宝宝的初见");
        babyInfoMap.put(5, "记录第一次产检");

        babyInfoMap.put(6, "给宝宝买了第一件小衣服");
        babyInfoMap.put(7, "第一张三维照还卖萌");
        babyInfoMap.put(8, "尬舞吗？肚子都歪了");
        babyInfoMap.put(9, "");
        babyInfoMap.put(10, "准妈妈一天的饭量");

        babyInfoMap.put(11, "跟两位数体重说再见");
        babyInfoMap.put(12, "体重突破3位数了吗");
        babyInfoMap.put(13, "肚子鼓得像个大西瓜");
        babyInfoMap.put(14, "出门前来张全身照");
        babyInfoMap.put(15, "孕妇枕头拯救失眠");

        babyInfoMap.put(16, "当妈后的第一个生日");
        babyInfoMap.put(17, "卸货啦，出发去医院咯！");
        babyInfoMap.put(18, "每天都要跟妊娠纹战斗");
        babyInfoMap.put(19, "第一次孕吐脸都白了");
        babyInfoMap.put(20, "");

    }

    /**
     * Created on first call and kept in the static instance field for later calls.
     */
    public static PregnancyDataUtil getInstance() {
        if (instance == null) {
            instance = new PregnancyDataUtil();
        }
        return instance;
    }

    /**
     * 获取已到达的孕期特殊时间，按优先级排序，最多5条
     *
     * @param from              预产期
     * @param exceptWeekHashMap 需要排除的天数
     */
    public List<SpecialTimeModel> getSpecialTimes(long from, HashMap<Integer, Boolean> exceptWeekHashMap) {
        List<SpecialTimeModel> specialTimeModelList = new ArrayList<SpecialTimeModel>();
        // A due date of 0 skips all matching and returns the empty list.
        if (from != 0) {
            Calendar fromCal = DateUtils.toCalendar(from);
            // Current pregnancy day: if daysBetween reports 100 days left, duration is 180.
            int duration = 280 - DateUtils.daysBetween(Calendar.getInstance(), fromCal);
            for (int i = 0, weekRulesLength = weekRules.length; i < weekRulesLength; i++) {
                // A rule qualifies once its day has been reached. The exclusion map is checked by
                // key against the rule's day, and a null map excludes nothing.
                if (weekRules[i][0] <= duration && (exceptWeekHashMap == null || !exceptWeekHashMap.containsKey(weekRules[i][0]))) {
                    SpecialTimeModel model = new SpecialTimeModel();
                    model.setType(5);
                    Calendar calendar = Calendar.getInstance();
                    // Moves today back to the day the rule was reached: rule day 100 with duration
                    // 180 adds -80 days.
                    calendar.add(Calendar.DATE, weekRules[i][0] - duration);
                    // Stored in seconds and truncated to the day.
                    model.setTaken_at(BabyTimeUtil.truncateToDay(calendar.getTimeInMillis() / 1000));
                    model.setMiniType(SpecialTimeModel.getMiniTypeByType(5, weekRules[i][0]));
                    model.setBaby_info(babyInfoMap.get(weekRules[i][1]));
                    model.setPriority(weekRules[i][1]);
                    specialTimeModelList.add(model);
                }
            }
            Collections.sort(specialTimeModelList, new MComparator());
            // After the ascending sort the lowest priority numbers are kept; with 7 matches only
            // the first 5 remain, as a subList view of the sorted list.
            specialTimeModelList = specialTimeModelList.size() > 5 ? specialTimeModelList.subList(0, 5) : specialTimeModelList;
        }
        return specialTimeModelList;
    }

    private PregnancyDataUtil() {
    }

    /**
     * 优先权重比较器
     */
    public class MComparator implements Comparator {
        @Override
        public int compare(Object lv, Object rv) {
            return comparePriority((SpecialTimeModel) lv, (SpecialTimeModel) rv);
        }

        /**
         * Widens the difference to long and maps it to -1, 0 or 1, which gives ascending priority
         * order.
         */
        public int comparePriority(SpecialTimeModel lv, SpecialTimeModel rv) {
            long result = lv.getPriority() - rv.getPriority();
            if (result > 0) {
                return 1;
            } else if (result < 0) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    private static PregnancyDataUtil instance;

    /**
     * 将孕期天数转换成周、天的形式。
     */
    public static String formatGestationWeeks(int weeks) {
        // The argument is a day count, not weeks: 45 gives week 6 and day 3.
        int week = weeks / 7;
        int day = weeks % 7;
        // A whole number of weeks leaves the day part out of the text.
        if (day == 0) {
            return StringUtils.concat(new Object[]{"", week, ""});
        } else {
            return StringUtils.concat("", week, "", day, "");
        }
    }

    /**
     * 以当前日期计算孕期，并转换成周、天的形式。
     *
     * @param day 预产期。
     */
    public static String formatGestationNow(long day) {
        Calendar end = DateUtils.toCalendar(day);
        return formatGestation(Calendar.getInstance(), end);
    }

    /**
     * 以给定日期计算孕期，并转换成周、天的形式。
     *
     * @param startDay 起始日期。
     * @param day      预产期。
     */
    public static String formatGestationAt(Calendar startDay, long day) {
        Calendar end = DateUtils.toCalendar(day);
        return formatGestation(startDay, end);
    }

    /**
     * 格式化显示孕期。
     *
     * @param startDay 起始日期。
     * @param end      预产期。
     */
    public static String formatGestation(Calendar startDay, Calendar end) {
        int[] stageParts = calcGestationParts(startDay, end);
        if (stageParts[1] == 0) {
            return StringUtils.concat(new Object[]{"", stageParts[0], ""});
        } else {
            return StringUtils.concat("", stageParts[0], "", stageParts[1], "");
        }

    }

    /**
     * 计算孕期的周、天及总天数。
     *
     * @param startDay 起始日期
     * @param end      预产期
     * @return int[0] 周 int[1] 天 int[2] 总天数
     */
    public static int[] calcGestationParts(Calendar startDay, Calendar end) {
        // Same day formula as getSpecialTimes, then clamped to 0..294, which is 42 weeks.
        int duration = 280 - DateUtils.daysBetween(startDay, end);

        // 小于0按0处理，超过42周按42周处理
        if (duration < 0) {
            duration = 0;
        } else if (duration > 42 * 7) {
            duration = 42 * 7;
        }
        // Example: a daysBetween of -20 gives 300, which is clamped to 294 and returned as {42, 0,
        // 294}.
        return new int[]{duration / 7, duration % 7, duration};
    }

    /**
     * 二维数组按列排序
     *
     * @param array   二维数组
     * @param columns 指定排序的列（级别依次降低）
     */
    public static void sortByColumns(int[][] array, final int[] columns) {
        // Compares rows column by column in the given order, ascending, and stops at the first
        // difference. Rows equal in every listed column keep their relative order, because
        // Arrays.sort on objects is stable. Example: columns {1, 0} applied to {3,2},{1,2},{5,1}
        // give {5,1},{1,2},{3,2}.
        Arrays.sort(array, new Comparator<Object>() {
            @Override
            public int compare(Object arg0, Object arg1) {
                int[] m = (int[]) arg0;
                int[] n = (int[]) arg1;
                for (int column : columns) {
                    if (m[column] > n[column]) {
                        return 1;
                    } else if (m[column] < n[column]) {
                        return -1;
                    }
                }
                return 0;
            }
        });
    }
}
