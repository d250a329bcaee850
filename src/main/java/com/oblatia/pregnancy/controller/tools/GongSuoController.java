/*
 * Manages contraction records: it saves, deletes and loads them through the injected manager in
 * background tasks, and formats them for display. The loading path runs loadCache, then
 * processAndPost, which sorts a copy of the list, fills start time, duration, interval and
 * day-header strings, and posts a GongSuoEvent on the default EventBus. buildStatistics reads the
 * duration and interval numbers that processAndPost stores, so it only gives meaningful averages
 * on a list that has been processed first. The two filters keep records whose end time falls after
 * a cutoff of one hour or 48 hours before now.
 */
package com.oblatia.pregnancy.controller.tools;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.data.AccountDO;
import com.oblatia.pregnancy.data.GongSuoDO;
import com.oblatia.pregnancy.manager.tools.GongSuoManager;
import com.oblatia.sdk.common.task.task.HttpRunnable;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class GongSuoController extends PregnancyController {

    @Inject
    GongSuoManager manager;


    /**
     * Event posted by processAndPost; its list may be null, empty or sorted and processed.
     */
    public static class GongSuoEvent {
        public static int TYPE_LIST = 1;
        public List<GongSuoDO> list;
        public int type;

        public GongSuoEvent(int type,List<GongSuoDO> list)
        {
            this.list = list;
            this.type = type;
        }
    }


    /**
     * 格式化时间字符串
     * @param time 时间戳
     * @param style 显示样式
     */
    public String formatTime(long time, int style) {
        // A zero timestamp gives an empty string instead of a formatted epoch time.
        if (time == 0) {
            return "";
        }
        String timeStr = "";

        // Style 0 gives a spaced clock time such as "09 : 05 : 30"; any other style gives a date
        // with Chinese year, month and day markers.
        if(style == 0) {
            SimpleDateFormat format = new SimpleDateFormat("HH : mm : ss");
            timeStr = format.format(time);
        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy年M月d日");
            timeStr = format.format(time);
        }
        return timeStr;
    }

    /**
     * 获取当前的时间戳（精确到秒级）
     * 实现方法：将完整的时间戳取结去掉后3位，再补上3个0
     */
    public long getSecondStartMillis() {
        Calendar calendar = Calendar.getInstance();
        // Clearing only the millisecond field truncates to the whole second, so 12:00:05.789
        // becomes 12:00:05.000.
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 删除宫缩记录数据
     */
    public void deleteData(final GongSuoDO gsdo) {
        submitTask("GongSuoDeleteData", new HttpRunnable() {
            @Override
            public void run() {
                // Runs inside the submitted task; the record is matched by its start time together
                // with the current user id.
                manager.deleteByCalendarStart(gsdo.getCalendarStart(), accountManager.getUserId());
            }
        });
    }

    /**
     * 加载缓存的宫缩记录，当前用户没有记录时从账号的旧记录迁移
     */
    public void loadCache() {
        submitTask("GongSuoGetCache", new HttpRunnable() {
            @Override
            public void run() {

                List<GongSuoDO> list = manager.queryByUserId(accountManager.getUserId());
                // A null result, not an empty list, triggers the fallback query with the user id
                // taken from the account object.
                if (list == null) {
                    AccountDO accountDO = accountManager.getAccount();
                    if (accountDO != null) {
                        long uid = accountDO.getUserId();
                        list = manager.queryByUserId(uid);
                        if (list != null) {
                            for (GongSuoDO d : list) {
                                // Each fallback record is reassigned to the current user id before
                                // the list goes to deleteListByUserId.
                                d.setUserId(accountManager.getUserId());
                            }
                            manager.deleteListByUserId(list);
                        }
                    }
                }

                // Called even when both queries return null, so subscribers can receive an event
                // with a null list.
                processAndPost(list);
            }

        });
    }

    /**
     * 过滤出一小时内的宫缩提示记录
     */
    public List<GongSuoDO> filterWithinLastHour(List<GongSuoDO> list)
    {
        List<GongSuoDO> resultList = new ArrayList<GongSuoDO>();
        // Null or empty input gives an empty list, never null.
        if(list != null && list.size() > 0)
        {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MINUTE, -60);
            long tmpMinMill = calendar.getTimeInMillis();
            for(GongSuoDO gsdo : list)
            {
                // Comparing against the end time keeps a contraction that began more than an hour
                // ago but ended within the hour.
                if(tmpMinMill < gsdo.getCalendarEnd())
                {
                    resultList.add(gsdo);
                }
            }
        }

        return resultList;
    }


    /**
     * 排序并计算各记录的显示信息，再通过EventBus发送
     */
    public void processAndPost(List<GongSuoDO> list)
    {
        List<GongSuoDO> processList = null;
        if(list != null)
        {
            // Sorting a copy leaves the caller's list order unchanged, but the record objects are
            // shared and their fields are still updated.
            processList  = new ArrayList<GongSuoDO>();
            processList.addAll(list);
        }

        if(processList != null && processList.size() > 0)
        {
            int size = processList.size();
            Collections.sort(processList);

            for(int i=0;i<size;i++)
            {
                GongSuoDO gs = processList.get(i);
                String startTimeStr = formatTime(gs.getCalendarStart(), 0);
                gs.setStartTime(startTimeStr);

                calculateDuration(gs);
                // The last item has no following item, so its interval shows "--:--" and its
                // stored number is 0.
                if(i == size - 1)
                {
                    calculateInterval(gs, null);
                }
                else
                {
                    GongSuoDO nextGsdo = processList.get(i + 1);
                    calculateInterval(gs, nextGsdo);
                }

                String topDescStr = formatTime(gs.getCalendarStart(), 1);
                // The day header is kept only on the first item and wherever the date differs from
                // the previous item; repeated dates get null.
                if(i > 0)
                {
                    GongSuoDO lastGsdo = processList.get(i-1);
                    String tmptopDescStr = formatTime(lastGsdo.getCalendarStart(),1);
                    if(tmptopDescStr.equals(topDescStr))
                    {
                        gs.setTopTimeStr(null);
                    }
                    else
                    {
                        gs.setTopTimeStr(topDescStr);
                    }
                }
                else
                {
                    gs.setTopTimeStr(topDescStr);
                }
            }
        }

        EventBus.getDefault().post(new GongSuoEvent(GongSuoEvent.TYPE_LIST, processList));
    }


    /**
     * 计算宫缩持续时间
     */
    public void calculateDuration(GongSuoDO d) {
        // Integer seconds: an end 95,400 ms after the start gives 95 s and "01:35".
        long interval = (d.getCalendarEnd() - d.getCalendarStart()) / 1000;
        d.setDurationNum(interval);
        String durationStr = padTwoDigits(interval / 60) + ":" + padTwoDigits(interval % 60);
        d.setDurationStr(durationStr);
    }

    /**
     * 计算宫缩间隔时间
     */
    public void calculateInterval(GongSuoDO d, GongSuoDO next) {
        if (next == null) {
            d.setIntervalStr("--:--");
            d.setIntervalNum(0);
        } else {
            // Positive only when the following item ended before this one started; for example
            // 3630 s stores 0 but still shows "60:30".
            long interval = (d.getCalendarStart() - next.getCalendarEnd()) / 1000;
            // A stored 0 keeps long gaps out of the interval total that buildStatistics sums.
            if (interval >= 3600)// 间隔时间大于60分钟，不显示。
                d.setIntervalNum(0);
            else
                d.setIntervalNum(interval);
            d.setIntervalStr(formatDuration(interval));
        }
    }

    /**
     * 获取间隔时间
     */
    public long getIntervalSeconds(GongSuoDO tmp, GongSuoDO next)
    {
        // Same formula as calculateInterval, without the 3600 s cap.
        return (tmp.getCalendarStart() - next.getCalendarEnd())/1000;
    }

    private String padTwoDigits(long num) {
        return num < 10 ? "0" + num : num + "";
    }

    /**
     * 创建统计信息
     */
    public Map<String, String> buildStatistics(List<GongSuoDO> list)
    {
        Map<String,String> statistics = null; // 统计数据
        // Null or empty input returns null rather than an empty map.
        if(list != null && list.size() != 0)
        {
            statistics = new HashMap<String,String>();
            long totalDur = 0;
            long totalInter = 0;
            Iterator<GongSuoDO> iterator = list.iterator();
            while(iterator.hasNext())
            {
                GongSuoDO tmp = iterator.next();
                totalDur += tmp.getDurationNum();
                totalInter += tmp.getIntervalNum();
            }
            long avgDur = totalDur/(list.size());
            statistics.put("Duration", formatDuration(avgDur));
            long avgInter = 0;
            if(list.size() == 1)
            {
                // With one processed record the interval total is that record's 0, so the average
                // is "00:00".
                avgInter = totalInter;
                statistics.put("Interval", formatDuration(avgInter));
            }
            else
            {
                // Divides by size minus one because the last processed record always stores
                // interval 0; intervals 300, 600 and 0 give 900 / 2 = 450 and "07:30".
                avgInter = totalInter/(list.size() - 1);
                statistics.put("Interval", formatDuration(avgInter));
            }
            statistics.put("size",String.valueOf(list.size()));
        }

        return statistics;
    }

    private String formatDuration(long duration) {
        // Only durations of 61 minutes or more, that is 3660 s and up, become "60+:00"; 3600 to
        // 3659 s still show as "60:ss".
        if (duration/60 > 60)// 时间大于60分钟。
            return "60+" + ":" + "00";
        return padTwoDigits(duration / 60) + ":" + padTwoDigits(duration % 60);
    }


    /**
     * 保存记录（异步操作）
     */
    public void saveData(final GongSuoDO gsdo)
    {
        submitTask("GongSuoSave", new HttpRunnable() {
            @Override
            public void run() {
                // The save runs in a background task and is stored under the current user id.
                manager.saveForUser(gsdo,accountManager.getUserId());
            }
        });
    }


    /**
     * 过滤出近两天内的宫缩记录
     */
    public List<GongSuoDO> filterWithinLastTwoDays(List<GongSuoDO> list)
    {
        Calendar calendar = Calendar.getInstance();
        // Cutoff is 48 hours before now; the list must not be null, as it is iterated without a
        // check.
        calendar.add(Calendar.HOUR_OF_DAY, -48);
        List<GongSuoDO> resultList = new ArrayList<GongSuoDO>();

        for(GongSuoDO gdo : list)
        {
            // The time is read from the calendar again for each record, but the cutoff value stays
            // the same.
            if(calendar.getTimeInMillis() < gdo.getCalendarEnd())
            {
                resultList.add(gdo);
            }
        }

        return resultList;
    }

}
