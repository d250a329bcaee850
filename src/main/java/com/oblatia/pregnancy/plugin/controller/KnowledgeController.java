/*
 * Fetches pregnancy knowledge from the server on network tasks and hands each result to
 * subscribers through the default EventBus. requestKnowledge sends one parameter whose name
 * follows the role mode and whose value comes from getKnowledgeValue. requestKnowledgeHome fetches
 * the home list, and updatePregnancyOrder uploads a new order without posting anything. Fetches
 * that fail still post their event, with a null list.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.framework.biz.util.DateUtils;
import com.oblatia.framework.biz.util.StringToolUtils;
import com.oblatia.pregnancy.data.KnowledgeDO;
import com.oblatia.pregnancy.data.KnowledgePregnancyDO;
import com.oblatia.pregnancy.data.StatusModel;
import com.oblatia.pregnancy.plugin.manager.KnowledgeManager;
import com.oblatia.pregnancy.plugin.utils.PregnancyUtil;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.inject.Inject;

/**
 * knowledge(孕期知识) | KnowledgeController.java
 *
 */
public class KnowledgeController extends BaseController {
    @Inject KnowledgeManager      mKnowledgeManager;

    @Inject
    public KnowledgeController() {
    }

    /**
     * 请求知识列表
     */
    public void requestKnowledge() {
        submitNetworkTask("KnowledgeRequest", new HttpRunnable() {
            @Override
            public void run() {
                List<KnowledgeDO> items = null;

                // 请求
                Map<String, String> params = new TreeMap<String, String>();
                // Mode 1 and any mode outside 1 to 3, such as 0, use gestation_info.
                String defKey = "gestation_info";
                int type = getRoleMode();
                switch (type) {
                    case 1: // 期数
                        defKey = "gestation_info";
                        break;
                    case 2: // 孕期
                        defKey = "phase_info";
                        break;
                    case 3: // 月龄
                        defKey = "baby_info";
                        break;
                }
                // The value is an empty string whenever getKnowledgeValue failed.
                params.put(defKey, getKnowledgeValue());
                HttpResult result = mKnowledgeManager.fetchKnowledge(getHttpHelper(), params);
                // items stays null when the call fails, so subscribers must handle a null list.
                if ((result != null) && result.isSuccess()) {
                    items = (List<KnowledgeDO>) result.getResult();
                }

                EventBus.getDefault().post(new KnowledgeEvent(items));
            }
        });

    }

    /**
     * 获取孕期知识列表数据
     *
     */
    public void requestKnowledgeHome() {
        submitNetworkTask("knowledge-list-request", new HttpRunnable() {

            @Override
            public void run() {
                List<KnowledgePregnancyDO> items = null;
                HttpResult<List<KnowledgePregnancyDO>> result = mKnowledgeManager.fetchKnowledgeHome(getHttpHelper());
                // Unlike requestKnowledge, any non-null response is taken here without checking
                // isSuccess.
                if (result != null) {
                    items = result.getResult();
                }
                EventBus.getDefault().post(new PregnancyKnowledgeEvent(items));
            }
        });
    }

    /**
     * 更新孕期知识列表顺序
     */
    public void updatePregnancyOrder(final List<KnowledgePregnancyDO> items) {
        submitNetworkTask("post-list-order", new HttpRunnable() {

            @Override
            public void run() {
                mKnowledgeManager.updateKnowledgeOrder(getHttpHelper(), items);
            }
        });
    }

    /**
     * 按当前模式拼出知识请求参数，出错时返回空串
     *
     * @return String
     */
    public String getKnowledgeValue() {
        // Returns an empty string for modes outside 0 to 3 and for any exception while computing.
        String value = "";
        try {
            int type = getRoleMode();
            if (type == 0) {
                int[][] now = PregnancyUtil.getInstance().calculateProgress(getCycleStart(),
                        getCycleLength(),
                        getPeriodLength(),
                        getDueDate());
                // Evaluated left to right, so the first number is added before the text joins in:
                // row 0 of [2, 5] gives "10,5".
                value = now[0][0] + 8 + "," + now[0][1];
            } else if (type == 1) {
                // The clone leaves the caller's due date unchanged. The start is set 279 days
                // before the due date, and d is the absolute day count from that start to today,
                // so a due date 100 days away gives 179.
                Calendar c = (Calendar) getDueDate().clone();
                c.add(Calendar.DAY_OF_YEAR, -279);
                int d = Math.abs(DateUtils.daysBetween(c, Calendar.getInstance()));
                value = String.valueOf(d);
            } else if (type == 2) {
                StatusModel model = PregnancyUtil.getInstance().calculateStatus(Calendar.getInstance(),
                        getCycleStart(),
                        getCycleLength(), getPeriodLength());
                // The status is offset by 8 and the index becomes 1-based, and the two are joined
                // by a comma: status 1 and index 0 give "9,1".
                int status = 8 + model.status;
                int index = model.index + 1;
                value = StringToolUtils.buildString(status, ",", index);
            } else if (type == 3) {
                Calendar c = getBabyBirthday();
                // Days from the baby's birthday to today, without the Math.abs used in mode 1.
                int d = (int) DateUtils.daysBetween(c, Calendar.getInstance());
                value = String.valueOf(d);
            }
        } catch (Exception e) {
            e.printStackTrace();
            value = "";
        }

        return value;
    }

    // events
    public static class KnowledgeEvent {
        /**
         * Null when the request failed.
         */
        public List<KnowledgeDO> items;

        public KnowledgeEvent(List<KnowledgeDO> items) {
            this.items = items;
        }

    }

    /**
     * Posted by requestKnowledgeHome; items is null when the response was null.
     */
    public static class PregnancyKnowledgeEvent {
        public List<KnowledgePregnancyDO> items;

        public PregnancyKnowledgeEvent(List<KnowledgePregnancyDO> items) {
            this.items = items;
        }
    }
}
