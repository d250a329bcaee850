/*
 * Manages TaiDongDO records for the current user: it saves, deletes and reads them through a
 * lazily created TaiDongManager and keeps them in step with the server. Network work runs in tasks
 * submitted through the base controller. uploadLocalData first sends pending records and
 * deletions, then syncRemoteData merges the server's records into the local store. Reads pick
 * records by calendar day, flag the first row of each day for a date header, put a predicted count
 * on the last row, and post the list as a TaiDongEvent on the default EventBus. Small helpers
 * measure elapsed time and keep guide and overlay-warning flags in FileStoreProxy.
 */
package com.oblatia.pregnancy.tools.controller;

import android.content.Context;

import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.pregnancy.data.TaiDongDO;
import com.oblatia.pregnancy.data.TaiDongRemoteDO;
import com.oblatia.pregnancy.data.TaiDongRemoteItemDO;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseController;
import com.oblatia.pregnancy.tools.event.TaiDongEvent;
import com.oblatia.pregnancy.tools.manager.TaiDongManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

public class TaiDongController extends PregnancyToolBaseController {

    /**
     * Lazy defers creating the manager until the first manager.get(), which mostly happens inside
     * local or network tasks.
     */
    @Inject
    Lazy<TaiDongManager> manager;

    @Inject
    public TaiDongController() {

    }

    public boolean isRelativeVersion() {
        return getStub().isRelativeVer();
    }

    /**
     * 记录开始后已经过的秒数，超过一小时时为3600
     *
     * @param item
     * @return 秒数
     */
    public int getSecondsUntilNextHour(TaiDongDO item) {
        // due is the time left until one hour after the start, so the elapsed seconds are 3600
        // minus it. For a start at 10:00:00 and now 10:20:00, due is 2,400,000 ms and the result
        // is 1200. A start time of 0 makes toCalendar return null, and the caught exception leaves
        // 0.
        int dueSenonds = 0;
        try {
            Calendar calendarItem = toCalendar(item.getCalendar());
            calendarItem.add(Calendar.HOUR_OF_DAY, 1);
            Calendar now = (Calendar) Calendar.getInstance().clone();
            long due = calendarItem.getTimeInMillis() - now.getTimeInMillis();
            if (due > 0) {
                dueSenonds = 3600 - (int) (due / 1000);
            } else {
                dueSenonds = 3600;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dueSenonds;
    }
    // ========================cache============================

    /**
     * 重置已经看过的状态
     *
     * @param list
     */
    public void resetLookedState(final List<TaiDongDO> list) {
        submitLocalTask("saveLastCompeleteData", new Runnable() {
            @Override
            public void run() {
                // Only element 0 is examined. It is written back only when it goes from looked 1
                // to 0. An empty or null list does nothing.
                if (list != null && list.size() > 0) {
                    TaiDongDO last = list.get(0);
                    if (last != null && last.getLooked() == 1) {
                        last.setLooked(0);
                        manager.get().updateLooked(last);
                    }
                }
            }
        });
    }

    public void deleteLastUserData(final TaiDongDO off) {
        submitLocalTask("deleLastUserTaidongData", new Runnable() {
            @Override
            public void run() {
                // The deletion happens only while the manager's delete-uncomplete flag is set.
                // Clearing the flag afterwards limits it to one deletion per setting.
                if (off != null && manager.get().getDeleteUncompleteState()) {
                    manager.get().deleteRecord(off);
                    manager.get().setDeleteUncompleteState(false);
                }
            }
        });
    }


    public boolean isLooked(final TaiDongDO taiDongDO) {
        return taiDongDO != null && taiDongDO.getLooked() == 1;
    }



    public String formatTime(long calender, int type) {
        Calendar fetal = Calendar.getInstance();
        fetal.setTimeInMillis(calender);
        // Type 0 gives the clock time with spaced colons, 1 a year-month-day date with Chinese
        // unit characters, and 2 a dashed date. Any other type gives only minutes and seconds, in
        // the default time zone.
        if (type == 0)
            return new SimpleDateFormat("HH : mm : ss").format(fetal.getTime());
        else if (type == 1)
            return new SimpleDateFormat("yyyy年M月d日").format(fetal.getTime());
        else if (type == 2)
            return new SimpleDateFormat("yyyy-M-d").format(fetal.getTime());
        else
            return new SimpleDateFormat("mm:ss").format(fetal.getTime());
    }

    public Calendar toCalendar(long time) {
        Calendar calendar = null;
        // A time of 0 stands for no time and yields null, so callers must handle a null Calendar.
        if (time == 0) {
        } else {
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
        }
        return calendar;
    }

    public boolean isOlderThan30Minutes(long time) {
        boolean yes = false;
        if (time != 0) {
            try {
                long date = Calendar.getInstance().getTimeInMillis();
                // The test is strictly greater than 1,800,000 ms, so exactly 30 minutes returns
                // false, as does a time of 0.
                if (date - time > 1000 * 60 * 30) {
                    yes = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return yes;
    }



    public int saveOrUpdate(TaiDongDO current) {
        // A local row id of 0 marks a record not yet stored, so it is inserted. Otherwise it is
        // updated. The local row id is returned.
        if (current.getColumnId() == 0) {
            manager.get().insertRecord(current);
        } else {
            manager.get().updateRecord(current);
        }
        return current.getColumnId();
    }

    public int deleteTaiDong(TaiDongDO current) {
        // The row to mark is chosen by its start time and the current user id, not by its local
        // row id. The manager's result is returned unchanged.
        return manager.get().markDeleted(current.getCalendar(), getUserId());
    }


    public boolean isOlderThanOneHour(long time) {
        boolean old = false;
        if (time != 0) {
            Calendar now = (Calendar) Calendar.getInstance().clone();
            // Exceeding 3,600,000 ms counts as finished. A start at 10:00:00 checked at 11:00:00.5
            // gives 3,600,500 and returns true. This is the test fetchTaiDongCache,
            // calculatePredictData and loadTaiDongList use to tell finished records from running
            // ones.
            long due = now.getTimeInMillis() - time;
            if (due > 1000 * 60 * 60) {
                old = true;
            }
        }
        return old;
    }


    public void saveTaiDong(final TaiDongDO tiaDongRecorder) {
        // This runs on the caller's thread and always inserts, unlike saveOrUpdate, which checks
        // the row id first.
        manager.get().insertRecord(tiaDongRecorder);
    }

    public boolean isOlderThanFiveMinutes(long time) {
        boolean yes = false;
        if (time != 0) {
            try {
                long date = Calendar.getInstance().getTimeInMillis();
                // Same rule as isOlderThan30Minutes with a 300,000 ms limit.
                if (date - time > 1000 * 60 * 5) {
                    yes = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return yes;
    }

    public void fetchTaiDongCache(final Context context, final boolean sync, final int dataType) {
        submitNetworkTask("taiDongGetCache", new HttpRunnable() {
            @Override
            public void run() {
                boolean handleRemote = false;
                // Sync runs only when sync is requested and the network is up. Remote records are
                // fetched only if neither the upload nor the delete request failed.
                if (NetWorkStatusUtils.isNetworkAvailable(context) && sync) {
                    boolean have = uploadLocalData(getHttpHelper());
                    if (have) {
                        syncRemoteData(getHttpHelper());
                    }
                }
                Calendar now = Calendar.getInstance();
                Calendar yesterday = (Calendar) now.clone();
                yesterday.add(Calendar.DAY_OF_YEAR, -1);
                // The read happens after any sync, so merged server records are included.
                List<TaiDongDO> allDatas = manager.get().findByUserId(getUserId());
                List<TaiDongDO> todayRecord = filterByDate(yesterday, allDatas);
                //昨天还有不满一小时的记录时显示昨天的数据
                for (TaiDongDO taidong : todayRecord) {
                    if (!isOlderThanOneHour(taidong.getCalendar())) {
                        handleRemote = true;
                        break;
                    }
                }
                // Both branches compute predictions and post with the caller's dataType. Only the
                // chosen day's list differs.
                if (handleRemote) {
                    calculatePredictData(todayRecord);
                    EventBus.getDefault().post(new TaiDongEvent(todayRecord, dataType));
                } else {
                    todayRecord = filterByDate(now, allDatas);
                    calculatePredictData(todayRecord);
                    EventBus.getDefault().post(new TaiDongEvent(todayRecord, dataType));
                }
            }
        });
    }


    private void syncRemoteData(HttpHelper httpHelper) {
        // Mock accounts never fetch from the server.
        if (isMockAccount()) {
            return;
        }
        HttpResult<List<TaiDongRemoteDO>> httpResult = manager.get().fetchRemoteRecords(httpHelper);
        List<TaiDongRemoteDO> remotes = null;
        // A null or failed result leaves remotes null, and nothing is merged.
        if (httpResult != null && httpResult.isSuccess()) {
            remotes = httpResult.getResult();
        }
        if (remotes != null && remotes.size() > 0) {
            List<TaiDongDO> localList = new ArrayList<TaiDongDO>();
            for (TaiDongRemoteDO remote : remotes) {
                if (remote.getList() != null && remote.getList().size() > 0) {
                    List<TaiDongRemoteItemDO> remoteItems = remote.getList();
                    for (TaiDongRemoteItemDO remoteItem : remoteItems) {
                        TaiDongDO item = toTaiDongDO(remoteItem);
                        if (item != null) {
                            // State 1 is the same value uploadLocalData sets after a successful
                            // add, so merged server items count as already uploaded.
                            item.setUploadState(1);
                            localList.add(item);
                        }
                    }
                }
            }
            // Items from all remote groups are flattened into one list, which is merged only if it
            // has at least one item.
            if (localList.size() > 0) {
                manager.get().mergeLookedState(localList, getUserId());
            }
        }
    }

    private TaiDongDO toTaiDongDO(TaiDongRemoteItemDO remoteItem) {
        TaiDongDO item = null;
        if (remoteItem != null) {
            item = new TaiDongDO();
            // The server start time is in seconds. The long literal makes the product a long, so
            // 1,500,000,000 s becomes 1,500,000,000,000 ms without int overflow.
            item.setCalendar(remoteItem.getStart_time() * 1000L);
            item.setCount_record(remoteItem.getClick_times());
            item.setCount_taidong(remoteItem.getFetal_times());
            item.setId(remoteItem.getId());
            item.setUserId(getUserId());
        }
        return item;
    }

    /**
     * 上传数据
     */
    public void uploadTaiDongData() {
        submitNetworkTask("taidongUpLoad", new HttpRunnable() {
            @Override
            public void run() {
                // The success flag is ignored here. Only fetchTaiDongCache uses it.
                uploadLocalData(getHttpHelper());
            }
        });
    }

    //上传未同步的记录，再同步已删除的记录
    private synchronized boolean uploadLocalData(HttpHelper http) {
        // Synchronizing on the controller stops concurrent network tasks from both reading the
        // same pending list before either marks it uploaded.
        boolean uploadSuccess = true;
        long userId = getUserId();
        //上传
        List<TaiDongDO> allNoUpDatas = manager.get().findPendingUpload(userId);
        if (allNoUpDatas != null && allNoUpDatas.size() > 0) {
            // All pending records go in one request. On failure their states stay unchanged, so
            // the next run sends them again.
            HttpResult httpResult = manager.get().requestAdd(http, allNoUpDatas);
            if (httpResult != null && httpResult.isSuccess()) {
                for (TaiDongDO item : allNoUpDatas) {
                    item.setUploadState(1);
                }
                manager.get().updateUploadState(allNoUpDatas);
            } else {
                uploadSuccess = false;
            }
        } else {
            uploadSuccess = true;
        }

        //删除
        List<TaiDongDO> allNoDeleteDatas = manager.get().findDeleted(userId);
        if (allNoDeleteDatas != null && allNoDeleteDatas.size() > 0) {
            HttpResult httpResult = manager.get().requestDelete(http, allNoDeleteDatas);

            if (httpResult != null && httpResult.isSuccess()) {
                manager.get().deleteRecords(allNoDeleteDatas);
            } else {
                uploadSuccess = false;
            }
        }
        // Returns true when neither request failed, including when there was nothing to send.
        return uploadSuccess;
    }

    public List<TaiDongDO> filterByDate(Calendar c, List<TaiDongDO> list) {
        // Returns a new list in the input order, which is empty for null or empty input. Days are
        // compared by DateUtils.isSameDay in the default time zone.
        List<TaiDongDO> filters = new ArrayList<TaiDongDO>();
        if (list != null && list.size() > 0) {
            for (TaiDongDO item : list) {
                Calendar tmp = Calendar.getInstance();
                tmp.setTimeInMillis(item.getCalendar());
                if (DateUtils.isSameDay(tmp, c)) {
                    filters.add(item);
                }
            }
        }
        return filters;
    }

    public void calculatePredictData(List<TaiDongDO> list) {
        // Empty or null lists are left untouched.
        if (list != null && list.size() > 0) {
            int allTaiDongCountYes = 0;
            int allRecordCountYes = 0;
            TaiDongDO item;
            for (int i = 0; i < list.size(); i++) {
                item = list.get(i);
                if (isOlderThanOneHour(item.getCalendar())) {
                    allTaiDongCountYes += item.getCount_taidong();
                    allRecordCountYes++;
                }
            }
            // The prediction is the average count over records more than an hour old, times 12.
            // Finished counts of 3 and 5 give 8/2 = 4, so the prediction is 48. With no finished
            // records this is 0/0, which is NaN, and the int cast below turns it into 0.
            float keyin = (allTaiDongCountYes * 1.0f) / (allRecordCountYes * 1.0f);
            keyin = keyin * 12;
            int size = list.size();
            for (int i = 0; i < size; i++) {
                // Only the first row shows the date header, and only the last row carries and
                // shows the prediction. Every other row's prediction is reset to 0.
                if (i == 0) {
                    list.get(i).setBshowDate(true);
                } else {
                    list.get(i).setBshowDate(false);
                }
                if (i == size - 1) {//只在最后一条显示预测数据
                    list.get(i).setShowYuceData(true);
                    list.get(i).setYuceTaidong((int) keyin);
                } else {
                    list.get(i).setYuceTaidong(0);
                    list.get(i).setShowYuceData(false);
                }
            }
        }
    }


    /**
     * 判断是否是同一天
     *
     * @param one
     * @param two
     * @return
     */
    public boolean isSameDay(Calendar one, Calendar two) {
        boolean isSameDay = false;
        // A null on either side gives false. Year, month and day are read in each Calendar's own
        // time zone.
        if (one != null && two != null) {
            try {
                isSameDay = one.get(Calendar.YEAR) == two.get(Calendar.YEAR) &&
                        one.get(Calendar.MONTH) == two.get(Calendar.MONTH) &&
                        one.get(Calendar.DAY_OF_MONTH) == two.get(Calendar.DAY_OF_MONTH);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isSameDay;
    }

    public void loadTaiDongList() {
        submitNetworkTask("getTaidongList", new HttpRunnable() {
            @Override
            public void run() {
                // The records are read from the local store only. This task makes no server call.
                List<TaiDongDO> list = manager.get().findByUserId(getUserId());
                if (list != null && list.size() > 0) {
                    List<Calendar> allCalendar = new ArrayList<Calendar>();
                    for (int i = 0; i < list.size(); i++) {
                        TaiDongDO item = list.get(i);
                        allCalendar.add(toCalendar(item.getCalendar()));
                    }
                    //过滤掉同一天的重复日期，留下一个
                    List<Calendar> fetchCalendar = new ArrayList<Calendar>();
                    fetchCalendar.addAll(allCalendar);
                    // Each pass removes every same-day entry and appends the current one, leaving
                    // one Calendar per day, ordered by where each day's last record sits. For
                    // example, A1, B1, A2 becomes [B1, A1], then [A1, B1], then [B1, A2].
                    for (Calendar item : allCalendar) {
                        Iterator<Calendar> iterator = fetchCalendar.iterator();
                        while (iterator.hasNext()) {
                            Calendar c = iterator.next();
                            if (isSameDay(c, item)) {
                                iterator.remove();
                            }
                        }
                        fetchCalendar.add(item);
                    }


                    //按日期取出记录并计算预测数据
                    List<TaiDongDO> finalDatas = new ArrayList<TaiDongDO>();

                    // Each day's records keep their list order and get their own prediction before
                    // being appended.
                    for (Calendar c : fetchCalendar) {
                        List<TaiDongDO> datas = filterByDate(c, list);
                        calculatePredictData(datas);
                        finalDatas.addAll(datas);
                    }

                    if (finalDatas.size() > 0) {
                        TaiDongDO last = finalDatas.get(0);
                        // Only the first combined record is checked. If it is less than an hour
                        // old, it is dropped.
                        if (!isOlderThanOneHour(last.getCalendar())) {
                            finalDatas.remove(last);
                        }

                        if (finalDatas.size() > 0) {
                            // The removed row held its day's date header, so the new first row
                            // gets the flag.
                            finalDatas.get(0).setBshowDate(true);
                        }
                    }

                    EventBus.getDefault().post(new TaiDongEvent(finalDatas, TaiDongEvent.TYPE_SECOND));
                } else {
                    // An empty or null list is posted as it is.
                    EventBus.getDefault().post(new TaiDongEvent(list, TaiDongEvent.TYPE_SECOND));
                }
            }
        });
    }

    /**
     * 是否要显示引导
     */
    public boolean shouldShowGuide() {
        // Returns true until markGuideShown has stored false.
        return FileStoreProxy.getBoolean("showTaidongGuide", true);
    }

    /**
     * 标记引导已显示
     */
    public void markGuideShown() {
        FileStoreProxy.setBoolean("showTaidongGuide", false);
    }

    /**
     * 是否已经弹过悬浮窗权限提示
     */
    public boolean hasWarnedOverlayPermission() {
        // Returns false until setWarnedOverlayPermission has stored true.
        return FileStoreProxy.getBoolean("has_warn_overlay_permission", false);
    }

    public void setWarnedOverlayPermission() {
        FileStoreProxy.setBoolean("has_warn_overlay_permission", true);
    }
}
