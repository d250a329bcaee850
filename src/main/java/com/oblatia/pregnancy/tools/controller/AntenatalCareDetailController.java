/*
 * Backs the antenatal-check record screen, deriving every pregnancy date from the due date
 * returned by getYuChanQi. Conception is taken as 280 days earlier, and gestation week and day
 * come from the day distance to the due date. The save methods write only the named columns
 * through the manager, then send a reminders broadcast. saveAntenatalRecord also posts an
 * AntenatalTimeChangeEvent. The load methods run as submitted tasks and report results by posting
 * an AntenatalCareDetailEvent. Both the read and the save paths call the Lazy manager's get() each
 * time.
 */
package com.oblatia.pregnancy.tools.controller;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.pregnancy.data.AntenatalCareUserDataDO;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseController;
import com.oblatia.pregnancy.tools.event.AntenatalCareDetailEvent;
import com.oblatia.pregnancy.tools.event.AntenatalTimeChangeEvent;
import com.oblatia.pregnancy.tools.manager.AntenatalCareUserDataManager;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.inject.Inject;

/**
 * 产检记录Presenter
 */
public class AntenatalCareDetailController extends PregnancyToolBaseController {
    @Inject
    Lazy<AntenatalCareUserDataManager> manager;

    @Inject
    public AntenatalCareDetailController() {
        super();
    }

    /**
     * add() changes the Calendar object that getYuChanQi returned, moving it 280 days back from
     * the due date.
     */
    public Calendar getConceptionCalendar() {
        Calendar conceptionCalendar = getYuChanQi();
        conceptionCalendar.add(Calendar.DAY_OF_YEAR, -280);
        return conceptionCalendar;
    }

    public Calendar getDueDate() {
        return getYuChanQi();
    }

    /**
     * 转换成Calendar类型
     */
    public Calendar toCalendar(long milliseconds) {
        Date d = new Date(milliseconds);
        Calendar c = new GregorianCalendar();
        c.setTime(d);

        return c;
    }

    /**
     * 计算提前通知时间
     */
    public long insertRecord(long date, int day, int hour, int min) {
        return manager.get().calculateNoticeTime(date, day, hour, min);
    }

    /**
     * 计算当前记录日期处于第几周，第几天
     */
    public int[] calcWeekDay(Calendar calendar) {
        // Slots are {whole weeks, leftover days, total days}. If daysBetween yields 100, day is
        // 280 - 100 = 180, giving {25, 5, 180}. Results below 0 become 0, and above 294 (42 weeks)
        // become 294, giving {42, 0, 294}.
        int[] week_day = new int[3];
        Calendar dueDate = getDueDate();
        int day = (280 - DateUtils.daysBetween(calendar,
                dueDate));
        if (day < 0) {
            day = 0;
        } else if (day > 294) {
            day = 294;
        }
        week_day[0] = day / 7;  // week
        week_day[1] = day % 7;  // day
        week_day[2] = day;      // total day
        return week_day;
    }

    public String formatGestationWeek(Calendar calendar) {
        int[] week_day = calcWeekDay(calendar);
        // A zero day part drops the day suffix. Total 175 gives "(孕25周)", while total 180 gives
        // "(孕25周5天)".
        if (week_day[1] == 0) {
            return StringUtils.concat("(孕", week_day[0], "周)");
        } else {
            return StringUtils.concat("(孕", week_day[0], "周", week_day[1], "天)");
        }
    }

    /**
     * 返回受孕日期偏移指定天数后的Calendar
     */
    public Calendar getCalendarOffset(int nOffsetDays) {
        // The offset counts from the conception date, not the due date. An offset of 84 gives the
        // date 12 weeks after conception.
        Calendar c = getConceptionCalendar();
        c.add(Calendar.DAY_OF_YEAR, nOffsetDays);
        return c;
    }

    /**
     * 发送注册提醒的广播
     */
    public void sendRemindersBroadcast(Context context) {
        Intent i = new Intent();
        // The intent carries only the action string, with no extras.
        i.setAction("register.action.reminders");
        context.sendBroadcast(i);
    }

    /**
     * 按给定日期重置用户的产检数据
     */
    public void saveAntenatalDate(final Context context, final Calendar calendar) {
        submitNetworkTask("updateAntenatalCareUserData", new HttpRunnable() {
            @Override
            public void run() {
                long userId = getUserId();
                // The reset and the broadcast happen only when the user already has stored
                // records; otherwise the task does nothing.
                boolean bAntenatalCareUserData = manager.get().hasUserData(userId);
                if (bAntenatalCareUserData) {
                    manager.get().resetUserData(userId, calendar);
                    sendRemindersBroadcast(context);
                }
            }
        });
    }

    /**
     * 保存产检记录的产检时间
     */
    public void saveAntenatalRecord(final Context context, AntenatalCareUserDataDO
            bean) {
        // hasUpload is cleared and listed among the written columns, so the stored row is marked
        // as not uploaded.
        bean.setHasUpload(false);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(bean.getAntenatalTime());
        int oldTime = bean.getTime();
        // Time is recomputed with the calcWeekDay formula, 280 minus the days to the due date, but
        // without the 0–294 clamp.
        bean.setTime(280 - DateUtils.daysBetween
                (calendar, getDueDate()));
        // Only these columns are written. noticeTime and gravidity_check_time take whatever values
        // the bean already holds.
        String[] colums = new String[]{"hasUpload", "antenatalTime", "time",
                "noticeTime", "gravidity_check_time"};
        manager.get().updateUserData(bean, colums, getDueDate());

        AntenatalTimeChangeEvent timeChangeEvent = new AntenatalTimeChangeEvent(bean.getAntenatalTime(),
                bean.getWeek_focus(), bean.getGcid());
        // The event carries the time from before the recomputation, so listeners can compare the
        // old and new values.
        timeChangeEvent.oldTime = oldTime;
        EventBus.getDefault().post(timeChangeEvent);
        // 更新产检记录要通知广播
        sendRemindersBroadcast(context);
    }

    /**
     * 保存记录的提醒设置
     * 只需要update 相应的column即可
     */
    public void saveReminderSettings(Context context, AntenatalCareUserDataDO
            bean) {
        // Only the notice and advance-reminder columns are written; the check time and other
        // fields stay untouched.
        String[] colums = new String[]{"noticeTime", "noticeStr",
                "remind_advance_day", "remind_advance_hour",
                "remind_advance_millis"};
        manager.get().updateUserData(bean, colums, getDueDate());
        sendRemindersBroadcast(context);
    }

    /**
     * 保存产检照片
     */
    public void saveCheckPhotos(Context context, AntenatalCareUserDataDO bean) {
        // A null photo list leaves check_photosList as it was, yet hasUpload is still
        // cleared and both columns are written.
        if (bean.getCheck_photos() != null) {
            // The photo list is stored as a JSON string in check_photosList, the column written
            // below.
            String photos_string = JSON.toJSONString(bean.getCheck_photos());
            bean.setCheck_photosList(photos_string);
        }
        bean.setHasUpload(false);
        String[] colums = new String[]{"hasUpload",  "check_photosList"};
        manager.get().updateUserData(bean, colums, getDueDate());
    }

    /**
     * 获取某条产检记录的详情
     *
     * @param id 记录id
     */
    public void loadDetail(final int id) {
        submitNetworkTask("getAntenatalCareDetail", new HttpRunnable() {
            @Override
            public void run() {
                AntenatalCareUserDataDO userDataDO;
                // When online, the detail comes from the server through fetchCheckDetail;
                // otherwise it is read from local storage.
                if (NetWorkStatusUtils.isNetworkAvailable(PregnancyToolApp.getContext())) {
                    userDataDO = manager.get().fetchCheckDetail(getHttpHelper(), id,
                            getUserId(), getDueDate());
                } else { // 无网状态下记录取自数据库：
                    // 首先尝试直接读取，读取不到则重新同步一次本地数据，再做读取
                    userDataDO = manager.get().queryUserData(id, getUserId());
                    if (userDataDO == null) {
                        // Called only for its effect of refreshing local records from the due
                        // date; its return value is ignored before the second lookup.
                        manager.get().getUserDataList(getUserId(),
                                getYuChanQi());
                        userDataDO = manager.get().queryUserData(id, getUserId());
                    }
                }
                // The event is posted even when no record was found, so it may carry null.
                EventBus.getDefault().post(new AntenatalCareDetailEvent(userDataDO));
            }
        });
    }

    /**
     * 直接从本地数据库读取某条产检记录的详情
     *
     * @param id 记录id
     */
    public void loadLocalDetail(final int id) {
        submitNetworkTask("getAntenatalCareDetail", new HttpRunnable() {
            @Override
            public void run() {
                // There is no network check and no local refresh; a missing id posts an event
                // carrying whatever queryUserData returned.
                AntenatalCareUserDataDO userDataDO = manager.get().queryUserData(id, getUserId());
                EventBus.getDefault().post(new AntenatalCareDetailEvent(userDataDO));
            }
        });
    }

    /**
     * 提前多少天提醒的选项
     */
    public String[] getRemindAdvanceOptions() {
        // Each call builds a new array of three labels, ordered from two days before to the check
        // day itself.
        String[] OPTIONS = new String[]{
                "提前2天",
                "提前1天",
                "产检当天"};
        return OPTIONS;
    }

    /**
     * 提醒的小时选项
     */
    public String[] getHourOptions() {
        // Each call builds 24 labels whose index equals the hour they name.
        String[] OPTIONS = new String[]{
                "00时",
                "01时",
                "02时",
                "03时",
                "04时",
                "05时",
                "06时",
                "07时",
                "08时",
                "09时",
                "10时",
                "11时",
                "12时",
                "13时",
                "14时",
                "15时",
                "16时",
                "17时",
                "18时",
                "19时",
                "20时",
                "21时",
                "22时",
                "23时"
        };
        return OPTIONS;
    }


    public String[] getMinuteOptions() {
        // Four labels in 15-minute steps, so the minute named is the index times 15.
        String[] OPTIONS = new String[]{
                "00分",
                "15分",
                "30分",
                "45分"
        };
        return OPTIONS;
    }

    /**
     * 更新记录的时间并发送提醒广播
     */
    public void saveNoticeTime(Context context, int id, long selTime) {
        // The time is updated through the manager with the user id and due date; the reminders
        // broadcast follows in every case.
        manager.get().updateAntenatalTime(id, selTime, getUserId(), getDueDate());
        sendRemindersBroadcast(context);
    }
}
