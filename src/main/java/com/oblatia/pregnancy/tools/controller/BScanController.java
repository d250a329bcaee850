/*
 * Prepares per-week lists of BScan items and keeps the user's stored values in step with the
 * server. syncBScanData fills an empty local item table from the bscanlist.json asset, or applies
 * a one-time hc value fix, and then uploads pending values. loadBScanData merges the local items
 * either with the server list for week*7 days or, when offline, with saved values, and passes the
 * result to publishBScanList. publishBScanList splits the items into those that get a reference
 * value from the bscan asset and the rest, sorts both lists by the rank in buildItemOrderMap, and
 * posts one BScanListEvent. The work of load, sync and refresh runs inside tasks handed to
 * submitNetworkTask.
 */
package com.oblatia.pregnancy.tools.controller;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.pregnancy.data.BScanDO;
import com.oblatia.pregnancy.data.BScanUserDataDO;
import com.oblatia.pregnancy.middleware.utils.PregnancyUtil;
import com.oblatia.pregnancy.tools.event.BScanListEvent;
import com.oblatia.pregnancy.tools.event.BscanEvent;
import com.oblatia.pregnancy.tools.manager.BScanManager;
import com.oblatia.pregnancy.tools.manager.BScanUserDataManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class BScanController extends BScanBaseController {
    /**
     * Both managers are Lazy, so each call site goes through get() and a manager is built only on
     * its first use.
     */
    @Inject
    Lazy<BScanManager> manager;

    @Inject
    Lazy<BScanUserDataManager> bScanUserDataManager;

    @Inject
    public BScanController() {
    }

    /**
     * Returns 40 by default. When getRoleMode() is 1 it returns the current gestational week
     * instead, as long as that week is 40 or less; any other role mode gives 0. For example, a due
     * date that puts the pregnancy at week 25 returns 25, while one at week 42 keeps 40.
     */
    public int getMaxWeek() {
        int maxWeek = 40;
        if (1 == getRoleMode()) {
            int[] weekAndDays = PregnancyUtil.getPregnancyWeeksAndDays(getYuChanQi());
            int gestationalWeek = weekAndDays[0];
            if (gestationalWeek <= 40) {
                maxWeek = gestationalWeek;
            }
        } else {
            maxWeek = 0;
        }
        return maxWeek;
    }

    /**
     * infoMap is changed in place: each item that receives a reference value is moved into
     * canfreadList and removed from the map. As a result, the two lists in the event never share
     * an item.
     */
    public void publishBScanList(Context context, int week, Map<String, BScanDO> infoMap) {
        List<BScanDO> canfreadList = new ArrayList<>();
        BScanUserDataDO userDataDO = null;
        // The asset is read only from week 6 on. For earlier weeks userDataDO stays null, no
        // reference values are set, and every item ends up in infoList.
        if (week >= 6) {
            List<BScanUserDataDO> list2 = this.loadUserDataFromAssets(context);
            for (BScanUserDataDO item : list2) {
                // The first asset row whose week matches is used; later rows with the same week
                // are ignored.
                if (item.getWeek() == week) {
                    userDataDO = item;
                    break;
                }
            }
        }
        if (userDataDO != null) {
            // toValueMap turns the asset row into item-key/value pairs. A pair is applied only
            // when infoMap has an item for that key and the value is not null.
            Map<String, String> valueMap = this.bScanUserDataManager.get().toValueMap(userDataDO);
            for (Map.Entry<String, String> refrenceItem : valueMap.entrySet()) {
                BScanDO bscan = infoMap.get(refrenceItem.getKey());
                if (bscan != null && refrenceItem.getValue() != null) {
                    bscan.setReference_value(refrenceItem.getValue());
                    canfreadList.add(bscan); //存入canfread，将其从infoList移除
                    // The loop walks valueMap, not infoMap, so removing the key from infoMap here
                    // does not disturb the iteration.
                    infoMap.remove(refrenceItem.getKey());
                }
            }
        }
        List infoList = new ArrayList(infoMap.values());
        this.sortBScanList(infoList);
        this.sortBScanList(canfreadList);
        EventBus.getDefault().post(new BScanListEvent(week, 2, canfreadList, infoList));
    }

    /**
     * If sorting throws, the exception is printed and swallowed, and publishBScanList still posts
     * its event.
     */
    private void sortBScanList(List<BScanDO> bscanList) {
        try {
            Collections.sort(bscanList, new BscanComparator());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives each known item key a fixed display rank from 1 to 27, so "ac" (1) sorts before "efw"
     * (27). Keys missing from this map rank 0 in BscanComparator and therefore sort ahead of every
     * listed key.
     */
    private Map<String, Integer> buildItemOrderMap() {
        Map<String, Integer> itemOrderMap;
        itemOrderMap = new HashMap<>();
        itemOrderMap.put("ac", 1);
        itemOrderMap.put("afi", 2);
        itemOrderMap.put("bpd", 3);
        itemOrderMap.put("crl", 4);
        itemOrderMap.put("dvp", 5);
        itemOrderMap.put("fl", 6);
        itemOrderMap.put("h", 7);
        itemOrderMap.put("hc", 8);
        itemOrderMap.put("hl", 9);
        itemOrderMap.put("ofd", 10);
        itemOrderMap.put("s/d", 11);
        itemOrderMap.put("fm", 12);
        itemOrderMap.put("fuh", 13);
        itemOrderMap.put("fp", 14);
        itemOrderMap.put("fh", 15);
        itemOrderMap.put("pl", 16);
        itemOrderMap.put("gp", 17);
        itemOrderMap.put("cord", 18);
        itemOrderMap.put("amn", 19);
        itemOrderMap.put("fe", 20);
        itemOrderMap.put("gs", 21);
        itemOrderMap.put("sp", 22);
        itemOrderMap.put("ttd", 23);
        itemOrderMap.put("aptd", 24);
        itemOrderMap.put("sft", 25);
        itemOrderMap.put("tcd", 26);
        itemOrderMap.put("efw", 27);
        return itemOrderMap;
    }

    /**
     * Reads the whole bscan asset, decodes it as UTF-8 and parses it as a JSON array of
     * BScanUserDataDO rows. An IOException is printed and leaves json null before the parse.
     */
    public List<BScanUserDataDO> loadUserDataFromAssets(Context context) {
        String json = null;
        InputStream is = null;
        try {
            is = context.getResources().getAssets().open("bscan");
            int size = is.available();
            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            // Convert the buffer into a string.
            json = new String(buffer, "utf-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            json = null;
        } finally {
            // Closed in finally, so the stream is released on both the success path and the
            // IOException path.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return JSON.parseArray(json, BScanUserDataDO.class);
    }

    /**
     * Builds infoMap from every local item, keyed by item key, and reads this user's saved row for
     * the week. If the network is available, it merges the server list into canfreadMap; otherwise
     * it copies the saved values onto the items. canfreadMap stays empty in two cases: online when
     * the fetch returns no list, and offline when there are no saved values.
     */
    public void loadBScanData(final Context context, final int week) {
        submitNetworkTask("BScanGetIntroduceData", new HttpRunnable() {
            @Override
            public void run() {
                List<BScanDO> list = manager.get().queryAll2();
                Map<String, BScanDO> infoMap = new HashMap<>();
                if (list != null) {
                    for (BScanDO item : list) {
                        // Images are kept as a JSON string on the item. It is parsed back into the
                        // item's image list so that server images can later replace it.
                        if (!TextUtils.isEmpty(item.getImageListJson())) {
                            item.setImage((List<String>) JSON.parse(item.getImageListJson()));
                        }
                        infoMap.put(item.getItem_key(), item);
                    }
                }
                BScanUserDataDO userDO = bScanUserDataManager.get().findByWeekAndUser(week, getUserId());
                Map<String, String> valueMap = bScanUserDataManager.get().toValueMap(userDO);
                Map<String, BScanDO> canfreadMap = new HashMap<>();
                if (NetWorkStatusUtils.isNetworkAvailable(context)) {
                    // Values saved offline are sent first, so the server result includes them.
                    uploadUserData(context, this.getHttpHelper());
                    // The server is asked by day count, so week 12 requests day 84.
                    HttpResult httpResult = manager.get().fetchBScanList(this.getHttpHelper(), week * 7);
                    List<BScanDO> resultList = null;
                    if (httpResult != null && httpResult.isSuccess()) {
                        resultList = (List<BScanDO>) httpResult.getResult();
                    }
                    BScanDO bscan = null;
                    if (resultList != null) {
                        // When no row is saved for this week, a new map holding only the week
                        // replaces the one toValueMap returned.
                        if (userDO == null) {
                            valueMap = new HashMap<>();
                            valueMap.put("week", String.valueOf(week));
                        }
                        for (BScanDO item : resultList) {
                            // Server items whose key is missing from the local table are dropped.
                            // Matched items are updated in place, and local fields the server
                            // sends empty are kept; the literal string "null" also counts as no
                            // user value.
                            if (infoMap.containsKey(item.getItem_key())) {
                                bscan = infoMap.get(item.getItem_key());
                                bscan.setDescription(item.getDescription());
                                if (item.getImage() != null) {
                                    bscan.setImage(item.getImage());
                                }
                                if (!TextUtils.isEmpty(item.getUser_value()) && !"null".equals(item.getUser_value())) {
                                    bscan.setUser_value(item.getUser_value());
                                }
                                if (!TextUtils.isEmpty(item.getBigger_brief())) {
                                    bscan.setBigger_brief(item.getBigger_brief());
                                }
                                if (!TextUtils.isEmpty(item.getBigger_detail())) {
                                    bscan.setBigger_detail(item.getBigger_detail());
                                }
                                if (!TextUtils.isEmpty(item.getSmaller_brief())) {
                                    bscan.setSmaller_brief(item.getSmaller_brief());
                                }
                                if (!TextUtils.isEmpty(item.getSmaller_detail())) {
                                    bscan.setSmaller_detail(item.getSmaller_detail());
                                }
                                // The server's user value is stored exactly as returned, without
                                // the empty and "null" checks applied to bscan above.
                                valueMap.put(item.getItem_key(), item.getUser_value());
                                canfreadMap.put(item.getItem_key(), bscan);
                            }
                        }
                        // The week's stored row is replaced by one built from the merged values.
                        // All local items, including the ones the server updated, are then passed
                        // to updateImageListJson.
                        bScanUserDataManager.get().replaceByWeek(buildUserData(valueMap, getUserId(), true), week, getUserId());
                        manager.get().updateImageListJson(new ArrayList(infoMap.values()));
                    }
                } else {
                    // Offline, the whole infoMap is published, so items without a saved value are
                    // included as well.
                    if (valueMap != null && valueMap.size() > 0) {
                        for (Map.Entry<String, String> entry : valueMap.entrySet()) {
                            BScanDO d = infoMap.get(entry.getKey());
                            if (d != null) {
                                d.setUser_value(entry.getValue());
                            }
                        }
                        canfreadMap = infoMap;
                    }
                }
                publishBScanList(context, week, canfreadMap);
            }
        });
    }

    /**
     * On a non-empty table it runs the hc fix while the stored flag allows; on an empty or null
     * table it saves the items from bscanlist.json. It then uploads pending values and posts a
     * BscanEvent. Any exception is printed and skips the remaining steps, including the event.
     */
    public void syncBScanData(final Context context) {
        submitNetworkTask("BScanGetIntroduceData", new HttpRunnable() {
            @Override
            public void run() {
                try {
                    List<BScanDO> list = manager.get().queryAll2();
                    if (list != null && list.size() != 0) {
                        // one-time correction of the stored hc range
                        boolean needFix = isNeedFixBscan();
                        if (needFix) {
                            for (BScanDO item : list) {
                                // Only the first hc item whose value differs is rewritten. The
                                // flag is cleared even when no hc item needed a change, so the
                                // check does not repeat.
                                if ("hc".equals(item.getItem_key()) && !"2.00-40.99".equals(item.getValue())) {
                                    item.setValue("2.00-40.99");
                                    manager.get().updateValue(item);
                                    break;
                                }
                            }
                            markBScanFixed();
                        }
                    } else {
                        //本地表为空，需要从asset中读取
                        List<BScanDO> assetList = loadBScanListFromAssets(context);
                        manager.get().saveAll(assetList);
                    }
                    uploadUserData(context, this.getHttpHelper());
                    EventBus.getDefault().post(new BscanEvent());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Defaults to true when nothing is stored, so the fix keeps running on each sync until
     * markBScanFixed stores false.
     */
    public boolean isNeedFixBscan() {
        return FileStoreProxy.getBoolean("isNeedFixBscan", true);
    }

    public void markBScanFixed() {
        FileStoreProxy.putBoolean("isNeedFixBscan", false);
    }

    /**
     * Returns an empty list when opening, reading or parsing throws. try-with-resources closes the
     * asset stream on every path.
     */
    public List<BScanDO> loadBScanListFromAssets(Context context) {
        List<BScanDO> list = new ArrayList<>();
        try (InputStream is = context.getResources().getAssets().open("bscanlist.json")) {
            int size = is.available();
            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            // Convert the buffer into a string.
            String json = new String(buffer, "utf-8");
            list = JSONArray.parseArray(json, BScanDO.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    /**
     * Does nothing when offline or when no rows are pending. Rows are marked uploaded only after a
     * successful response; otherwise they stay pending and are sent again by the next load, sync
     * or refresh.
     */
    public void uploadUserData(Context context, HttpHelper helper) {
        if (NetWorkStatusUtils.isNetworkAvailable(context)) {
            List<BScanUserDataDO> dataList = this.bScanUserDataManager.get().findNotUploaded(this.getUserId());
            if (dataList != null && dataList.size() > 0) {
                HttpResult response = this.bScanUserDataManager.get().uploadUserData(helper, dataList);
                if (response != null && response.isSuccess()) {
                    this.bScanUserDataManager.get().markUploaded(this.getUserId());

                }
            }
        }
    }

    /**
     * Only sends pending values; unlike syncBScanData, it posts no event.
     */
    public void refreshBScanData(final Context context) {
        submitNetworkTask("", new HttpRunnable() {
            @Override
            public void run() {
                uploadUserData(context, this.getHttpHelper());
            }
        });
    }

    /**
     * Orders BScanDO items by their rank from buildItemOrderMap. Each instance builds its own copy
     * of the map.
     */
    public class BscanComparator implements Comparator {

        Map<String, Integer> orderMap;

        public BscanComparator() {
            orderMap = buildItemOrderMap();
        }

        @Override
        public int compare(Object arg0, Object arg1) {
            return compareByItemOrder((BScanDO) arg0, (BScanDO) arg1);
        }

        public int compareByItemOrder(BScanDO bWeekResource1, BScanDO bWeekResource2) {
            // Ranks lie between 0 and 27, so the difference cannot overflow. For example, "bpd"
            // (3) against "fl" (6) gives -3, which puts bpd first.
            return getItemOrder(bWeekResource1.getItem_key()) - getItemOrder(bWeekResource2.getItem_key());
        }

        /**
         * Null, empty and unknown keys all rank 0.
         */
        public int getItemOrder(String itemKey) {
            int order = 0;
            if (!TextUtils.isEmpty(itemKey)) {
                Integer orderInteger = orderMap.get(itemKey);
                order = orderInteger == null ? 0 : orderInteger;
            }
            return order;
        }
    }
}
