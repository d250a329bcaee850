/*
 * Runs the same per-slot candidate selection used for the recycler feed, here against an
 * AdapterModel, and inserts each chosen ad into the feeds adapter one model at a time.
 * handleNormalFeedsItemCR gives every non-empty slot its own listener. handleTopicDetailItemCR
 * first requires at least five items and the "all" tab, and then only handles slots whose position
 * the current item count has reached. Each slot goes through handleLoadSDKCR, which either settles
 * from an already finished first candidate or builds a stateful listener and drives it through
 * loadSDKCRData.
 */
package com.quavolix.crsdk.manager;

import android.content.Context;

import com.quavolix.crsdk.adapter.model.AdapterModel;
import com.quavolix.crsdk.listener.OnEachSDKLoadListener;
import com.quavolix.crsdk.listener.OnSDKLoadOverListener;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.LoadCRModel;
import com.quavolix.crsdk.view.model.CRDataModel;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class LoadSDKManager extends BaseLoadSDKManager {


    public LoadSDKManager(Context context) {
        super(context);
    }

    /**
     * Settles every unfinished candidate through the listener as an empty, non-SDK,
     * valid-flag-clear result, one call per entry in list order.
     */
    private void loadSDKCRData(final List<LoadCRModel> loadCRModelList, final CRRequestConfig crRequestConfig, final AdapterModel adapterModel, OnEachSDKLoadListener onEachSDKLoadListener) {
        try {
            for (LoadCRModel loadCRModel : loadCRModelList) {
                if (!loadCRModel.isHadGetOver()) {
                    onEachSDKLoadListener.onEachSDKLoadFinish(loadCRModel.getCRModel().source, false, false, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleLoadSDKCR(final List<LoadCRModel> loadCRModelList, final CRRequestConfig crRequestConfig, final AdapterModel adapterModel, final OnSDKLoadOverListener onSDKLoadOverListener) {
        try {
            // An already finished first candidate decides the slot alone. It is delivered only
            // with data and a clear validate flag; otherwise the slot stays empty.
            if (loadCRModelList.size() >= 1 && loadCRModelList.get(0).isHadGetOver()) {
                if (loadCRModelList.get(0).getCRDataModel() != null && !loadCRModelList.get(0).isCheckValidate()) {
                    onSDKLoadOverListener.onSDKLoadOver(loadCRModelList.get(0).getCRDataModel());
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        OnEachSDKLoadListener onEachSDKLoadListener = new OnEachSDKLoadListener() {
            // The chosen position, its source and whether a choice exists persist across callbacks
            // for this slot and are guarded by the list lock below.
            int showPos;
            String showSource;
            boolean isHighSDKGet;//标记有高级的SDK缓存了

            @Override
            public void onEachSDKLoadFinish(String source, boolean isLoadSDK, boolean isCheckValidate, CRDataModel loadSDKModel) {
                synchronized (loadCRModelList) {
                    try {
                        for (LoadCRModel loadCRModel : loadCRModelList) {
                            if (loadCRModel.getCRModel().source.equals(source)) {
                                // Keeps existing data when the new result is null; the three flags
                                // always take the new values.
                                if (loadCRModel.getCRDataModel() == null || loadSDKModel != null) {
                                    loadCRModel.setCRDataModel(loadSDKModel);
                                }
                                loadCRModel.setHadGetOver(true);
                                loadCRModel.setLoadSDK(isLoadSDK);
                                loadCRModel.setCheckValidate(isCheckValidate);
                                break;
                            }
                        }
                        // After a winner is chosen, a late result reports only itself. It is
                        // delivered again only if it comes from the winner's source with the flag
                        // clear.
                        if (isHighSDKGet) {
                            for (LoadCRModel loadCRModel : loadCRModelList) {
                                if (loadCRModel.getCRModel().source.equals(source)) {
                                    if (loadCRModel.isLoadSDK()) {
                                        if (loadCRModel.getCRDataModel() != null) {
                                            loadCRModel.getCRDataModel().reportToServer(crRequestConfig, loadCRModel.isCheckValidate(), source.equals(showSource));
                                            if (source.equals(showSource) && !loadCRModel.isCheckValidate()) {//如果显示的正好是这个排期
                                                onSDKLoadOverListener.onSDKLoadOver(loadCRModel.getCRDataModel());
                                            }
                                        } else {
                                            reportNullToServer(loadCRModel.getCRModel(),  source.equals(showSource));
                                        }
                                    }
                                    return;
                                }
                            }
                            return;
                        }
                        boolean hadWaitHighSDK = false;
                        for (LoadCRModel loadCRModel : loadCRModelList) {
                            if (!loadCRModel.isHadGetOver()) {
                                hadWaitHighSDK = true;
                                break;
                            }
                        }
                        // Picks the first finished entry with data and a clear validate flag, but
                        // never looks past an unfinished one. For example, with [A, B] where B
                        // finished with data and A is still loading, nothing is chosen until A
                        // finishes empty.
                        for (int i = 0; i < loadCRModelList.size(); i++) {
                            LoadCRModel loadCRModel = loadCRModelList.get(i);
                            if (!loadCRModel.isHadGetOver()) {
                                break;
                            } else if (loadCRModel.getCRDataModel() != null && !loadCRModel.isCheckValidate()) {//该条广告已获取完毕且有效
                                showSource = loadCRModel.getCRModel().source;
                                isHighSDKGet = true;
                                showPos = i;
                                break;
                            }
                        }
                        // Unlike the recycler variant, every SDK-loaded entry is reported as shown
                        // when all candidates finished without a usable one.
                        if (!hadWaitHighSDK && !isHighSDKGet) {//全部获取完毕且没有有效的广告，上报曝光和无效
                            for (int i = 0; i < loadCRModelList.size(); i++) {
                                LoadCRModel loadCRModel = loadCRModelList.get(i);
                                if (loadCRModel.isLoadSDK()) {
                                    if (loadCRModel.getCRDataModel() != null) {
                                        loadCRModel.getCRDataModel().reportToServer(crRequestConfig, loadCRModel.isCheckValidate(), true);
                                    } else {
                                        reportNullToServer(loadCRModel.getCRModel(), true);
                                    }
                                }
                            }
                            return;
                        }
                        // Entries at or before showPos report as shown and later ones as not
                        // shown. With showPos 1 in [A, B, C], A and B are shown and C is not; B is
                        // then delivered.
                        if (isHighSDKGet) {//有高级的广告已获取，上报各条并展示该条
                            for (int i = 0; i < loadCRModelList.size(); i++) {
                                LoadCRModel loadCRModel = loadCRModelList.get(i);
                                if (loadCRModel.isLoadSDK()) {
                                    boolean isShow = false;
                                    if (i <= showPos) {
                                        isShow = true;
                                    }
                                    if (loadCRModel.getCRDataModel() != null) {
                                        loadCRModel.getCRDataModel().reportToServer(crRequestConfig, loadCRModel.isCheckValidate(), isShow);
                                    } else {
                                        reportNullToServer(loadCRModel.getCRModel(), isShow);
                                    }
                                }
                                if (i == showPos && !loadCRModel.isCheckValidate()) {
                                    onSDKLoadOverListener.onSDKLoadOver(loadCRModel.getCRDataModel());
                                }
                            }
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        loadSDKCRData(loadCRModelList, crRequestConfig, adapterModel, onEachSDKLoadListener);
    }

    /**
     * Feeds流中间插广告
     *
     * @param treeMap
     * @param crRequestConfig
     */
    public void handleNormalFeedsItemCR(TreeMap<Integer, List<LoadCRModel>> treeMap, final CRRequestConfig crRequestConfig, final AdapterModel adapterModel) {
        for (Map.Entry<Integer, List<LoadCRModel>> entry : treeMap.entrySet()) {
            final List<LoadCRModel> loadCRModelList = entry.getValue();
            // An empty slot is skipped, so it gets no listener and no reporting.
            if (loadCRModelList.size() <= 0) {
                continue;
            }
            OnSDKLoadOverListener onSDKLoadOverListener = new OnSDKLoadOverListener() {
                @Override
                public void onSDKLoadOver(CRDataModel crDataModel) {
                    if (crDataModel != null && adapterModel != null && adapterModel.getFeedsAdapter() != null) {
                        adapterModel.getFeedsAdapter().addObjectAd(crDataModel);
                    }
                }
            };
            handleLoadSDKCR(loadCRModelList, crRequestConfig, adapterModel, onSDKLoadOverListener);
        }
    }

    /**
     * 话题详情页的运营位
     *
     * @param treeMap
     * @param crRequestConfig
     */
    public void handleTopicDetailItemCR(TreeMap<Integer, List<LoadCRModel>> treeMap, final CRRequestConfig crRequestConfig, final AdapterModel adapterModel) {
        boolean isHadValidate = false;
        int addCount = 0;
        Iterator<Map.Entry<Integer, List<LoadCRModel>>> ite = treeMap.entrySet().iterator();
        // The count comes from the config's feeds adapter, while ads are inserted into
        // adapterModel's adapter.
        int itemCount = crRequestConfig.getFeedsAdapter().getCount();
        if (itemCount < 5 || !crRequestConfig.isAllTab()) {//1、如果总条数少于5条则不走逻辑，2、如果不是全部Tab则不走逻辑
            return;
        }
        while (ite.hasNext()) {
            Map.Entry<Integer, List<LoadCRModel>> entry = ite.next();
            final List<LoadCRModel> loadCRModelList = entry.getValue();
            // Map keys are 1-based positions; key 12 targets index 11.
            int postion = entry.getKey() - 1;
            // Checked at the start of the next entry, so the entry that reached the trigger is
            // still handled before the loop stops.
            if (isHadValidate) {//已到达广告触发条数则退出循环
                return;
            }
            // Positions beyond the current count plus ads already added are skipped. Keys arrive
            // in ascending order and a skip leaves addCount unchanged, so every later key is
            // skipped too.
            if (itemCount + addCount < postion || loadCRModelList.size() <= 0) {//还未到达广告位置时，先不走逻辑
                continue;
            }
            // Example: with 10 items and keys 3, 12 and 20, key 3 (index 2) is handled and
            // addCount becomes 1. Key 12 (index 11) equals 10 + 1, so it sets the flag and is
            // handled. Key 20 then ends the loop.
            if (itemCount + addCount == postion) {//到达广告触发条数，处理逻辑
                isHadValidate = true;
            }
            // Each handled slot counts as one inserted row when later positions are compared.
            addCount++;
            OnSDKLoadOverListener onSDKLoadOverListener = new OnSDKLoadOverListener() {
                @Override
                public void onSDKLoadOver(CRDataModel crDataModel) {
                    if (crDataModel != null && adapterModel != null && adapterModel.getFeedsAdapter() != null) {
                        adapterModel.getFeedsAdapter().addObjectAd(crDataModel);
                    }
                }
            };
            handleLoadSDKCR(loadCRModelList, crRequestConfig, adapterModel, onSDKLoadOverListener);

        }
    }

}
