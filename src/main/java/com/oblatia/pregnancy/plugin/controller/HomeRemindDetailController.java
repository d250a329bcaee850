/*
 * Keeps two per-user file caches for reminders: a queue of reminder ids whose finished state still
 * has to reach the server, and page-sized lists of reminders. addUnsendId appends to the queue,
 * and markReminderFinished flips the flag in a cached page on a local task. syncRemindStatus sends
 * every queued id on a network task and then drops the ones that succeeded. The read-modify-write
 * steps that add or remove queued ids run under the static UNSEND_QUEUE_LOCK, so an add and a
 * running sync do not overwrite each other's changes.
 */
package com.oblatia.pregnancy.plugin.controller;

import android.content.Context;

import com.oblatia.app.common.util.FileUtil;
import com.oblatia.framework.biz.util.StringToolUtils;
import com.oblatia.pregnancy.data.HomeDataReminderDO;
import com.oblatia.pregnancy.plugin.manager.HomeRemindDetailManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;
import com.oblatia.sdk.core.NetWorkStatusUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

public class HomeRemindDetailController extends BaseController {
    public static class HomeRemindEvent {
    }

    @Inject
    HomeRemindDetailManager homeRemindDetailManager;

    private final String cacheKey = "CACHE_HOME_REMIND_DATA";

    /**
     * Static, so it is shared by every controller instance that touches the same queue file.
     */
    private static final Object UNSEND_QUEUE_LOCK = new Object();

    @Inject
    public HomeRemindDetailController() {
    }

    /**
     * The id is added only when absent, so the queue holds no duplicates. If reading or writing
     * throws, the stack trace is printed and the id is not queued.
     */
    public void addUnsendId(final Context context, final int id) {
        try {
            synchronized (UNSEND_QUEUE_LOCK) {
                List<Integer> items = (List<Integer>) FileUtil.readObject(context, StringToolUtils.buildString("unsend_queue_", getUserId()));
                if (items == null) {
                    items = new ArrayList<Integer>();
                }
                if (!items.contains(id)) {
                    items.add(id);
                }
                FileUtil.saveObject(context, (Object)items, StringToolUtils.buildString("unsend_queue_", getUserId()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes no lock itself; its only caller here already holds UNSEND_QUEUE_LOCK. A null list is
     * written as an empty one.
     */
    private void saveUnsendQueue(final Context context, List<Integer> cacheList) {
        try {
            if (cacheList == null) {
                cacheList = new ArrayList<Integer>();
            }
            FileUtil.saveObject(context, (Object)cacheList, "unsend_queue_" + getUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void markReminderFinished(final Context context, final String time, final int id, final long userId) {
        submitLocalTask("saveDataCache", new Runnable() {

            @Override
            public void run() {
                // time is parsed as a day count and mapped to a 7-day page: "15" gives 15 / 7 + 1
                // = 3, and "6" gives 1. A non-numeric time throws inside the task.
                final int page = Integer.valueOf(time) / 7 + 1;
                final List<HomeDataReminderDO> remindList = loadRemindCache(context, page, userId);
                for (int index = 0; index < remindList.size(); index++) {
                    if (remindList.get(index).getId() == id) {
                        remindList.get(index).setIs_finish(true);
                        break;
                    }
                }
                // The page is written back even when no id matched, and only the first matching
                // reminder was flagged. With no cache present this stores an empty list.
                saveRemindCache(context, remindList, page, userId);
            }
        });
    }

    private void saveRemindCache(final Context context, final List<HomeDataReminderDO> remindList, final int page,
            final long userId) {
        FileUtil.saveObject(context, remindList, StringToolUtils.buildString(cacheKey, userId, "_", page));
    }

    /**
     * Never returns null: a null read yields a new empty list.
     */
    private List<HomeDataReminderDO> loadRemindCache(final Context context, final int page, final long userId) {
        List<HomeDataReminderDO> remindList = (List<HomeDataReminderDO>) FileUtil.readObject(context,
                StringToolUtils.buildString(cacheKey, userId, "_", page));
        if (remindList == null) {
            remindList = new ArrayList<HomeDataReminderDO>();
        }
        return remindList;
    }

    private List<Integer> loadUnsendQueue(final Context context) {
        List<Integer> cacheList = (List<Integer>) FileUtil.readObject(context, "unsend_queue_" + getUserId());
        if (cacheList == null) {
            cacheList = new ArrayList<Integer>();
        }
        return cacheList;
    }

    public void syncRemindStatus(final Context context) {
        final List<Integer> list = this.loadUnsendQueue(context);
        if (list == null || list.size() == 0) {
            return;
        }
        if (!NetWorkStatusUtil.isNetworkAvailable(context)) {
            return;
        }
        submitNetworkTask("update_remind_status", new HttpRunnable() {

            @Override
            public void run() {
                final List<Integer> sent = new ArrayList<Integer>();
                // The loop works on the list loaded before the task was submitted. Ids whose call
                // fails stay in the stored queue for the next sync.
                for (final Iterator iterator = list.iterator(); iterator.hasNext();) {
                    final Integer id = (Integer) iterator.next();
                    final HttpResult result = homeRemindDetailManager.finishReminder(getHttpHelper(),
                            String.valueOf(id));
                    if (result.isSuccess()) {
                        iterator.remove();
                        sent.add(id);
                    }
                }
                // Only the ids sent here are dropped from the stored queue, so ids queued while
                // this task ran are kept.
                synchronized (UNSEND_QUEUE_LOCK) {
                    final List<Integer> current = loadUnsendQueue(context);
                    current.removeAll(sent);
                    saveUnsendQueue(context, current);
                }
            }
        });
    }

}
