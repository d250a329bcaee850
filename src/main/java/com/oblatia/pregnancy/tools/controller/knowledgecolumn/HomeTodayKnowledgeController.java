/*
 * Fetches the home page's daily knowledge feed for the current role and stage, marks which items
 * were already read, and records reads, tip exposures and video play statistics. loadKnowledgeList
 * builds its query with buildQueryParams and parses the response into head, tip, media, position
 * and keyword data. It then posts a TodayKnowledgeEvent on the default EventBus. loadSearchWords
 * posts cached popular search words through the same event type. Every public method except
 * loadSearchWords runs its work as a submitted task, while loadSearchWords reads the cache and
 * posts on the caller's thread.
 */
package com.oblatia.pregnancy.tools.controller.knowledgecolumn;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.pregnancy.data.BiVideoPlayStatistic;
import com.oblatia.pregnancy.data.GlobalSearchWords;
import com.oblatia.pregnancy.data.HomeTipsStaticDO;
import com.oblatia.pregnancy.data.ReadableDO;
import com.oblatia.pregnancy.data.TodayKnowledgeDO;
import com.oblatia.pregnancy.data.TodayKnowledgeHeadDO;
import com.oblatia.pregnancy.data.TodayKnowledgeMediaDO;
import com.oblatia.pregnancy.data.TodayKnowledgePositionDO;
import com.oblatia.pregnancy.middleware.utils.PregnancyUtil;
import com.oblatia.pregnancy.data.StatusModel;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseController;
import com.oblatia.pregnancy.tools.event.TodayKnowLedgeEvent;
import com.oblatia.pregnancy.tools.manager.OblatiaStatisticalManager;
import com.oblatia.pregnancy.tools.manager.ReaderManager;
import com.oblatia.pregnancy.tools.manager.TodayKnowledgeManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONObject;

public class HomeTodayKnowledgeController extends PregnancyToolBaseController {

    @Inject
    Lazy<TodayKnowledgeManager> todayKnowledgeManagerLazy;
    @Inject
    Lazy<ReaderManager> mReaderManager;
    @Inject
    Lazy<OblatiaStatisticalManager> oblatiaStatisticalManager;

    /**
     * A negative dayValue asks buildQueryParams to derive the day from stored dates; zero or more
     * is sent as given for the pregnancy and parenting modes.
     */
    public void loadKnowledgeList(final int dayValue) {
        submitNetworkTask("request-knowledge-list", new HttpRunnable() {
            @Override
            public void run() {
                List<TodayKnowledgeHeadDO> topList = null;
                List<TodayKnowledgeDO> tipList = null;
                List<TodayKnowledgeMediaDO> knowledgeList = null;
                String keywordCue = null;
                List<String> keenList = null;
                TodayKnowledgePositionDO positionDO = null;
                HttpResult result = todayKnowledgeManagerLazy.get().requestKnowledgeList(getHttpHelper(),
                        buildQueryParams(dayValue));
                if (result != null && result.isSuccess()) {
                    String resultString = result.getResult().toString();
                    try {
                        if (StringUtils.isNotEmpty(resultString)) {
                            JSONObject jsonObject = new JSONObject(resultString);
                            int code = jsonObject.optInt("code");
                            JSONObject data = jsonObject.optJSONObject("data");
                            // A non-zero code or a missing data object leaves every field null,
                            // but the event below is still posted as long as the body was
                            // non-empty.
                            if (code == 0 && data!=null) {
                                // A key that is missing or holds a JSON null leaves its list null.
                                topList = data.optJSONArray("top_list") != null ? JSON.parseArray(data.optJSONArray("top_list").toString(), TodayKnowledgeHeadDO.class) : null;
                                tipList = data.optJSONArray("tips_list") != null ? JSON.parseArray(data.optJSONArray("tips_list").toString(), TodayKnowledgeDO.class) : null;
                                knowledgeList = data.optJSONArray("knowledge_list") != null ? JSON.parseArray(data.optJSONArray("knowledge_list").toString(), TodayKnowledgeMediaDO.class) : null;
                                keywordCue = data.optString("keyword_cue");
                                positionDO = data.optJSONObject("position_list") != null ? JSON.parseObject(data.optJSONObject("position_list").toString(), TodayKnowledgePositionDO.class) : null;
                                keenList = data.optJSONArray("keyword_list") != null ? JSON.parseArray(data.optJSONArray("keyword_list").toString(), String.class) : null;
                            }
                            // Read state is looked up per item from ReaderManager, overwriting
                            // whatever the server sent for is_read.
                            if (tipList != null && tipList.size() > 0) {
                                for (TodayKnowledgeDO t : tipList) {
                                    t.is_read = mReaderManager.get().isRead(t);
                                }
                            }
                            if (knowledgeList != null && knowledgeList.size() > 0) {
                                for (TodayKnowledgeMediaDO t : knowledgeList) {
                                    t.is_read = mReaderManager.get().isRead(t);
                                }
                            }
                            EventBus.getDefault().post(new TodayKnowLedgeEvent(topList, tipList, keywordCue, knowledgeList, positionDO, keenList));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Runs synchronously on the calling thread, parsing whatever JSON is stored under the
     * popular-keywords key.
     */
    public void loadSearchWords() {
        String result = FileStoreProxy.getString("global_search_popular_keywords");
        EventBus.getDefault().post(new TodayKnowLedgeEvent(JSON.parseObject(result, GlobalSearchWords.class)));
    }

    private Map<String, String> buildQueryParams(int dayValue) {
        // The mode is always sent. Only modes 1, 2 and 3 add a stage value, and any other mode
        // sends mode alone.
        int roleModel = getRoleMode();
        Map<String, String> params = new HashMap<>();
        params.put("mode", String.valueOf(roleModel));
        switch (roleModel) {
            case 1:
                // 280 days is the full term: with a due date 30 days away this sends 250, and a
                // due date 30 days past gives 310.
                int yun_day = dayValue < 0 ? (280 + DateUtils.daysBetween(getYuChanQi(), Calendar.getInstance())) : dayValue;
                params.put("gestation_info", yun_day + "");
                break;
            case 2:
                StatusModel statusModel = PregnancyUtil.getInstance().getStatusAndIndex(Calendar
                                .getInstance(), getPeriodCircle(),
                        getPeriodDuration(), getLastPeriodStartFormatCalendar());
                // Status is shifted by 8 and index by 1 before they are joined with a comma, so a
                // status of 0 with index 2 is sent as 8,3.
                int status = statusModel.status + 8;
                int index = statusModel.index + 1;
                String phase_info = StringUtils.concat(status, ",", index);
                params.put("phase_info", phase_info);
                break;
            case 3:
                // For a negative dayValue the day is counted from the birthday plus one, so if
                // daysBetween gives 10 the request carries 11; otherwise dayValue is sent
                // unchanged.
                int er_day = dayValue < 0 ? (DateUtils.daysBetween(getBabyBirthday(), Calendar.getInstance()) + 1) : dayValue;
                params.put("parenting_info", er_day + "");
                break;
        }
        return params;
    }

    public void markRead(final ReadableDO readable) {
        submitLocalTask("reader_set_read", new Runnable() {
            @Override
            public void run() {
                // A null readable is ignored. Otherwise the flag is set in memory and
                // initReadableData runs before the object is passed to ReaderManager.markRead.
                if (readable != null) {
                    readable.is_read = true;
                    readable.initReadableData();
                    mReaderManager.get().markRead(readable);
                }
            }
        });
    }

    public void exposeTips(final Context context, final HomeTipsStaticDO tips) {
        submitNetworkTask("exposureForTips", new HttpRunnable() {
            @Override
            public void run() {
                // Null tips send nothing, and the login state is read when the task runs, not when
                // it is submitted.
                if (tips != null) {
                    oblatiaStatisticalManager.get().sendTipsStatistics(context, tips, isLogined());
                }
            }
        });
    }

    public void reportVideoPlay(final BiVideoPlayStatistic statistic){
        // Runs as a local task, and the statistic must not be null, because its getters are called
        // without a check.
        submitLocalTask("stopVideoPlayStatistic", new HttpRunnable() {
            @Override
            public void run() {
                HashMap<String, Object> stats = new HashMap<String, Object>();
                stats.put("Source_type", statistic.getSource_type());
                stats.put("column_id", statistic.getColumn_id());
                stats.put("content_id", statistic.getContent_id());
                stats.put("position", statistic.getPosition());
                stats.put("is_free", statistic.getIs_free());
                // The three duration values are divided by 1000 with integer division, so 2500 is
                // reported as 2.
                stats.put("duration", statistic.getDuration() / 1000L);
                stats.put("end_type", statistic.getEnd_type());
                stats.put("end_duration", statistic.getEnd_duration() / 1000L);
                stats.put("star_type", statistic.getStar_type());
                stats.put("star_duration", statistic.getStar_duration() / 1000L);
                GaController.getInstance(PregnancyToolApp.getContext()).reportEvent("/bi_payplay", stats);
            }
        });
    }
}
