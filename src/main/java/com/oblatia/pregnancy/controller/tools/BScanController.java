/*
 * Drives the B-scan screen for one pregnancy week. loadIntroduceData reads the item list from
 * storage on a background task, seeds it from BScanIntroduceDO when none is stored, and indexes it
 * by item key. loadScanResults then takes one of two paths. Online, it uploads pending user values
 * and merges the server's list into the items. Offline, it copies the stored user values into
 * them. Both paths end in publishListEvent, which adds the week's reference values from the
 * bundled "bscan" asset and posts a BScanListEvent on the default EventBus, changing the shared
 * key map along the way.
 */
package com.oblatia.pregnancy.controller.tools;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.oblatia.pregnancy.data.BScanDO;
import com.oblatia.pregnancy.data.BScanIntroduceDO;
import com.oblatia.pregnancy.data.BScanUserDataDO;
import com.oblatia.pregnancy.manager.tools.BScanManager;
import com.oblatia.pregnancy.manager.tools.BScanUserDataManager;
import com.oblatia.pregnancy.utils.PregnancyUtil;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;
import com.oblatia.sdk.core.NetWorkStatusUtil;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.inject.Inject;

/**
 * B超单管理类
 */
public class BScanController extends BScanBaseController {

    @Inject
    BScanManager manager;
    @Inject
    BScanUserDataManager bScanUserDataManager;

    @Inject
    public BScanController() {

    }

    public boolean isLoggedIn() {
        return accountManager.isLoggedIn();
    }

    @Override
    public Calendar getCalendar() {
        return mUserInfoManager.getUserCalendar();
    }

    /**
     * Defaults to 40. In mode 1 it uses the week computed from the user's calendar unless that is
     * above 40, so week 20 gives 20 and week 43 gives 40. Any other mode gives 0.
     */
    public int getCurrentWeek() {
        int week = 40;
        if (1 == accountManager.getMode()) {
            int[] weekAndDays = PregnancyUtil.getWeekAndDay(mUserInfoManager.getUserCalendar());
            if (weekAndDays[0] <= 40) {
                week = weekAndDays[0];
            }
        } else {
            week = 0;
        }
        return week;
    }

    /**
     * 拉取B超单列表
     */
    public void loadIntroduceData(final Context context, final int week) {
        // Runs as a local task. An exception thrown inside it is printed and ends the task, so
        // this run posts no list event.
        submitLocalTask("BScanGetIntroduceData", new HttpRunnable() {
            @Override
            public void run() {
                try {
                    List<BScanDO> bscans = manager.listBScans();
                    // A null list means nothing is stored yet, so the built-in list is saved and
                    // later calls read it from storage. An empty list is used as is.
                    if (bscans == null) {
                        bscans = new BScanIntroduceDO().getLocalBScanListData();
                        manager.saveBScans(bscans);
                    }
                    Map<String, BScanDO> map = new HashMap<String, BScanDO>();
                    for (BScanDO item : bscans) {
                        // When two items share a key, the later one wins.
                        map.put(item.getItem_key(), item);
                    }
                    loadScanResults(context, week, map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取B超结果。
     *
     * @param map     B超单ID的Map
     */
    public void loadScanResults(final Context context, int week, final Map<String, BScanDO> map) {
        /*判断是否曾经提交过，如果是的话，就用用户数据更新B超单*/
        BScanUserDataDO bScanUserDataDO = bScanUserDataManager.findUserData(week, accountManager.getUserId());
        // Online, the stored record is passed on for upload and merging even when it is null.
        // Offline, only a non-null record is copied into the items.
        if (NetWorkStatusUtil.isConnected(context)) {
            uploadScanData(context, bScanUserDataDO, week, map);
        } else {
            if (bScanUserDataDO != null) {
                // Each stored value becomes the user value of the item with the same key; a stored
                // "bpd" of "45" sets item "bpd" to "45".
                for (Entry<String, String> entry : toMap(bScanUserDataDO).entrySet()) {
                    BScanDO bscan = map.get(entry.getKey());
                    // Keys of toMap that have no item in the map, such as "week", are skipped.
                    if (bscan != null) {
                        bscan.setUser_value(entry.getValue());
                    }
                }
            }
            publishListEvent(context, week, map);
        }

    }

    /**
     * Splits the items into those with a reference value for this week and the rest. Reference
     * values are looked up only from week 6 on, and the first bundled record with a matching week
     * is used. Each non-null value in it, other than week, becomes the standard value of the item
     * with the same key, and that item moves from the map into updatedItems, so the caller's map
     * loses those entries.
     */
    public void publishListEvent(Context context, int week, Map<String, BScanDO> map) {
        List<BScanDO> updatedItems = new ArrayList<BScanDO>();
        BScanUserDataDO standard = null;
        /*从第6周起使用自带数据*/
        if (week >= 6) {
            // The asset is read and parsed again on each call.
            for (BScanUserDataDO data : readBundledScanData(context)) {
                if (data.getWeek() == week) {
                    standard = data;
                    break;
                }
            }
        }
        /*使用自带的B超数据更新单子*/
        if (standard != null) {
            for (Entry<String, String> entry : toMap(standard).entrySet()) {
                if ("week".equals(entry.getKey())) {
                    continue;
                }

                BScanDO item = map.get(entry.getKey());

                if (entry.getValue() != null) {
                    item.setStandardValue(entry.getValue());
                    updatedItems.add(item);
                    // Removing the key keeps the item out of remainingItems, so no item shows up
                    // in both lists.
                    map.remove(entry.getKey());
                }
            }
        }
        List<BScanDO> remainingItems = new ArrayList<BScanDO>(map.values());

        /*发送事件*/
        EventBus.getDefault().post(
                new BScanListEvent(BScanListEvent.TYPE_LIST,
                        updatedItems, remainingItems));
    }

    /**
     * 读取Assets下的B超数据
     */
    public List<BScanUserDataDO> readBundledScanData(Context context) {
        // Reads the whole "bscan" asset as UTF-8 JSON and parses it into records. An IOException
        // is printed and parsing then goes ahead with a null string.
        String resultStr = null;
        InputStream is = null;

        try {
            is = context.getResources().getAssets()
                    .open("bscan");
            // The buffer is sized from available() and filled by a single read call.
            int lenght = is.available();

            byte[] buffer = new byte[lenght];

            is.read(buffer);

            resultStr = new String(buffer, "utf-8");
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        List<BScanUserDataDO> list = JSON.parseArray(resultStr,
                BScanUserDataDO.class);
        return list;
    }

    /**
     * Works on a network task. It first uploads the stored values if they have not been uploaded,
     * then marks the record uploaded and saves it. Next it fetches the server list using week * 7,
     * so week 12 sends 84, and merges descriptions, images and user values into itemMap. It saves
     * the merged values and items locally and finally publishes the list event.
     */
    private void uploadScanData(final Context context,
                                final BScanUserDataDO bScanUserDataDO, final int week,
                                final Map<String, BScanDO> itemMap) {
        submitNetworkTask("BScanUploadRequest", new HttpRunnable() {

            @Override
            public void run() {
                /* 如果数据已填写且未成功上传，则将B超数据上传 */
                Map<String, String> map = toMap(bScanUserDataDO);
                // Skips the upload when there is no record, when it is already marked uploaded, or
                // when the map is empty. For a non-null record toMap always gives twelve entries.
                if (bScanUserDataDO != null
                        && !bScanUserDataDO.getIsUpLoad()
                        && map != null && map.size() > 0) {
                    bScanUserDataManager.submitScanData(
                            getHttpHelper(),
                            week, map, itemMap);
                    // The record is marked uploaded and saved, so the next load does not submit
                    // the same values again.
                    bScanUserDataDO.setIsUpLoad(true);
                    bScanUserDataManager.updateUserData(
                            bScanUserDataDO, week,
                            accountManager.getUserId());
                }
                /*获取B超单列表*/
                HttpResult result = manager
                        .fetchBScanList(getHttpHelper(), week * 7);
                // A failed or missing result leaves list null. That skips the merge and the local
                // saves, but the event is still published.
                List<BScanDO> list = (result != null && result.isSuccess()) ? (List<BScanDO>) result.getResult() : null;
                if (bScanUserDataDO == null) { // 没有存储数据时map为null，这时重新初始化一下
                    map = new HashMap<String, String>();
                    map.put("week", String.valueOf(week));
                    map.put("userId", String.valueOf(accountManager.getUserId()));
                }

                // fromMap later rebuilds the record from this map. Keys the server did not return
                // keep their stored values, and keys it did return overwrite them, even with empty
                // text or "null".
                if (list != null) {
                    for (BScanDO bscan : list) {
                        // Server items whose key is not already in itemMap are dropped.
                        if (itemMap.containsKey(bscan.getItem_key())) {
                            BScanDO scan = itemMap.get(bscan
                                    .getItem_key());
                            scan.setDescription(bscan.getDescription());
                            if (bscan.getImage() != null) {
                                scan.setImage(bscan.getImage());
                            }
                            // 如果说Item不为空，且不等于"null"，应该就有效了
                            if (!TextUtils.isEmpty(bscan.getUser_value())
                                    && !"null".equals(bscan.getUser_value())) {
                                // The unit is appended for display, so "45" with unit "mm" becomes
                                // "45mm".
                                scan.setUser_value(bscan.getUser_value()
                                        + scan.getUnit());
                            }
                            // The raw server value, without the unit, is what goes into the stored
                            // record.
                            map.put(bscan.getItem_key(),
                                    bscan.getUser_value());
                        }
                    }

                    // 每次将B超单数据用用户数据写入
                    bScanUserDataManager.updateUserData(fromMap(map), week,
                            accountManager.getUserId());

                    // 将B超单数据更新到列表
                    manager.updateBScans(new ArrayList<BScanDO>(itemMap
                            .values()));
                }

                // Runs whether or not the fetch succeeded; itemMap holds merged values only when
                // it did.
                publishListEvent(context, week, itemMap);
            }
        });
    }

    /**
     * The event posted on the EventBus. TYPE_LIST carries the two item lists from
     * publishListEvent. TYPE_VALUE_UPDATE carries text of the form key_value, such as "bpd_45",
     * from BScanDetailController. The single-argument constructor sets type; fields left unset
     * stay 0 or null.
     */
    public static class BScanListEvent {
        public String text;
        public List<BScanDO> updatedItems;
        public List<BScanDO> remainingItems;
        public static int TYPE_VALUE_UPDATE = 3;
        public static int TYPE_LIST = 2;
        public int type = 0;

        public BScanListEvent(int type) {
            this.type = type;
        }

        public BScanListEvent(int type, String s) {
            text = s;
            this.type = type;
        }

        public BScanListEvent(int type, List<BScanDO> updatedItems,
                              List<BScanDO> remainingItems) {
            this.updatedItems = updatedItems;
            this.remainingItems = remainingItems;
            this.type = type;
        }
    }
}
