/*
 * Inserts ads into a recycler-based home feed, one slot per map entry, where each slot holds an
 * ordered list of candidate sources. Slots whose first candidate has image style 7 are filled at
 * once from API-sourced data. Every other slot goes through handleLoadSDKCR, which creates a
 * listener for that slot and then runs loadSDKCRData to feed results into it. The listener stores
 * each result on its LoadCRModel, picks the earliest usable candidate, reports the loaded
 * candidates and passes the chosen one to the slot's OnSDKLoadOverListener, which adds it to the
 * feeds adapter.
 */
package com.quavolix.crsdk.manager;

import android.content.Context;

import com.quavolix.crsdk.adapter.model.RecyclerAdapterModel;
import com.quavolix.crsdk.listener.OnEachSDKLoadListener;
import com.quavolix.crsdk.listener.OnSDKLoadOverListener;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CRSource;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.model.LoadCRModel;
import com.quavolix.crsdk.view.model.CRDataModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class LoadRecycleSDKManager extends BaseLoadSDKManager {


    public LoadRecycleSDKManager(Context context) {
        super(context);
    }

    /**
     * Calls the listener once for each unfinished candidate, in list order, passing no data, no
     * SDK load and a clear validate flag. Because each call can choose a winner or trigger
     * reporting, the slot may be settled before this loop ends.
     */
    private void loadSDKCRData(final List<LoadCRModel> loadCRModelList, final CRRequestConfig crRequestConfig, final RecyclerAdapterModel adapterModel, OnEachSDKLoadListener onEachSDKLoadListener) {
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

    private void handleLoadSDKCR(final List<LoadCRModel> loadCRModelList, final CRRequestConfig crRequestConfig, final RecyclerAdapterModel adapterModel, final OnSDKLoadOverListener onSDKLoadOverListener) {
        try {
            // If the first candidate has already finished, the slot is settled here. Its data is
            // delivered only if present and its validate flag is clear. Otherwise nothing is
            // shown, even when later candidates hold data.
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
            // These fields live in this one listener, so they hold the choice for this slot only;
            // showPos stays 0 until a winner is picked.
            int showPos;
            String showSource;
            boolean isHighSDKGet;//标记有高级的SDK缓存了

            @Override
            public void onEachSDKLoadFinish(String source, boolean isLoadSDK, boolean isCheckValidate, CRDataModel loadSDKModel) {
                // Callbacks for a slot are serialized on its list, because the stored results and
                // the fields above are read and written together.
                synchronized (loadCRModelList) {
                    try {
                        for (LoadCRModel loadCRModel : loadCRModelList) {
                            if (loadCRModel.getCRModel().source.equals(source)) {
                                // A null result never overwrites data the entry already holds,
                                // while a non-null result replaces it. Only the first entry with a
                                // matching source is updated.
                                if (loadCRModel.getCRDataModel() == null || loadSDKModel != null) {
                                    loadCRModel.setCRDataModel(loadSDKModel);
                                }
                                loadCRModel.setHadGetOver(true);
                                loadCRModel.setLoadSDK(isLoadSDK);
                                loadCRModel.setCheckValidate(isCheckValidate);
                                break;
                            }
                        }
                        // Once a winner exists, a later result only reports itself, marked as
                        // shown only when it comes from the winner's source.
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
                                            reportNullToServer(loadCRModel.getCRModel(), source.equals(showSource));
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
                        // Priority follows list order: the scan stops at the first unfinished
                        // entry, so a candidate wins only if every entry before it finished
                        // without usable data. With [A, B, C], if B returns data first the scan
                        // halts at A; when A then finishes empty, B is chosen with showPos 1.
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
                        // Every candidate finished and none is usable. showPos was never set and
                        // is still 0, so only index 0 is reported as shown.
                        if (!hadWaitHighSDK && !isHighSDKGet) {//全部获取完毕且没有有效的广告，上报结果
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
                            }
                            return;
                        }
                        // Entries up to and including showPos are reported as shown and later ones
                        // as not shown, then the winner is delivered. In the [A, B, C] case A and
                        // B count as shown and C does not. If candidates are still loading and
                        // none is usable, control falls through and waits for the next callback.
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
     * 处理孕期首页Item的广告
     *
     * @param treeMap
     */
    public void handlePregnancyHomeItemCR(TreeMap<Integer, List<LoadCRModel>> treeMap, final CRRequestConfig crRequestConfig, final RecyclerAdapterModel adapterModel) {
        for (Map.Entry<Integer, List<LoadCRModel>> entry : treeMap.entrySet()) {
            final List<LoadCRModel> loadCRModelList = entry.getValue();
            if (loadCRModelList.size() <= 0) {
                continue;
            }
            // The style of the first candidate decides for the whole slot. Its API candidates are
            // added as one batch, with no SDK flow and no reporting.
            if (loadCRModelList.get(0).getCRModel().image_style == 7) {//image_style为7时直接添加数据
                List<CRDataModel> crDataModels = new ArrayList<>();
                for (LoadCRModel loadCRModel : loadCRModelList) {
                    if (CRSource.isAPISource(loadCRModel.getCRModel())) {//只添加API的数据
                        crDataModels.add(loadCRModel.getCRDataModel());
                    }
                }
                if (crDataModels.size() > 0) {
                    adapterModel.getFeedsAdapter().addObjectAd(crDataModels);
                }
                continue;
            }

            OnSDKLoadOverListener onSDKLoadOverListener = new OnSDKLoadOverListener() {
                @Override
                public void onSDKLoadOver(CRDataModel crDataModel) {
                    if (crDataModel != null) {
                        List<CRDataModel> crDataModels = new ArrayList<>();
                        crDataModels.add(crDataModel);
                        for (CRDataModel cr : crDataModels) {
                            if (cr.getCRModel().getPosition() == CR_ID.PREGNANCY_HOME_TOPIC_ITEM.value()) {//如果是话题的话，做个特殊处理
                                // Topic items get their position mapped to -position - 1, so 0
                                // becomes -1 and 3 becomes -4; the model is changed in place
                                // before it is added.
                                cr.mPosition = (0 - cr.mPosition) - 1;
                            }
                        }
                        if (crDataModels != null && adapterModel != null && adapterModel.getFeedsAdapter() != null) {
                            adapterModel.getFeedsAdapter().addObjectAd(crDataModels);
                        }
                    }
                }
            };
            handleLoadSDKCR(loadCRModelList, crRequestConfig, adapterModel, onSDKLoadOverListener);
        }
    }
}
