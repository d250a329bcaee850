/*
 * Serves the knowledge screens: read state is answered directly through ReaderManager, while
 * knowledge fetches, list order uploads and tip exposure reports run as named network tasks whose
 * results reach the UI only as EventBus events. Each task reads the role mode, login state and
 * HTTP helper from the base controller when it runs.
 */
package com.oblatia.pregnancy.tools.controller;

import android.content.Context;

import com.oblatia.pregnancy.data.HomeTipsStaticDO;
import com.oblatia.pregnancy.data.KnowledgePregnancyDO;
import com.oblatia.pregnancy.data.KnowledgeTipDO;
import com.oblatia.pregnancy.data.ReadableDO;
import com.oblatia.pregnancy.middleware.utils.PregnancyCommonUtils;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseController;
import com.oblatia.pregnancy.tools.event.KnowledgeEvent;
import com.oblatia.pregnancy.tools.event.PregnancyKnowledgeEvent;
import com.oblatia.pregnancy.tools.manager.KnowledgeManager;
import com.oblatia.pregnancy.tools.manager.OblatiaStatisticalManager;
import com.oblatia.pregnancy.tools.manager.ReaderManager;
import com.oblatia.pregnancy.tools.utils.MultipleTypeDataHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.inject.Inject;

/**
 * 知识模块-Controller
 */
public class KnowledgeController extends PregnancyToolBaseController {

    @Inject
    Lazy<KnowledgeManager> mKnowledgeManager;
    @Inject
    Lazy<ReaderManager> readerManager;
    @Inject
    Lazy<OblatiaStatisticalManager> oblatiaStatisticalManager;

    @Inject
    public KnowledgeController() {
    }

    /**
     * Looks up read state for the given ids through the reader manager and returns it to the
     * caller directly.
     */
    public List<ReadableDO> getReadables(List<String> uniqueIds){
        return readerManager.get().buildReadStates(uniqueIds);
    }

    public void saveReadable(ReadableDO readableDO){
        readerManager.get().markRead(readableDO);
    }

    public void requestKnowledge() {
        submitNetworkTask("KnowledgeRequest", new HttpRunnable() {
            @Override
            public void run() {
                // The role mode picks the single parameter key: 2 and 3 map to their own keys, and
                // 1 or any other mode falls back to gestation_info. Example: mode 3 sends
                // baby_info with the value of getInfo().
                Map<String, String> params = new TreeMap<>();
                int roleMode = getRoleMode();
                String keyType = "gestation_info";
                switch (roleMode) {
                    case 1:
                        keyType = "gestation_info";
                        break;
                    case 2:
                        keyType = "phase_info";
                        break;
                    case 3:
                        keyType = "baby_info";
                        break;
                }
                params.put(keyType, getInfo());
                HttpResult result = mKnowledgeManager.get().fetchKnowledge(getHttpHelper(), params);
                List data = null;
                if (result != null && result.isSuccess()) {
                    // The result is used as an untyped list; a null or failed result posts a
                    // KnowledgeEvent with null data.
                    data = (List) result.getResult();
                }
                EventBus.getDefault().post(new KnowledgeEvent(data));
            }
        });
    }

    public void requestKnowledgeList(final int pointer) {
        submitNetworkTask("knowledge-list-request", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult<List<KnowledgePregnancyDO>> result = mKnowledgeManager.get().fetchKnowledgeHome(getHttpHelper(), pointer);
                List<KnowledgePregnancyDO> data = null;
                // Unlike requestKnowledge, success is not checked here; the payload of any
                // non-null result is used.
                if (result != null) {
                    data = result.getResult();
                }
                if (data != null) {
                    // Numbers top tips across all groups, with one slot skipped after each group
                    // that has tips. Example: two groups of two tips get positions 0, 1, then 3,
                    // 4.
                    int exposurePos = -1;
                    for (KnowledgePregnancyDO features : data) {
                        if (features.toptips != null) {
                            for (KnowledgeTipDO tip : features.toptips) {
                                exposurePos++;
                                tip.setExposurePosition(exposurePos);
                            }
                            exposurePos++;
                        }
                    }
                }
                // The pointer is sent back with the data, which is null when the request gave
                // nothing.
                EventBus.getDefault().post(new PregnancyKnowledgeEvent(data, pointer));
            }
        });
    }

    public void postListOrder(final List<MultipleTypeDataHelper.MultipleTypeData> items) {
        submitNetworkTask("post-list-order", new HttpRunnable() {
            @Override
            public void run() {
                // The result of the upload is not read and no event is posted.
                mKnowledgeManager.get().submitKnowledgeOrder(getHttpHelper(), items);
            }
        });
    }

    public String getKnowledgeTitle(Context context) {
        return mKnowledgeManager.get().getPregnancyCommonInfo(context);
    }

    public String getWeekText(Context context, int week) {
        return PregnancyCommonUtils.getWeekText(context, week);
    }


    public void reportTipExposure(final Context context, final HomeTipsStaticDO tips) {
        submitNetworkTask("exposureForTips", new HttpRunnable() {
            @Override
            public void run() {
                // A null tips object sends nothing, but because the check runs inside the task, a
                // task is still submitted.
                if (tips != null) {
                    oblatiaStatisticalManager.get().sendTipsStatistics(context, tips, isLogined());
                }
            }
        });
    }

}
