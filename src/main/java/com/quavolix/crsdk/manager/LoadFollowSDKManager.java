/*
 * Loads feed ads from several SDK sources for each feed slot and inserts the chosen ad into the
 * feeds adapter. Each slot's list is in priority order, and an entry can win only once every entry
 * before it has finished. The winner is the first finished entry that has data and is not flagged
 * checkValidate. The anonymous listener keeps the chosen source and position across callbacks for
 * one list. It reports each loaded entry to the server with whether it counts as shown, and hands
 * the winner to the slot's OnSDKLoadOverListener.
 */
package com.quavolix.crsdk.manager;

import android.content.Context;

import com.quavolix.crsdk.adapter.model.AdapterModel;
import com.quavolix.crsdk.listener.OnEachSDKLoadListener;
import com.quavolix.crsdk.listener.OnSDKLoadOverListener;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.LoadCRModel;
import com.quavolix.crsdk.view.model.CRDataModel;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Feed流SDK广告数据加载管理类
 *
 */
public class LoadFollowSDKManager extends BaseLoadSDKManager {

    public LoadFollowSDKManager(Context context) {
        super(context);
    }

    /**
     * 加载SDK的广告数据
     */
    private void loadSDKCRData(List<LoadCRModel> loadCRModelList, final CRRequestConfig crRequestConfig,
                               AdapterModel adapterModel, OnEachSDKLoadListener onEachSDKLoadListener) {

        try {
            // Every entry not yet finished is reported to the listener at once as finished, not
            // loaded and with no data, so the listener runs synchronously here, once per such
            // entry.
            for (LoadCRModel loadCRModel : loadCRModelList) {
                if (!loadCRModel.isHadGetOver()) {
                    onEachSDKLoadListener.onEachSDKLoadFinish(loadCRModel.getCRModel().source, false, false, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理SDK的数据
     */
    private void handleLoadSDKCR(final List<LoadCRModel> loadCRModelList, final CRRequestConfig crRequestConfig,
                                 final AdapterModel adapterModel, final OnSDKLoadOverListener onSDKLoadOverListener) {
        try {
            // Fast path: if the top entry has already finished, it is delivered when it has data
            // and no checkValidate flag. In every such case the method returns without loading
            // anything.
            if (loadCRModelList.size() >= 1) {
                LoadCRModel loadCRModel = loadCRModelList.get(0);
                if (loadCRModel.isHadGetOver()) {
                    if (loadCRModel.getCRDataModel() != null) {
                        if (!loadCRModel.isCheckValidate()) {
                            onSDKLoadOverListener.onSDKLoadOver(loadCRModel.getCRDataModel());
                        }
                    }
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadSDKCRData(loadCRModelList, crRequestConfig, adapterModel, new OnEachSDKLoadListener() {
            // State shared by all callbacks for this list; once isHighSDKGet becomes true it is
            // never cleared, and showPos and showSource then mark the winner.
            boolean isHighSDKGet;
            int showPos;
            String showSource;

            @Override
            public void onEachSDKLoadFinish(String source, boolean isLoadSDK, boolean isCheckValidate,
                                            CRDataModel crDataModel) {

                // Locking the list means that callbacks arriving on different threads update
                // entries and choose the winner one at a time.
                synchronized (loadCRModelList) {
                    try {
                        for (LoadCRModel loadCRModel : loadCRModelList) {
                            if (loadCRModel.getCRModel().source.equals(source)) {
                                // A null result does not overwrite data that an entry already has.
                                if (loadCRModel.getCRDataModel() == null || crDataModel != null) {
                                    loadCRModel.setCRDataModel(crDataModel);
                                }
                                loadCRModel.setHadGetOver(true);
                                loadCRModel.setLoadSDK(isLoadSDK);
                                loadCRModel.setCheckValidate(isCheckValidate);
                                break;
                            }
                        }

                        // After a winner is chosen, a late result only reports itself, as shown
                        // only when it is the winning source, and is delivered only in that case.
                        if (isHighSDKGet) {
                            for (LoadCRModel loadCRModel : loadCRModelList) {
                                if (loadCRModel.getCRModel().source.equals(source)) {
                                    if (loadCRModel.isLoadSDK()) {
                                        if (loadCRModel.getCRDataModel() != null) {
                                            loadCRModel.getCRDataModel().reportToServer(crRequestConfig, loadCRModel.isCheckValidate(), source.equals(showSource));
                                            if (source.equals(showSource)) {
                                                if (!loadCRModel.isCheckValidate()) {
                                                    onSDKLoadOverListener.onSDKLoadOver(loadCRModel.getCRDataModel());
                                                }
                                            }
                                        } else {
                                            BaseLoadSDKManager.reportNullToServer(loadCRModel.getCRModel(), source.equals(showSource));
                                        }
                                    }
                                    break;
                                }
                            }
                            return;
                        }

                        boolean isHaveNotGetOverSDK = false;
                        for (LoadCRModel loadCRModel : loadCRModelList) {
                            if (!loadCRModel.isHadGetOver()) {
                                isHaveNotGetOverSDK = true;
                                break;
                            }
                        }

                        // Scans in priority order and stops at the first unfinished entry. For
                        // example, with A, B, C where B finishes with data first, the scan stops
                        // at A and nothing is chosen; when A then finishes without data, B is
                        // chosen with showPos 1.
                        for (int index = 0; index < loadCRModelList.size(); index++) {
                            LoadCRModel loadCRModel = loadCRModelList.get(index);
                            if (!loadCRModel.isHadGetOver()) {
                                break;
                            } else {
                                if (loadCRModel.getCRDataModel() != null) {
                                    if (!loadCRModel.isCheckValidate()) {
                                        showSource = loadCRModel.getCRModel().source;
                                        isHighSDKGet = true;
                                        showPos = index;
                                        break;
                                    }
                                }
                            }
                        }

                        // Every entry has finished and none qualified: each loaded entry is
                        // reported with the shown flag set to true, and nothing is delivered.
                        if (!isHaveNotGetOverSDK && !isHighSDKGet) {
                            for (int index = 0; index < loadCRModelList.size(); index++) {
                                LoadCRModel loadCRModel = loadCRModelList.get(index);
                                if (loadCRModel.isLoadSDK()) {
                                    if (loadCRModel.getCRDataModel() != null) {
                                        loadCRModel.getCRDataModel().reportToServer(crRequestConfig, loadCRModel.isCheckValidate(), true);
                                    } else {
                                        BaseLoadSDKManager.reportNullToServer(loadCRModel.getCRModel(), true);
                                    }
                                }
                            }
                        } else {
                            if (isHighSDKGet) {
                                for (int index = 0; index < loadCRModelList.size(); index++) {
                                    LoadCRModel loadCRModel = loadCRModelList.get(index);
                                    if (loadCRModel.isLoadSDK()) {
                                        // Entries at or before the winner count as shown. In the
                                        // example above A and B are reported as shown, while C,
                                        // reported later through the branch above, is not shown.
                                        boolean isShowed = index <= showPos;
                                        if (loadCRModel.getCRDataModel() != null) {
                                            loadCRModel.getCRDataModel().reportToServer(crRequestConfig, loadCRModel.isCheckValidate(), isShowed);
                                        } else {
                                            BaseLoadSDKManager.reportNullToServer(loadCRModel.getCRModel(), isShowed);
                                        }
                                    }
                                    // The winner is delivered during the same call that chose it;
                                    // showPos only ever points to an entry with data.
                                    if (index == showPos) {
                                        if (!loadCRModel.isCheckValidate()) {
                                            onSDKLoadOverListener.onSDKLoadOver(loadCRModel.getCRDataModel());
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * TreeMap iteration handles slots in ascending key order. An empty list is skipped, and each
     * non-empty list gets its own listener and selection state.
     */
    public void handleFollowItemCR(TreeMap<Integer, List<LoadCRModel>> mapCRLoadModel,
                                   final CRRequestConfig crRequestConfig, final AdapterModel adapterModel) {
        for (Map.Entry<Integer, List<LoadCRModel>> map : mapCRLoadModel.entrySet()) {
            final List<LoadCRModel> loadCRModelList = map.getValue();
            if (loadCRModelList.size() > 0) {
                handleLoadSDKCR(loadCRModelList, crRequestConfig, adapterModel, new OnSDKLoadOverListener() {
                    @Override
                    public void onSDKLoadOver(CRDataModel crDataModel) {
                        if (crDataModel != null && adapterModel != null && adapterModel.getFeedsAdapter() != null) {
                            // Round 0 with is_follow 0 goes through addObjectAd; any other round
                            // or is_follow value goes through addFollowAd. A null result or a
                            // missing adapter adds nothing.
                            if (crRequestConfig.getRound() == 0 && crDataModel.getCRModel().is_follow == 0) {
                                adapterModel.getFeedsAdapter().addObjectAd(crDataModel);
                            } else {
                                adapterModel.getFeedsAdapter().addFollowAd(crDataModel);
                            }
                        }
                    }
                });
            }
        }
    }

}
