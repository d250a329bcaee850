/*
 * Buffers report items per ReportType in memory, decides when each type's batch should be sent,
 * and sends it while tracking which items are in flight. Items enter through addReportItem, which
 * loads all state on first use and then runs checkReport. checkReport keeps only items not already
 * posting and calls doReport when the interval has passed, enough items are waiting or a real-time
 * item is present. Each type also gets a single-thread scheduled executor, at the index of that
 * type in ReportType.values(), that rechecks it by time alone. Going to background flags every
 * type so each executor stops after its next run, and going to foreground recreates them.
 * Last-report times are saved to disk, and nothing runs until setUseNewStockReport(true) has been
 * called.
 */
package com.quavolix.crsdk.manager;

import android.content.Context;
import android.os.Looper;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.ReportType;
import com.oblatia.framework.io.FastPersistenceDAO;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public enum ReportManager {
    INSTANCE;

    private static String TAG = "ReportManager";

    public static boolean useNewStockReport(){
        return sNewStockReport;
    }

    /**
     * 是否使用新的数据上报方式
     * @param use
     */
    public static void setUseNewStockReport(boolean use){
        // The flag is static, so it is shared by the single INSTANCE; loadAll, addReportItem,
        // background, forground and releaseAll all return early while it is false.
        sNewStockReport = use;
    }

    /**
     * 是否使用新的数据上报方式
     */
    private static boolean sNewStockReport = false;

    /**
     * 上报时间Map; Long：上次上报时间；key：上报条目key
     */
    private ConcurrentHashMap<String, Long> mLastReportTimeMap;
    /**
     * 缓存的数据
     */
    private ConcurrentHashMap<String, List<Object>> mDataCacheMap;
    /**
     * 正在Posting中的数据  注意不包含结果的缓存数据
     */
    private ConcurrentHashMap<String, List<Object>> mDataPostingMap;
    /**
     * 是否已切换后台; 线程安全的集合
     */
    private List<AtomicBoolean> mBackgroundList;
    /**
     * 线程池
     */
    private List<ScheduledExecutorService> mScheduledList;

    /**
     * 初始化，需要初始化所有参数
     */
    public void loadAll(Context context) {
        if(!sNewStockReport || CRController.getInstance().isDisableAD()){
            return;
        }
        //再次进行初始化之前，先清除，以免造成内存泄露
        releaseAll();

        // Every collection is sized to the number of report types, and mBackgroundList gets one
        // flag per type in values() order, so flag i, executor i in mScheduledList and values()[i]
        // all refer to the same type.
        int count = ReportType.values().length;  //上报类型数量
        mLastReportTimeMap = new ConcurrentHashMap<>(count);
        mDataCacheMap = new ConcurrentHashMap<>(count);
        mDataPostingMap = new ConcurrentHashMap<>(count);
        // 根据上报类型数量初始化后台集合
        mBackgroundList = Collections.synchronizedList(new ArrayList<AtomicBoolean>(count));
        // 初始化后台Flag
        for (ReportType reportType : ReportType.values()) {
            mBackgroundList.add(new AtomicBoolean(false));
            // A type with no stored time gets no entry, so a later mLastReportTimeMap.get for it
            // returns null and isTimeToReport receives null.
            Long reportTime = getTimeFromDisk(context, reportType);  //初始化所有的从本地获取 上次上报的 Long 时间
            if(reportTime != null) {
                mLastReportTimeMap.put(reportType.getTimeKey(), reportTime);
            }
        }
        // 初始化线程池，启动线程池
        startThreadPool(context);
    }

    /**
     * 添加上报条目
     */
    public synchronized void addReportItem(Context context, ReportType reportType, Object reportItem) {
        if(CRController.getInstance().isDisableAD()){
            return;
        }

        if (reportItem instanceof CRPositionModel) {
            CRPositionModel reportItem1 = (CRPositionModel) reportItem;
        }
        if(!sNewStockReport){
            return;
        }
        // 判断是否符合上报类型
        if (!reportType.isValidType(reportItem)) {
            return;
        }
        // State is loaded on the first accepted item, and again after releaseAll has nulled the
        // maps.
        if (!hasInit()) {  //进行初始化
            loadAll(context);   //初始化所有参数
        }
        // 获取该类型对应的数据
        String dataKey = reportType.getDataKey();
        List<Object> cacheItemList = mDataCacheMap.get(dataKey);

        // The first item of a type goes into a new list without the isNeedReport check; every
        // later item must pass it.
        if (cacheItemList == null) {
            cacheItemList = mDataCacheMap.get(dataKey);
            if (cacheItemList == null) {
                cacheItemList = new ArrayList<>();
                mDataCacheMap.put(dataKey, cacheItemList);
            }
        } else {
            /**
             * 该条目存在，检查该类型是否需要新增
             * true：需要新增
             * false：不需要新增
             */
            if (!reportType.isNeedReport(reportItem)) {  //数据不满足添加
                return;
            }
        }

        // The list held in mDataCacheMap is changed in place, so the scheduled checks read the new
        // item from the map.
        cacheItemList.add(reportItem);

        StringBuffer debugInfo = new StringBuffer("current ");
        for (Object item : cacheItemList) {
            if ((item instanceof CRPositionModel)) {
                CRPositionModel itemModel = (CRPositionModel) item;
                String strTemp = itemModel.toString();
                debugInfo.append(strTemp).append(", ");
            }
        }

        // With firedByTime and resetTime both false, checkReport applies the count and real-time
        // rules as well as the interval.
        checkReport(context, reportType, cacheItemList, false, false);  //进行上报检查
    }

    /**
     * 切换到后台：标记所有类型并检查上报
     */
    public void background(Context context) {
        if(!sNewStockReport){
            return;
        }

        // Flags exist only after loadAll; each executor reads its flag at the end of its next
        // check and shuts itself down.
        if (mBackgroundList != null) {
            for (AtomicBoolean atomicBoolean : mBackgroundList) {
                atomicBoolean.set(true);
            }
            // checkReport waits while doReport sends, so the check leaves the main thread.
            TaskManager.getInstance().submitInGroup(TaskManager.createTaskKey("kucun_ad_" + System.currentTimeMillis()), "kucun_ad_group", new HttpRunnable() {
                @Override
                public void run() {
                    // checkAllReport passes firedByTime true, so every type with unposted cached
                    // items is sent regardless of interval or count, and each executor then sees
                    // its flag set and stops.
                    checkAllReport(context);
                }
            });
        }
    }

    /**
     * 切换到前台：清除后台标记并重启定时线程
     */
    public void forground(Context context) {
        if(!sNewStockReport){
            return;
        }

        if (mBackgroundList != null) {
            for (AtomicBoolean atomicBoolean : mBackgroundList) {
                atomicBoolean.set(false);
            }
            // Only slots nulled by a background stop are refilled; executors still running are
            // left alone, and a released pool is rebuilt whole.
            checkStartScheduledThread(context);
        }
    }

    /**
     * 释放相关
     */
    private void releaseAll() {
        if(!sNewStockReport){
            return;
        }

        // Nulling these maps makes hasInit false, so the next addReportItem reloads everything.
        if (mLastReportTimeMap != null) {
            mLastReportTimeMap.clear();
            mLastReportTimeMap = null;
        }
        if (mDataCacheMap != null) {
            mDataCacheMap.clear();
            mDataCacheMap = null;
        }
        if (mDataPostingMap != null) {
            mDataPostingMap.clear();
            mDataPostingMap = null;
        }
        if (mBackgroundList != null) {
            mBackgroundList.clear();
            mBackgroundList = null;
        }

        stopThreadPool();  //终止线程池
    }

    /**
     * 若达到上报标准，上报
     */
    private synchronized void checkReport(Context context, ReportType reportType, List<Object> cacheItemList, boolean firedByTime, boolean resetTime) {
        // A type with no cached list yet, or an empty one, has nothing to send.
        if (cacheItemList == null || cacheItemList.isEmpty()) {
            return;
        }
        String dataKey = reportType.getDataKey();
        List<Object> posting = mDataPostingMap.get(dataKey);
        final List<Object> filterList = reportType.filterItems(cacheItemList, posting);  //过滤掉已经存在于 posting 中的数据 。
        if (!filterList.isEmpty()) {  //过滤后的数据不为空
            // firedByTime forces a send; otherwise the elapsed time since this type's last report
            // decides first.
            boolean doReportImmediately = firedByTime || reportType.isTimeToReport(mLastReportTimeMap.get(reportType.getTimeKey()));
            // 时间不满足且不是 resetTime 时，再按数量和实时条目判断
            if (!doReportImmediately && !resetTime) {
                int count = filterList.size();
                // Example: with getCountToReport 5 and 3 filtered items, the loop checks items 2,
                // 1 and 0 from the end and sends early only if one is a real-time item; with 5 or
                // more items it sends at once.
                if(count < reportType.getCountToReport()) {
                    //数量不足时，包含实时上报条目则立即上报
                    for (; count > 0; --count) {  //过滤后的数据
                        Object obj = filterList.get(count-1);
                        if (reportType.isRealTimeReportItem(obj)) {  //判断数组中是否包含需要实时上报的类型
                            doReportImmediately = true;
                            break;
                        }
                    }
                }else {
                    doReportImmediately = true;
                }
            }

            if(doReportImmediately){
                // 在主线程时转到后台任务中执行上报
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    TaskManager.getInstance().submitInGroup(TaskManager.createTaskKey("kucun_ad_" + System.currentTimeMillis()), "kucun_ad_group", new HttpRunnable() {
                        @Override
                        public void run() {
                            doReport(context, reportType, filterList);
                        }
                    });
                } else {
                    doReport(context, reportType, filterList);
                }
            }
        }
    }

    /**
     * 执行上报
     */
    private synchronized void doReport(final Context context, final ReportType reportType, final List<Object> successItemList) {
        // Without network nothing changes: the time is not updated and the items stay cached, so a
        // later check picks them up again.
        if(!NetWorkStatusUtils.isNetworkAvailable(context)){  //直接判断网络状态
            return;
        }

        // 修改上报时间
        long curTime = System.currentTimeMillis();
        // The time is recorded before sending, so a failed send still restarts this type's
        // interval.
        mLastReportTimeMap.put(reportType.getTimeKey(), curTime);
        // 持久化上报时间
        saveTimeToDisk(context, reportType, curTime);

        String dataKey = reportType.getDataKey();

        // Items are marked as posting for the length of the send; the last step removes them
        // whether or not the send succeeded.
        addPostingItems(reportType, successItemList);  //添加 successItemList 到 mDataPosting中

        // Only a successful send drops the sent items from the cache; on failure they stay there
        // for a later check.
        if (reportType.doReport(successItemList)) {

            StringBuffer debugInfo = new StringBuffer("post ");
            for (Object item : successItemList) {
                if ((item instanceof CRPositionModel)) {
                    CRPositionModel itemModel = (CRPositionModel) item;
                    String strTemp = itemModel.toString();
                    debugInfo.append(strTemp).append(", ");
                }
            }

            // posting中的匹配缓存，回调中要移除
            List<Object> newCache = reportType.filterItems(mDataCacheMap.get(dataKey), successItemList);
            mDataCacheMap.put(dataKey, newCache);  //若上报成功才会执行这一句
        }
        // 成功/失败都执行移除 postingItem操作
        removePostingItems(reportType, successItemList);
    }

    /**
     * 将未上报条目添加至PostingItems
     */
    private void addPostingItems(ReportType reportType, List<Object> itemList) {
        String mapKey = reportType.getDataKey() ;
        List<Object> cacheItemList = mDataPostingMap.get(mapKey);
        if (cacheItemList == null) {  //若 PostingMap 中不存在对应的mapKey，添加 itemList 到Map中
            // The first posting list for a key is the caller's list itself, so later adds for this
            // key append to that same list.
            mDataPostingMap.put(mapKey, itemList);
        } else {
            List<Object> without = new ArrayList <>();
            if (itemList != null) {
                for (Object obj : itemList) {   //不能重复添加到 Posting List 中去
                    // exist is used to compare against items already posting, so no item is added
                    // twice.
                    if (!reportType.exist(obj, cacheItemList)) {
                        without.add(obj);
                    }
                }
            }
            cacheItemList.addAll(without);  //添加未上报条目至PostingItems 中去
        }
    }

    /**
     * 将已上报条目从mPostingItemList中移除
     */
    private void removePostingItems(ReportType reportType, List<Object> itemList) {

        String cacheKey = reportType.getDataKey();
        List<Object> cacheItemList = mDataPostingMap.get(cacheKey);
        if (cacheItemList != null) {
            // The posting list is replaced by a filtered list rather than edited.
            List<Object> without = reportType.filterItems(cacheItemList, itemList);  //过滤掉已上报的条目
            mDataPostingMap.put(cacheKey, without);
        }
    }

    /**
     * 保存上报时间
     */
    private void saveTimeToDisk(Context context, ReportType reportType, Long time) {
        try {
            // Save failures are ignored; the in-memory time still applies until state is reloaded.
            FastPersistenceDAO.save(context, time, reportType.getTimeKey());  //持久化 time 时间 , 并以 reportType.getTimeKey() 为键值
        } catch (Exception e) { }
    }

    /**
     * 提取上报时间
     */
    private Long getTimeFromDisk(Context context, ReportType reportType) {
        Long time = null;
        try {
            // Any read failure yields null, which loadAll treats the same as no stored time.
            time = FastPersistenceDAO.get(context, reportType.getTimeKey(), Long.class);
        } catch (Exception e) { }
        return time;
    }

    /**
     * 服务相关：使用SingleThreadScheduledExecutor，单线程队列执行上报时机
     */
    private void startThreadPool(Context context) {
        // One executor per report type, placed at the same index as its type in values().
        int minThreadCount = ReportType.values().length;
        mScheduledList = Collections.synchronizedList(new ArrayList<ScheduledExecutorService>(minThreadCount));
        for (int i = 0; i < minThreadCount; i++) {
            newAndAddScheduledThread(context, i);
        }
    }

    /**
     * 停止线程池
     */
    private void stopThreadPool() {
        if (mScheduledList != null) {  //关闭列表中的所有线程
            int size = mScheduledList.size();
            for (int i = 0; i < size; i++) {
                ScheduledExecutorService scheduledExecutorService = mScheduledList.get(i);
                if (scheduledExecutorService != null) {
                    // shutdownNow cancels further runs and interrupts a check in progress.
                    scheduledExecutorService.shutdownNow();
                }
            }
            mScheduledList.clear();
            mScheduledList = null;
        }
    }

    /**
     * 检测并启动线程池
     */
    private void checkStartScheduledThread(Context context) {
        if (mScheduledList == null) {
            startThreadPool(context);
        } else {
            for (int i = 0, size = mScheduledList.size(); i < size; i++) {
                ScheduledExecutorService scheduledExecutorService = mScheduledList.get(i);
                if (scheduledExecutorService == null) {
                    newAndAddScheduledThread(context, i);
                }
            }
        }
    }

    /**
     * 新建并添加线程池
     */
    private void newAndAddScheduledThread(final Context context, final int position) {
        ReportType[] values = ReportType.values();
        // Positions outside the ReportType range are ignored.
        if (position < 0 || position >= values.length) {
            return;
        }
        final ReportType reportType = values[position];
        ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // An initial delay of 0 runs a check at once, and each next run starts
        // getTimeInMillisToReport ms after the previous one ends.
        scheduledExecutorService.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                doCheckReport(context, reportType,  position, false);
            }
        }, 0, reportType.getTimeInMillisToReport(), TimeUnit.MILLISECONDS);
        // 已存在的位置替换，否则追加
        if (position < mScheduledList.size()) {
            mScheduledList.set(position, scheduledExecutorService);
        } else {
            // add at position is only valid when position equals the list size, which holds while
            // startThreadPool fills slots 0, 1, 2 and so on in order.
            mScheduledList.add(position, scheduledExecutorService);
        }
    }

    /**
     * 遍历所有上报类型，检查并上报条目
     */
    private void checkAllReport(Context context) {
        ReportType[] values = ReportType.values();
        for (int i = 0, vLength = values.length; i < vLength; i++) {  //遍历上报队列类型
            doCheckReport(context, values[i], i, true);
        }
    }

    /**
     * 判断并执行上报
     */
    private void doCheckReport(Context context, ReportType reportType, int index, boolean firedByTime) {
        String dataKey = reportType.getDataKey();
        List<Object> unReportItems = mDataCacheMap.get(dataKey); // 得到未上报的数据
        // resetTime true skips the count and real-time rules, so here only the interval or
        // firedByTime can trigger a send.
        checkReport(context, reportType, unReportItems, firedByTime, true);
        // 如果是已经后台的状态，则移除当前回调
        if (mBackgroundList.get(index).get()) {
            stopScheduledThreadByPosition(index);
        }
    }

    private void stopScheduledThreadByPosition(int position) {
        if (mScheduledList == null || position < 0 || position >= mScheduledList.size()) {
            return;
        }
        ScheduledExecutorService scheduledExecutorService = mScheduledList.get(position);
        if(scheduledExecutorService == null){
            return;
        }
        scheduledExecutorService.shutdownNow();  //关闭目前线程池
        // The null slot marks this type for checkStartScheduledThread to refill.
        mScheduledList.set(position, null);
    }

    /**
     * 是否已初始化
     */
    private boolean hasInit() {
        // All four collections must exist; if any one is null, the state has to be loaded again.
        return (mLastReportTimeMap != null)
                && (mDataCacheMap != null)
                && (mDataPostingMap != null)
                && (mBackgroundList != null);
    }
}
