/*
 * Helper for a prenatal checkup screen that turns the shared pregnancy dates into calendars and
 * display text, and stores the user's checkup records. Checkup dates count from a start day 280
 * days before the due date, then are formatted as date strings and a Chinese weekday label. Saving
 * and syncing run as named background tasks; once the store changes they send the reminder
 * broadcast, and a save also posts an AntenatalCareEvent on the default EventBus. Both managers
 * are fields the Dagger adapter sets after the constructor runs.
 */
package com.oblatia.pregnancy.plugin.controller;

import android.content.Context;
import android.content.Intent;

import com.oblatia.pregnancy.data.AntenatalCareDO;
import com.oblatia.pregnancy.data.AntenatalCareUserDataDO;
import com.oblatia.pregnancy.tools.manager.AntenatalCareManager;
import com.oblatia.pregnancy.plugin.manager.AntenatalCareUserDataManager;
import com.oblatia.sdk.common.task.task.HttpRunnable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.inject.Inject;

import de.greenrobot.event.EventBus;

/**
 * 产检
 * 
 */
public class AntenatalCareDetailController extends BaseController {

    @Inject
    AntenatalCareManager antenatalCareManager;

    public static final String ACTION_REMINDERS = "register.action.reminders";

    /**
     * Per-user checkup store, used on the calling thread by getAntenatalWeek and on task threads
     * by the save and sync jobs.
     */
    @Inject
    AntenatalCareUserDataManager manager;

    @Inject
    public AntenatalCareDetailController() {
    }

    public int getAntenatalWeek() {
        // getPregnancyCalendar returns the dispatcher's due date, so the manager works out the
        // current week from the due date, not from a start date.
        return manager.getCurrentWeek(getContext(), getPregnancyCalendar(), getUserId());
    }

    /**
     * Days the reminder comes before the checkup date: one, as for a record that the user has not
     * set (the reminder one day before, at 10:00).
     */
    public int getNoticeAdvanceDays() {
        return 1;
    }

    public Calendar getStartCalendar() {
        Calendar mDueDate = getDueDate();
        // The due date shifted 280 days earlier: the first day of the pregnancy. The calendar comes
        // straight from the dispatcher and is changed in place by add().
        mDueDate.add(Calendar.DAY_OF_YEAR, -280);
        return mDueDate;
    }

    /** 起始日期加 addDays 天，时分秒归零 **/
    public Calendar getAntenatalCalendar(int addDays) {
        // For addDays 84 the result is the start day plus 84, that is the due date minus 196 days,
        // at 00:00:00; a negative addDays counts back before the start.
        Calendar calendar = getStartCalendar();
        calendar.add(Calendar.DAY_OF_YEAR, addDays);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar;
    }

    public Calendar toCalendar(long date) {
        Date oldtime = new Date(date);
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(oldtime);
        return calendar;
    }

    public Calendar toCalendarOrNow(long date) {
        Calendar calendar = null;
        if (date == -1)
        {
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(date);
        } else {

            Date oldtime = new Date(date);
            calendar = new GregorianCalendar();
            calendar.setTime(oldtime);
        }
        return calendar;
    }

    public String formatDate(Calendar calendar, int type) {
        // Type 1 adds hours and minutes; any other type gives only the date, in the default time
        // zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        if (type == 1) {
            formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        }
        String dateString = formatter.format(calendar.getTime());
        return dateString;
    }

    public String formatWeekday(Calendar calendar) {
        StringBuilder h = new StringBuilder();
        h.append("(星期");
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so w is 0 to 6; for a Wednesday, 4
        // becomes 3 and the text is (星期三).
        int w = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        switch (w) {
            case 0:
                h.append("天");
                break;
            case 1:
                h.append("一");
                break;
            case 2:
                h.append("二");
                break;
            case 3:
                h.append("三");
                break;
            case 4:
                h.append("四");
                break;
            case 5:
                h.append("五");
                break;
            case 6:
                h.append("六");
                break;
        }
        h.append(")");
        return h.toString();
    }

    /**
     * Returns the first index holding value; when it is absent or the array is empty the result is
     * 0, the same as a match at the first index.
     */
    public int indexOf(int value, int[] values) {
        int idx = 0;
        for (int i = 0; i < values.length; i++) {
            if (value == values[i]) {
                idx = i;
                break;
            }
        }

        return idx;
    }

    public void saveAntenatalCare(final Context context, final AntenatalCareDO acdo) {

        // acdo is read when the task runs, not when it is submitted; the broadcast and the event
        // follow only after saveOrUpdate has returned on the task thread.
        submitTask("updateDataChange", new Runnable() {
            @Override
            public void run() {
                AntenatalCareUserDataDO acuddo = new AntenatalCareUserDataDO();
                acuddo.setAntenatalTime(acdo.getAntenatalTime());
                acuddo.setUserId(getUserId());
                acuddo.setIs_mark(acdo.getIs_mark());
                acuddo.setNoticeTime(acdo.getNoticeTime());
                acuddo.setTime(acdo.getTime());
                acuddo.setHasUpload(false);
                acuddo.setGcid(acdo.getGcid());

                manager.saveOrUpdate(acuddo);
                sendReminderBroadcast(context);
                // 发送产检通知消息
                EventBus.getDefault().post(new AntenatalCareController.AntenatalCareEvent(acdo, 1));
            }
        });
    }

    public void sendReminderBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction(ACTION_REMINDERS);
        context.sendBroadcast(intent);
    }

    /**
     * 同步产检数据 通知更新
     * 
     * @param context
     */
    public void syncUserData(final Context context) {
        submitTask("updateAntenatalCareUserData", new HttpRunnable() {
            @Override
            public void run() {
                long mUserId = getUserId();
                // The local data is rebuilt from the pregnancy date and reminders are refreshed
                // only when the user has records; otherwise nothing is broadcast.
                if (manager.hasUserData(mUserId)) {
                    // getDueDate is read on the task thread, so the reset uses the due date
                    // current when the task runs.
                    manager.resetUserData(mUserId, getDueDate());
                    sendReminderBroadcast(context);
                }
            }
        });
    }
}
