/*
 * Controller for antenatal checkups. It merges the fixed checkup list from AntenatalCareManager
 * with the user's saved dates, reminders and done-marks from AntenatalCareUserDataManager. It also
 * links each checkup's mark to a good-habit entry for the same week through GoodHabitManager.
 * Edited records are saved with their upload flag cleared, and uploadUnsynced sends them when a
 * refresh or uploadRecords runs with network available; during a refresh this happens before the
 * server copy is pulled. Work runs on background tasks, and results go out on the default
 * EventBus.
 */
package com.oblatia.pregnancy.plugin.controller;

import android.content.Context;
import android.content.Intent;

import com.oblatia.pregnancy.data.AntenatalCareDO;
import com.oblatia.pregnancy.data.AntenatalCareUserDataDO;
import com.oblatia.pregnancy.data.AntenatalRemoteDO;
import com.oblatia.pregnancy.data.GoodHabitDO;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;
import com.oblatia.pregnancy.tools.manager.AntenatalCareManager;
import com.oblatia.pregnancy.plugin.manager.AntenatalCareUserDataManager;
import com.oblatia.pregnancy.plugin.manager.GoodHabitManager;
import com.oblatia.pregnancy.utils.PregnancyUtil;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;
import com.oblatia.sdk.core.NetWorkStatusUtil;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class AntenatalCareController extends BaseController {
    /**
     * Action of the broadcast sent after each saveUserData save.
     */
    public static final String ACTION_REMINDERS = "register.action.reminders";

    @Inject
    AntenatalCareUserDataManager manager;
    @Inject
    AntenatalCareManager antenatalCareManager;
    @Inject
    GoodHabitManager goodHabitManager;

    @Inject
    public AntenatalCareController() {
    }


    public int getCurrentWeek() {
        return PregnancyUtil.getGestationWeekDay(getPregnancyCalendar())[2];
    }

    public String formatDate(long time) {
        // Formats the millis as year-month-day in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(time);
    }

    public void loadData() {
        submitTask("AntenatalCare getData", new HttpRunnable() {
            @Override
            public void run() {
                List<AntenatalCareDO> list = getAntenatalList(getHttpHelper(), true);
                // Only when the list exists and the device is not connected do good-habit finish
                // statuses override the checkup marks, both in the returned list and in stored
                // user data.
                if (list != null && !NetWorkStatusUtil.isConnected(PregnancyHomeApp.getContext())) {
                    List<GoodHabitDO> list2 = getGoodHabits();
                    long userId = getUserId();
                    for (GoodHabitDO goodHabitDO : list2) {
                        // The list is known to be non-null here.
                        for (AntenatalCareDO antenatalCareDO : list) {
                            // A checkup's time divided by 7 is its week, as in onMarkChanged; e.g.
                            // times 84 and 90 both give week 12 and match a habit whose search
                            // value is 12.
                            if (antenatalCareDO.getTime() / 7 == goodHabitDO.getSearchValue()) {
                                antenatalCareDO.setIs_mark(goodHabitDO.getIsFinish());
                                manager.updateMark(userId, antenatalCareDO.getTime(), goodHabitDO.getIsFinish());
                            }
                        }
                    }
                }
                // Posted with type 0 even when the list is null.
                EventBus.getDefault().post(new AntenatalCareEvent(list, 0));
            }
        });
    }


    public List<AntenatalCareDO> getAntenatalList(HttpHelper httpHelper, boolean isRefresh) {
        Calendar calendar = getPregnancyCalendar();
        long userId = getUserId();
        // The server refresh happens only on request, with a helper and available network; local
        // unsynced records are uploaded before the server data is fetched.
        if (isRefresh && httpHelper != null && NetWorkStatusUtil.isNetworkAvailable(PregnancyHomeApp.getContext())) {
            uploadUnsynced(httpHelper);
            manager.refreshFromServer(httpHelper, calendar, userId);
        }

        // Each checkup takes the saved fields of the first user record with the same gcid;
        // checkups without one keep the values from getAll.
        List<AntenatalCareDO> list = antenatalCareManager.getAll();
        if (list != null) {
            List<AntenatalCareUserDataDO> hList = manager.getUserDataList(userId, calendar);
            for (AntenatalCareDO antenatalCareDO : list) {
                if (hList != null && hList.size() > 0) {
                    for (AntenatalCareUserDataDO antenatalCareUserDataDO : hList) {
                        if (antenatalCareUserDataDO.getGcid() == antenatalCareDO.getGcid()) {
                            antenatalCareDO.setAntenatalTime(antenatalCareUserDataDO.getAntenatalTime());
                            antenatalCareDO.setNoticeTime(antenatalCareUserDataDO.getNoticeTime());
                            antenatalCareDO.setIs_mark(antenatalCareUserDataDO.getIs_mark());
                            antenatalCareDO.setDate(formatDate(antenatalCareUserDataDO.getAntenatalTime()));
                            break;
                        }
                    }
                }
            }

        }
        return list;
    }

    /**
     * Looks up the checkup whose time equals the argument and fills it from the user's record, or
     * from calculated defaults when none is saved; returns null if no checkup has that time.
     */
    public AntenatalCareDO getAntenatalCare(int time) {
        List<AntenatalCareDO> list = antenatalCareManager.getAll();
        AntenatalCareUserDataDO antenatalCareUserDataDO = manager.getUserData(getUserId(), time);
        for (AntenatalCareDO local : list) {
            if (local.getTime() == time) {
                if (antenatalCareUserDataDO != null) {
                    local.setAntenatalTime(antenatalCareUserDataDO.getAntenatalTime());
                    local.setNoticeTime(antenatalCareUserDataDO.getNoticeTime());
                    local.setIs_mark(antenatalCareUserDataDO.getIs_mark());
                    local.setDate(formatDate(antenatalCareUserDataDO.getAntenatalTime()));
                } else {
                    // With no saved user record, the default checkup and notice times are derived
                    // from the pregnancy calendar (the reminder one day before, at 10:00).
                    local.setAntenatalTime(manager.getAntenatalDayMillis(getPregnancyCalendar(), local.getTime()));
                    local.setNoticeTime(manager.calculateNoticeTime(local.getAntenatalTime(), 1, 10, 0));
                    local.setIs_mark(false);
                    local.setDate(formatDate(local.getAntenatalTime()));
                }
                return local;
            }
        }
        return null;
    }

    public void onMarkChanged(AntenatalCareDO antenatalCareDO) {
        // The change event is posted at once on the calling thread, while the habit update for
        // that week runs later on a task.
        final int week = antenatalCareDO.getTime() / 7;
        final boolean isMark = antenatalCareDO.getIs_mark();
        EventBus.getDefault().post(new AntenatalCareChangeEvent(week, isMark));
        submitTask("update_good_habit_antenatal_care", new Runnable() {
            @Override
            public void run() {
                goodHabitManager.updateFinishStatus(getUserId(), week, isMark);

            }
        });
    }

    public void saveUserData(final Context context, final AntenatalCareDO hisDo) {
        submitTask("updataVaccineUserDO", new Runnable() {
            @Override
            public void run() {
                AntenatalCareUserDataDO antenatalCareUserDataDO = new AntenatalCareUserDataDO();
                antenatalCareUserDataDO.setAntenatalTime(hisDo.getAntenatalTime());
                antenatalCareUserDataDO.setNoticeTime(hisDo.getNoticeTime());
                antenatalCareUserDataDO.setIs_mark(hisDo.getIs_mark());
                antenatalCareUserDataDO.setUserId(getUserId());
                antenatalCareUserDataDO.setTime(hisDo.getTime());
                // A false upload flag queues the record for uploadUnsynced.
                antenatalCareUserDataDO.setHasUpload(false);
                antenatalCareUserDataDO.setGcid(hisDo.getGcid());
                manager.saveOrUpdate(antenatalCareUserDataDO);
                // The reminder broadcast is sent from the task thread, only after the save.
                sendReminderBroadcast(context);
            }
        });
    }

    public void sendReminderBroadcast(final Context context) {
        Intent intent = new Intent();
        intent.setAction(ACTION_REMINDERS);
        context.sendBroadcast(intent);
    }

    public void uploadUnsynced(HttpHelper httpHelper) {
        List<AntenatalCareUserDataDO> list = manager.getUnuploadedUserData(getUserId());
        // A null or empty list means nothing to upload and nothing to save.
        if (list != null && list.size() > 0) {
            Map<String, AntenatalRemoteDO> map = new HashMap<String, AntenatalRemoteDO>();
            // One add time, in seconds, is shared by every record in this batch.
            Date date = new Date();
            for (AntenatalCareUserDataDO item : list) {
                // Records are flagged as uploaded here, but the flag is saved only once the upload
                // succeeds (or nothing is left to send), so a failed upload is sent again.
                item.setHasUpload(true);
                AntenatalRemoteDO remote = new AntenatalRemoteDO();
                remote.setIs_mark(item.getIs_mark());
                remote.setGcid(item.getGcid());
                // Times go to the server in seconds; the checkup time is first moved to the start
                // of its day.
                remote.setGravidity_check_time(dayStart(item.getAntenatalTime()) / 1000);
                remote.setAdd_time(date.getTime() / 1000);
                // -1 is passed through unscaled: 1000000 ms becomes 1000, while -1 stays -1.
                if (item.getNoticeTime() != -1) {
                    remote.setNotice_time(item.getNoticeTime() / 1000);
                } else {
                    remote.setNotice_time(item.getNoticeTime());
                }
                // Records with a zero notice or checkup time stay out of the map, yet they remain
                // in the list and are saved as uploaded with the rest.
                if (item.getNoticeTime() != 0 && item.getAntenatalTime() != 0) {
                    map.put(String.valueOf(remote.getGcid()), remote);
                }
            }
            HttpResult result = manager.uploadUserDataMap(httpHelper, map);
            if (map.isEmpty() || (result != null && result.isSuccess())) {
                manager.saveUserDataList(list, true);
            }
        }
    }

    /**
     * Clears hour, minute and second in the default time zone; the leftover milliseconds vanish in
     * the later division to seconds.
     */
    private long dayStart(long time) {
        Calendar currentDate = Calendar.getInstance();
        currentDate.setTimeInMillis(time);
        currentDate.set(Calendar.HOUR_OF_DAY, 0);
        currentDate.set(Calendar.MINUTE, 0);
        currentDate.set(Calendar.SECOND, 0);
        return currentDate.getTimeInMillis();
    }

    public void uploadRecords(final Context contexts) {
        submitNetworkTask("upload", new HttpRunnable() {
            @Override
            public void run() {
                // Network is checked again on the task thread before uploading.
                if (NetWorkStatusUtil.isNetworkAvailable(contexts)) {
                    uploadUnsynced(getHttpHelper());
                }
            }
        });
    }

    public List<GoodHabitDO> getGoodHabits() {
        return goodHabitManager.getGoodHabits();
    }

    /**
     * Carries either a single record or a list, depending on the constructor; loadData posts the
     * list form with type 0.
     */
    public static class AntenatalCareEvent {
        public int type = 0;
        public AntenatalCareDO record;
        public List<AntenatalCareDO> records;

        public AntenatalCareEvent(AntenatalCareDO hisDo, int type) {
            this.record = hisDo;
            this.type = type;
        }

        public AntenatalCareEvent(List<AntenatalCareDO> records, int type) {
            this.records = records;
            this.type = type;
        }
    }

    /**
     * Posted by onMarkChanged with the checkup's week and new mark state.
     */
    public static class AntenatalCareChangeEvent {
        public int week;
        public boolean marked;

        public AntenatalCareChangeEvent(int week, boolean marked) {
            this.week = week;
            this.marked = marked;
        }
    }
}
