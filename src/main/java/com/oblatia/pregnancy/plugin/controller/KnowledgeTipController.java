/*
 * Fetches knowledge tips on network tasks and posts them through the default EventBus. Paged lists
 * and search results go out as KnowledgeTipEvent, and week-filtered lists as
 * KnowledgeTipByWeekEvent. A search also cleans each tip's title and introduction and collects the
 * returned ids into a statistics record. That record is uploaded on a separate network task
 * through the statistical manager. Requests that fail still post their event, with a null list.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.framework.biz.util.StringToolUtils;
import com.oblatia.pregnancy.data.KnowledgeTipDO;
import com.oblatia.pregnancy.data.SearchResultStaticDO;
import com.oblatia.pregnancy.plugin.manager.KnowledgeTipManager;
import com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;

import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;

/**
 * knowledge(孕期知识) | KnowledgeTipController.java
 *
 */
public class KnowledgeTipController extends BaseController {

    @Inject KnowledgeTipManager manager;
    @Inject OblatiaStatisticalManager oblatiaStatisticalManager;

    @Inject
    public KnowledgeTipController() {

    }

    /**
     * 当前模式是否为 3
     * @return
     */
    public boolean isBabyType() {
        return getRoleMode() == 3;
    }

    /**
     * 当前模式是否为 1
     * @return
     */
    public boolean isGestationType() {
        return getRoleMode() == 1;
    }

    /**
     * 请求知识列表数据
     *
     * @param type
     *            知识类型
     * @param pos
     *            分页
     */
    public void requestTips(final String type, final int pos, final int size) {
        submitNetworkTask("KnowledgeTipRequest", new HttpRunnable() {
            @Override
            public void run() {
                List<KnowledgeTipDO> items = null;
                // The week position gets -1 here, where requestTipsByWeek passes its week; the
                // other -1 is the same in both.
                HttpResult result = manager.fetchKnowledgeTips(getHttpHelper(), type, pos, -1, size, -1);
                if (result != null && result.isSuccess()) {
                    items = (List<KnowledgeTipDO>) result.getResult();
                }
                EventBus.getDefault().post(new KnowledgeTipEvent(items));
            }
        });
    }

    /**
     * 搜索孕期知识
     * @param size 要搜索数量
     */
    public void requestTipSearch(final String key, final String dKey, final int size) {
        // SearchTask holds the controller explicitly and reaches its manager and helpers through
        // it.
        submitNetworkTask("KnowledgeSearchRequest", new SearchTask(this, key, dKey, size));
    }

    // 孕期知识搜索请求
    private static class SearchTask extends HttpRunnable {

        final KnowledgeTipController controller;
        final String key;
        final String key2;
        final int size;

        SearchTask(final KnowledgeTipController controller, final String key, final String key2, final int size) {
            this.controller = controller;
            this.key = key;
            this.key2 = key2;
            this.size = size;
        }

        @Override
        public void run() {

            List<KnowledgeTipDO> items = null;
            String[] keys = null;
            try {
                // The current role mode is sent along with both keys.
                HttpResult result = controller.manager.searchKnowledgeTips(getHttpHelper(), key, key2, controller.getRoleMode(), size);
                if (result != null && result.isSuccess()) {
                    items = (List<KnowledgeTipDO>) result.getResult();
                }

                if (items != null) {
                    // keys runs parallel to items, with one id string per tip in list order.
                    keys = new String[items.size()];

                    int index = 0;
                    for (final KnowledgeTipDO ktdo : items) {
                        // Title and introduction are cleaned in place, so subscribers receive the
                        // cleaned tips.
                        ktdo.setTitle(StringToolUtils.cleanText(ktdo.getTitle()));
                        ktdo.setIntroduction(StringToolUtils.cleanText(ktdo.getIntroduction()));
                        keys[index] = String.valueOf(ktdo.getId());
                        index++;
                    }
                }

                // The upload runs even with no results, in which case the tips array is null. It
                // is queued as its own network task.
                controller.uploadSearchResult(controller.buildSearchResult(key2, keys));

            } catch (final Exception ex) {
                ex.printStackTrace();
            } finally {
                // Posting in finally sends the event even when the search or the upload submission
                // throws. items is whatever was set by then, possibly null.
                EventBus.getDefault().post(new KnowledgeTipEvent(items));
            }
        }
    }

    // 构建搜索结果数据
    private SearchResultStaticDO buildSearchResult(final String key, final String[] items) {
        // Apart from the key, the tips and a search_key made of the user id and the current millis
        // joined by "_", every field is a fixed constant.
        SearchResultStaticDO srsdo = new SearchResultStaticDO();
        srsdo.id = "0";
        srsdo.index = 0;
        srsdo.search_key = StringToolUtils.buildString(getUserId(), "_",
                System.currentTimeMillis());
        srsdo.type = 3;
        srsdo.func = 5;
        srsdo.key = key;
        srsdo.tips = items;
        srsdo.content_type = 2;
        srsdo.pos_id = 8;

        return srsdo;
    }

    // 孕期知识搜索结果上报
    public void uploadSearchResult(final SearchResultStaticDO srsdo) {
        submitNetworkTask("upload_can_search_result", new HttpRunnable() {
            @Override
            public void run() {
                // The response is not read and no event is posted.
                oblatiaStatisticalManager.postSearchResultStatic(getHttpHelper(), srsdo);
            }
        });
    }

    /**
     * 由周标识获取知识列表
     *
     * @param type
     *            知识类型
     * @param week
     *            周标识
     * @param pos
     *            分页
     */
    public void requestTipsByWeek(final String type, final int week, final int pos, final int size) {
        submitNetworkTask("KnowledgeTipRequest", new HttpRunnable() {
            @Override
            public void run() {
                List<KnowledgeTipDO> items = null;
                HttpResult result = manager.fetchKnowledgeTips(getHttpHelper(), type, pos, -1, size, week);
                if ((result != null) && result.isSuccess()) {
                    items = (List<KnowledgeTipDO>) result.getResult();
                }
                // The week travels with the items so subscribers can tell which week a result
                // belongs to.
                EventBus.getDefault().post(new KnowledgeTipByWeekEvent(items, week));
            }
        });

    }


    public static class KnowledgeTipEvent {
        public List<KnowledgeTipDO> items;

        public KnowledgeTipEvent(List<KnowledgeTipDO> items) {
            this.items = items;
        }
    }

    /**
     * Extends KnowledgeTipEvent, so it carries the same items plus the requested week.
     */
    public static class KnowledgeTipByWeekEvent extends KnowledgeTipEvent {
        public int week;
        public KnowledgeTipByWeekEvent(List<KnowledgeTipDO> items, int week) {
            super(items);
            this.week = week;
        }


    }
}
