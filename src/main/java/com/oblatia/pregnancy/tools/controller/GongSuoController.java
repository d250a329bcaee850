package com.oblatia.pregnancy.tools.controller;

import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.pregnancy.data.GongSuoDO;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseController;
import com.oblatia.pregnancy.tools.event.GongSuoEvent;
import com.oblatia.pregnancy.tools.manager.GongSuoManager;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * 数宫缩：记录的读写、排序与显示信息（开始时间、持续、间隔、日期标题），以列表事件发给页面
 */
public class GongSuoController extends PregnancyToolBaseController {

    private static final String KEY_SHOW_GUIDE = "showGongsuoGuide";

    @Inject
    Lazy<GongSuoManager> manager;

    @Inject
    public GongSuoController() {
    }

    /**
     * 加载当前用户的全部宫缩记录，以给定类型的事件发出
     */
    public void loadGongSuoCache(final int type) {
        submitLocalTask("GongSuoGetCache", new HttpRunnable() {
            @Override
            public void run() {
                publishGongSuoList(manager.get().queryGongSuoByUser(getUserId()), type);
            }
        });
    }

    /**
     * 加载当前用户近两天内的宫缩记录，以给定类型的事件发出
     */
    public void loadValidGongSuoCache(final int type) {
        submitLocalTask("GongSuoGetValidCache", new HttpRunnable() {
            @Override
            public void run() {
                List<GongSuoDO> list = manager.get().queryGongSuoByUser(getUserId());
                publishGongSuoList(list == null ? null : filterValidRecords(list), type);
            }
        });
    }

    /**
     * 过滤出近两天内（按结束时间）的宫缩记录
     */
    public List<GongSuoDO> filterValidRecords(List<GongSuoDO> list) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR_OF_DAY, -48);
        List<GongSuoDO> resultList = new ArrayList<GongSuoDO>();
        for (GongSuoDO gdo : list) {
            if (calendar.getTimeInMillis() < gdo.getCalendarEnd()) {
                resultList.add(gdo);
            }
        }
        return resultList;
    }

    /**
     * 按开始时间从新到旧排序，计算各记录的显示信息，再发出列表事件；记录本身会被修改
     */
    public void publishGongSuoList(List<GongSuoDO> list, int type) {
        List<GongSuoDO> processList = null;
        if (list != null) {
            processList = new ArrayList<GongSuoDO>(list);
        }
        if (processList != null && processList.size() > 0) {
            int size = processList.size();
            Collections.sort(processList);
            for (int i = 0; i < size; i++) {
                GongSuoDO gs = processList.get(i);
                gs.setStartTime(formatCalendar(gs.getCalendarStart(), 0));
                calculateDuration(gs);
                calculateInterval(gs, i == size - 1 ? null : processList.get(i + 1));
                // 日期标题只放在每天的第一条上
                String topDescStr = formatCalendar(gs.getCalendarStart(), 1);
                if (i > 0 && formatCalendar(processList.get(i - 1).getCalendarStart(), 1).equals(topDescStr)) {
                    gs.setTopTimeStr(null);
                } else {
                    gs.setTopTimeStr(topDescStr);
                }
            }
        }
        EventBus.getDefault().post(new GongSuoEvent(type, processList));
    }

    public void deleteGongSuo(final GongSuoDO gsdo) {
        submitLocalTask("GongSuoDeleteData", new HttpRunnable() {
            @Override
            public void run() {
                manager.get().deleteByCalendarStart(gsdo.getCalendarStart(), getUserId());
            }
        });
    }

    public void save(final GongSuoDO gsdo) {
        submitLocalTask("GongSuoSave", new HttpRunnable() {
            @Override
            public void run() {
                manager.get().save(gsdo, getUserId());
            }
        });
    }

    /**
     * 当前时间，精确到秒
     */
    public long getCurrentSecondMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 格式化时间：样式0为时刻（HH : mm : ss），其他为日期（yyyy年M月d日）；0显示为空
     */
    public String formatCalendar(long time, int style) {
        if (time == 0) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat(style == 0 ? "HH : mm : ss" : "yyyy年M月d日");
        return format.format(time);
    }

    /**
     * 两次宫缩的间隔秒数：本次开始减去上次结束；没有上次记录时为Long.MAX_VALUE
     */
    public long intervalSeconds(GongSuoDO current, GongSuoDO last) {
        if (current == null || last == null) {
            return Long.MAX_VALUE;
        }
        return (current.getCalendarStart() - last.getCalendarEnd()) / 1000;
    }

    /**
     * 秒数显示为 mm:ss
     */
    public String formatMinutesSeconds(long seconds) {
        return padTwoDigits(seconds / 60) + ":" + padTwoDigits(seconds % 60);
    }

    public boolean shouldShowGuide() {
        return FileStoreProxy.getBoolean(KEY_SHOW_GUIDE, true);
    }

    public void dismissGuide() {
        FileStoreProxy.setBoolean(KEY_SHOW_GUIDE, false);
    }

    private void calculateDuration(GongSuoDO d) {
        long duration = (d.getCalendarEnd() - d.getCalendarStart()) / 1000;
        d.setDurationNum(duration);
        d.setDurationStr(formatMinutesSeconds(duration));
    }

    private void calculateInterval(GongSuoDO d, GongSuoDO next) {
        if (next == null) {
            d.setIntervalStr("--:--");
            d.setIntervalNum(0);
        } else {
            long interval = intervalSeconds(d, next);
            // 间隔大于60分钟不计入
            d.setIntervalNum(interval >= 3600 ? 0 : interval);
            d.setIntervalStr(interval / 60 > 60 ? "60+:00" : formatMinutesSeconds(interval));
        }
    }

    private String padTwoDigits(long num) {
        return num < 10 ? "0" + num : String.valueOf(num);
    }
}
