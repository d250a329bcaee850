/*
 * Syncs home reminder state with the server for the current user. Ids handed to addUnsent() are
 * queued in a per-user file, and sendUnsent() later retries them in the background, removing only
 * the ids the server accepted. loadRemindInfo() fetches one reminder's details and reports them on
 * the EventBus as a HomeRemindEvent. Writes to the queue file happen under a shared lock.
 */
package com.oblatia.pregnancy.home.controller;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.oblatia.pregnancy.data.HomeDataReminderDO;
import com.oblatia.pregnancy.home.base.PregnancyHomeBaseController;
import com.oblatia.pregnancy.home.event.HomeRemindEvent;
import com.oblatia.pregnancy.home.manager.HomeRemindDetailManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.FileUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

public class HomeRemindDetailController extends PregnancyHomeBaseController {
    @Inject
    Lazy<HomeRemindDetailManager> homeRemindDetailManager;

    /**
     * Static, so every controller instance in the process serialises its read-modify-write of the
     * queue file on the same lock; without it, a save from sendUnsent() could overwrite an id
     * added at the same moment.
     */
    private static final Object UNSEND_LOCK = new Object();

    @Inject
    public HomeRemindDetailController() {

    }

    public void addUnsent(Context context, int remindId) {
        synchronized (UNSEND_LOCK) {
        try {
            // The file name combines a fixed prefix with getUserId5(), so each user has a separate
            // queue; a missing file reads as null and starts an empty list.
            List<Integer> unsend = (List<Integer>) FileUtils.readObject(context, StringUtils.concat("unsend_queue_", getUserId5()));
            if (unsend == null) {
                unsend = new ArrayList<Integer>();
            }
            // Duplicates are skipped, so queuing the same id twice keeps one entry.
            if (!unsend.contains(remindId)) {
                unsend.add(remindId);
            }
            FileUtils.saveObject(context, unsend, StringUtils.concat("unsend_queue_", getUserId5()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        }
    }

    private void saveUnsendQueue(Context context, List<Integer> unsend) {
        try {
            FileUtils.saveObject(context, unsend == null ? new ArrayList<Integer>() : unsend, "unsend_queue_" + getUserId5());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private List<Integer> loadUnsendQueue(Context context) {
        List<Integer> unsend = (List<Integer>) FileUtils.readObject(context, "unsend_queue_" + getUserId5());
        return unsend == null ? new ArrayList<Integer>() : unsend;
    }

    public void sendUnsent(final Context context) {
        final List<Integer> unsend = loadUnsendQueue(context);
        // With an empty queue or no network, nothing is submitted and the file is left as it is
        // for a later call.
        if (unsend != null && unsend.size() != 0 && NetWorkStatusUtils.isNetworkAvailable(context)) {
            submitNetworkTask("update_remind_status", new HttpRunnable() {
                @Override
                public void run() {
                    List<Integer> sent = new ArrayList<Integer>();
                    Iterator<Integer> iterator = unsend.iterator();
                    while (iterator.hasNext()) {
                        Integer id = iterator.next();
                        // An id is removed from the local copy and recorded as sent only on
                        // success; failed ids stay queued for the next attempt.
                        if (homeRemindDetailManager.get().finishReminder(getHttpHelper(), String.valueOf(id)).isSuccess()) {
                            iterator.remove();
                            sent.add(id);
                        }
                    }
                    // The queue is reloaded and only the sent ids are removed, so ids queued
                    // meanwhile are kept.
                    synchronized (UNSEND_LOCK) {
                        List<Integer> current = loadUnsendQueue(context);
                        current.removeAll(sent);
                        saveUnsendQueue(context, current);
                    }
                }
            });
        }
    }

    public void loadRemindInfo(final int task_type, final int remindId) {
        submitNetworkTask("get_home_remind_info", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult result = homeRemindDetailManager.get().fetchRemindsInfo(getHttpHelper(), remindId, task_type, getRoleMode3());
                if (result != null && result.isSuccess()) {
                    // The raw result is turned back into a string and parsed by fastjson; a parse
                    // failure is only logged and falls through to the failure event.
                    String resultStr = result.getResult().toString();
                    HomeDataReminderDO reminderDO = null;
                    try {
                        reminderDO = JSONObject.parseObject(resultStr, HomeDataReminderDO.class);
                    } catch (Exception e) {
                        LogUtils.d("HomeRemindDetailController","get HomeDataReminderDO error !");
                    }
                    if (reminderDO != null) {
                        HomeRemindEvent event = new HomeRemindEvent(task_type,true, reminderDO);
                        EventBus.getDefault().post(event);
                        return;
                    }
                }
                // Reached when the request fails, returns null or cannot be parsed, so each run
                // posts one event, success or failure, tagged with task_type.
                EventBus.getDefault().post(new HomeRemindEvent(task_type,false,null));
            }
        });
    }
}
