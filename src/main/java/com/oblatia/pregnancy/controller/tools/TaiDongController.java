/*
 * Handles fetal-movement records for a counting screen: it formats and ages timestamps, writes
 * records through TaiDongManager and posts record lists on the default EventBus as TaiDongEvent
 * objects. loadFromCache runs as a local task and chooses yesterday's or today's records.
 * postTaiDongList runs on the caller's thread, loads the records day by day and posts them all at
 * once. Both pass each day's list through addSummaryRow, which prepends a summary built from
 * entries older than one hour and leaves only the first entry flagged to show its date.
 */
package com.oblatia.pregnancy.controller.tools;

import com.velmefen.seeyou.util.DataHelper;
import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.data.TaiDongDO;
import com.oblatia.pregnancy.manager.tools.TaiDongManager;
import com.oblatia.sdk.common.task.task.HttpRunnable;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

public class TaiDongController extends PregnancyController {

    @Inject
    TaiDongManager manager;

    @Inject
    public TaiDongController() {
    }

    /**
     * 通过时间戳格式化时间
     *
     * @param timeStamp
     * @return
     */
    public String formatTime(long timeStamp, int type) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        // 时间
        if (type == 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH : mm : ss");
            return sdf.format(calendar.getTime());
        }
        // 日期
        if (type == 1) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年M月d日");
            return sdf.format(calendar.getTime());
        }
        // 结果时间
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        return sdf.format(calendar.getTime());
    }

    /**
     * 时间转日历
     *
     * @param time
     * @return
     */
    public Calendar toCalendar(long time) {
        Calendar calendar = null;
        // 0 stands for no time, so the result is null and callers must check it before use.
        if (time != 0) {
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
        }

        return calendar;
    }

    /**
     * 传入的timestampe是否超过三十分钟
     *
     * @param time
     * @return
     */
    public boolean isOlderThan30Min(long time) {
        boolean isOlder30Min = false;
        if (time != 0) {
            try {
                // 判断
                long nowTime = Calendar.getInstance().getTimeInMillis();
                // 30 minutes is 1,800,000 ms, so a time 31 minutes ago gives true, while 0 or a
                // future time gives false.
                if (nowTime - time > 30 * 60 * 1000) {
                    isOlder30Min = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return isOlder30Min;
    }

    /**
     * 删除该时间的记录，返回删除的条数
     *
     * @param time
     * @return
     */
    public int getRecordCount(long time) {
        return manager.deleteTaiDongByCalendar(time);
    }

    /**
     * 插入一条记录
     *
     * @param taiDongDO
     * @return
     */
    public int insertRecord(TaiDongDO taiDongDO) {
        return manager.insertRecord(taiDongDO);
    }

    /**
     * 更新一条记录
     *
     * @param taiDongDO
     */
    public void updateRecord(TaiDongDO taiDongDO) {
        manager.updateRecord(taiDongDO);

    }

    /**
     * 是否超过5分钟
     *
     * @param time
     * @return
     */
    public boolean isOlderThan5Min(long time) {
        boolean isOlder30Min = false;
        if (time != 0) {
            try {
                // 判断
                long nowTime = Calendar.getInstance().getTimeInMillis();
                // 5 minutes is 300,000 ms, so a time 6 minutes ago gives true; 0 and future times
                // give false.
                if (nowTime - time > 5 * 60 * 1000) {
                    isOlder30Min = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return isOlder30Min;
    }

    /**
     * 判断距离当前时间是否超过一个小时
     *
     * @param time
     * @return
     */
    public boolean isOlderThanOneHour(long time) {
        // A time of 0 counts as not older, so callers that need a real time must reject 0
        // separately, as hasValidCache does.
        if (time == 0) {
            return false;
        }
        Calendar curCalendar = (Calendar) Calendar.getInstance().clone();
        long curTime = curCalendar.getTimeInMillis();
        // One hour is 3,600,000 ms; a time exactly one hour ago still counts as not older.
        if (curTime - time > 60 * 60 * 1000) {
            return true;
        }
        return false;
    }

    public void loadFromCache() {
        submitLocalTask("taiDongGetCache", new HttpRunnable() {
            @Override
            public void run() {
                Calendar calendar = Calendar.getInstance();

                Calendar yesterday = (Calendar) calendar.clone();
                yesterday.add(Calendar.DAY_OF_YEAR, -1);
                // 首先 加载从昨天起的数据
                List<TaiDongDO> todayData = manager.getRecordsOfDay(yesterday);
                boolean hasDataOlderThan1Hour = false;
                // The flag is set as soon as one record has a nonzero time no more than an hour
                // old; in that case the first list is kept.
                int size = todayData.size();
                for (int i = 0; i < size; i++) {
                    TaiDongDO taiDongDO = todayData.get(i);
                    if (!isOlderThanOneHour(taiDongDO.getCalendar())) {
                        hasDataOlderThan1Hour = true;
                        break;
                    }
                }
                if (hasDataOlderThan1Hour) {
                    addSummaryRow(todayData);
                    EventBus.getDefault().post(new TaiDongEvent(todayData, TaiDongEvent.TYPE_LOCAL));
                } else {
                    // With no recent record, the list is fetched again for the current day's
                    // calendar, and that list is posted instead.
                    todayData = manager.getRecordsOfDay(calendar);
                    addSummaryRow(todayData);
                    EventBus.getDefault().post(new TaiDongEvent(todayData, TaiDongEvent.TYPE_LOCAL));
                }
            }
        });
    }

    /**
     * Carries either a list or a single record together with a type, one of TYPE_LOCAL,
     * TYPE_REMOTE or TYPE_ALL. The code here builds only list events: TYPE_LOCAL from
     * loadFromCache and TYPE_ALL from postTaiDongList.
     */
    public static class TaiDongEvent {
        public List<TaiDongDO> records;
        public TaiDongDO record;
        public int type;
        public static int TYPE_LOCAL = 0;
        public static int TYPE_REMOTE = 1;
        public static int TYPE_ALL = 2;

        public TaiDongEvent(TaiDongDO record, int type) {
            this.record = record;
            this.type = type;
        }

        public TaiDongEvent(List<TaiDongDO> records, int type) {
            this.records = records;
            this.type = type;
        }

    }

    /**
     * 检查缓存是否有效
     *
     * @param taidongDOs
     * @param containRemoved1 为true时检查第二条记录
     * @return
     */
    public boolean hasValidCache(List<TaiDongDO> taidongDOs, boolean containRemoved1) {
        // With containRemoved1 the second record is checked, otherwise the first.
        int position;
        if (containRemoved1) {
            position = 1;
        } else {
            position = 0;
        }

        boolean hasValid = false;
        try {
            // A null list, or one too short for the position, throws here, and the catch leaves
            // hasValid false.
            TaiDongDO finalDo = taidongDOs.get(position);

            // 超过一小时或时间为0，缓存无效
            if (isOlderThanOneHour(finalDo.getCalendar())) {
                hasValid = false;
            } else {
                // Valid only when the time is nonzero and no more than an hour old; the zero check
                // is needed because isOlderThanOneHour returns false for 0.
                hasValid = !(finalDo.getCalendar() == 0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return hasValid;
    }

    /**
     * 给胎动列表加结果项目
     *
     * @param taiDongDOs
     */
    private void addSummaryRow(List<TaiDongDO> taiDongDOs) {
        // The list is changed in place, so it must accept an add at index 0.
        if (taiDongDOs == null || taiDongDOs.size() <= 0) {
            return;
        }
        int gesture_count = 0;
        int calcutale_count = 0;
        float avg_function = 0;
        boolean add = false;
        for (int i = 0; i < taiDongDOs.size(); i++) {
            TaiDongDO taiDongDO = taiDongDOs.get(i);
            // 只统计已超过一小时的记录
            if (!isOlderThanOneHour(taiDongDO.getCalendar())) {
                continue;
            }
            if (!add) {
                add = true;
            }
            gesture_count += taiDongDO.getCount_taidong();
            calcutale_count += 1;
        }
        // The average of the counted records, scaled by 12: counts 4, 5 and 6 give 15 / 3 * 12 =
        // 60. When nothing is counted this is 0/0, which is NaN, but it is then unused because add
        // stays false.
        avg_function = (gesture_count * 1.0f) / (calcutale_count * 1.0f) * 12.0f;
        if (add) {
            // 再添加一个结果项
            TaiDongDO summary = new TaiDongDO();
            summary.setCount_taidong(gesture_count);
            summary.setCount_record(calcutale_count);
            summary.setYuceTaidong((int) avg_function);
            summary.setBshowDate(true);
            summary.setbTongji(true);
            Calendar last = toCalendar(taiDongDOs.get(0).getCalendar());
            last.add(Calendar.SECOND, 10); // 只比第一个大一点点，这样添加后作为第一个节点
            summary.setCalendar(last.getTimeInMillis());
            taiDongDOs.add(0, summary);
        }
        // Whether or not a summary was added, only the first entry keeps showDate true.
        for (int i = 0; i < taiDongDOs.size(); i++) {
            if (i == 0) {
                taiDongDOs.get(i).setBshowDate(true);
            } else {
                taiDongDOs.get(i).setBshowDate(false);
            }
        }
    }

    /**
     * 拉取全部胎动数据
     */
    public void postTaiDongList() {
        // 取出时间
        List<TaiDongDO> allTimeData = manager.getAllRecords();
        if (allTimeData == null || allTimeData.size() <= 0) {
            // A null or empty list is posted as it is with TYPE_ALL, so subscribers must accept
            // null records.
            EventBus.getDefault().post(new TaiDongEvent(allTimeData, TaiDongEvent.TYPE_ALL));
            return;
        }
        List<Calendar> allTimes = new ArrayList<Calendar>();
        for (int i = 0; i < allTimeData.size(); i++) {
            TaiDongDO taiDongDO = allTimeData.get(i);
            allTimes.add(toCalendar(taiDongDO.getCalendar()));
        }
        // 遍历日期去重
        List<Calendar> detailTimes = new ArrayList<Calendar>();
        detailTimes.addAll(allTimes);
        // For each time, every entry on the same day is removed from detailTimes and the time is
        // appended again. This leaves one calendar per day, ordered by each day's last occurrence:
        // times on days A, A, B end as the second A, then B.
        for (Iterator it = allTimes.iterator(); it.hasNext(); ) {
            Calendar next = (Calendar) it.next();
            for (Iterator it2 = detailTimes.iterator(); it2.hasNext(); ) {
                Calendar external = (Calendar) it2.next();
                if (DataHelper.isSameDay(external, next)) {
                    it2.remove();
                }
            }
            detailTimes.add(next);
        }
        List<TaiDongDO> result = new ArrayList<TaiDongDO>();
        // 按日期读取列表
        for (Iterator it = detailTimes.iterator(); it.hasNext(); ) {
            Calendar next = (Calendar) it.next();
            // Each day's records are fetched and summarised separately, so every day gets its own
            // summary row.
            List<TaiDongDO> loadList = loadListForDate(next);
            result.addAll(loadList);
        }

        TaiDongEvent taiDongEvent = new TaiDongEvent(result, TaiDongEvent.TYPE_ALL);
        EventBus.getDefault().post(taiDongEvent);
    }

    /**
     * 根据日历读取列表
     *
     * @param calendar
     * @return
     */
    private List<TaiDongDO> loadListForDate(Calendar calendar) {
        List<TaiDongDO> taiDongDOs = manager.getRecordsOfDay(calendar);

        // 加入结果项
        addSummaryRow(taiDongDOs);

        return taiDongDOs;
    }
}
