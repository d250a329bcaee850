/*
 * Fetches and searches pregnancy knowledge tips on background network tasks and reports search and
 * home-page statistics. Each load or search runs inside submitNetworkTask and hands its list back
 * only by posting a KnowledgeTipEvent or KnowledgeTipByWeekEvent on the default EventBus, with a
 * null list when the request does not succeed. Search results are stamped with one query time,
 * which the exposure and click reports later read from the first item to build a matching
 * search_key. The role mode from the base controller picks the statistics fields, and the three
 * managers are injected as Lazy wrappers that are resolved on first use.
 */
package com.oblatia.pregnancy.tools.controller;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.oblatia.pregnancy.data.BaseSearchResultDO;
import com.oblatia.pregnancy.data.HomeRecentAttationStaticDO;
import com.oblatia.pregnancy.data.HomeTipsStaticDO;
import com.oblatia.pregnancy.data.KnowledgeTipDO;
import com.oblatia.pregnancy.data.ReadableDO;
import com.oblatia.pregnancy.data.SearchResultStaticDO;
import com.oblatia.pregnancy.middleware.utils.PregnancyCommonUtils;
import com.oblatia.pregnancy.middleware.utils.PregnancyStringToolUtils;
import com.oblatia.pregnancy.middleware.utils.PregnancyUtil;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseController;
import com.oblatia.pregnancy.tools.event.KnowledgeTipEvent;
import com.oblatia.pregnancy.tools.manager.KnowledgeTipManager;
import com.oblatia.pregnancy.tools.manager.OblatiaStatisticalManager;
import com.oblatia.pregnancy.tools.manager.ReaderManager;
import com.oblatia.pregnancy.tools.ui.tools.knowledge.KnowledgeSearchActivity;
import com.oblatia.pregnancy.tools.utils.WatcherUtils;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * 类描述：孕育知识小贴士controller
 */
public class KnowledgeTipController extends PregnancyToolBaseController {

    /**
     * Role codes are compared with getRoleMode(); the baby role has no constant and appears as the
     * literal 3 in isBabyMode and reportRecentAttentionExposure.
     */
    public static final int ROLE_PREGNANCY = 1;     // 孕期
    public static final int ROLE_PREPARING = 2;     // 备孕

    public static final String INTENT_FROM_KEY = "intent_from";

    @Inject
    Lazy<KnowledgeTipManager> manager;
    @Inject
    Lazy<OblatiaStatisticalManager> oblatiaStatisticalManager;
    @Inject
    Lazy<ReaderManager> readerManager;

    @Inject
    public KnowledgeTipController() {
    }

    public ReaderManager getReaderManager() {
        return readerManager.get();
    }

    public void markReadable(ReadableDO readableDO) {
        readerManager.get().markRead(readableDO);
    }

    public boolean isBabyMode() {
        return this.getRoleMode() == 3;
    }

    public boolean isPregnancyMode() {
        return this.getRoleMode() == ROLE_PREGNANCY;
    }

    /**
     * Callers get the list only through a KnowledgeTipEvent; the week argument is sent as -1 here,
     * while loadTipsByWeek sends a real week.
     */
    public void loadTips(final int type, final int page, int count) {
        submitNetworkTask("KnowledgeTipRequest", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult result = manager.get().fetchKnowledgeTips(getHttpHelper(), type, page, -1, count, -1);
                List<KnowledgeTipDO> tips = null;
                // A null result or a failed one leaves tips null, and only a successful list is
                // time-stamped.
                if (result != null && result.isSuccess()) {
                    tips = (List<KnowledgeTipDO>) result.getResult();

                    // 记录查询时间
                    stampSearchTime(tips);
                }

                // The event is posted for failures too, so subscribers must accept a null list.
                KnowledgeTipEvent event = new KnowledgeTipEvent(tips);
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * Every item in the list gets the same timestamp, so the first item's value stands for the
     * whole batch in the report methods; a null list is skipped.
     */
    private void stampSearchTime(List<? extends BaseSearchResultDO> searchResult) {
        if (searchResult != null) {
            long timeStamp = System.currentTimeMillis();
            for (BaseSearchResultDO resultDO : searchResult) {
                resultDO.setSearchTimeMillis(timeStamp);
            }
        }
    }

    public void searchTipsByKeyword(final int type, final String keyword, final int page) {
        submitNetworkTask("KnowledgeSearchRequest", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult result;
                List<KnowledgeTipDO> tips = null;
                try {
                    // The current role mode is sent along, so the same keyword can return
                    // different tips for different roles.
                    result = manager.get().searchKnowledgeTips(getHttpHelper(), type, keyword, getRoleMode(), page);
                    if (result != null && result.isSuccess()) {
                        tips = (List<KnowledgeTipDO>) result.getResult();
                    }
                    // 对搜索结果进行后台清洗
                    if (tips != null) {
                        // Search tags are stripped from the title and introduction before the list
                        // reaches subscribers.
                        for (KnowledgeTipDO tipDO : tips) {
                            tipDO.setTitle(PregnancyStringToolUtils.stripSearchTags(tipDO.getTitle()));
                            tipDO.setIntroduction(PregnancyStringToolUtils.stripSearchTags(tipDO.getIntroduction()));
                        }
                    }
                } catch (Exception e) {
                    // Any exception is only printed; the finally block still stamps and posts
                    // whatever tips holds, which may be null.
                    e.printStackTrace();
                } finally {
                    // 记录查询时间
                    stampSearchTime(tips);
                    // Posting in finally means a thrown error still produces one event, so a
                    // waiting screen is never left without a reply.
                    KnowledgeTipEvent event = new KnowledgeTipEvent(tips);
                    EventBus.getDefault().post(event);
                }
            }
        });
    }

    public void searchTipsWithPaging(final String keyword, final int start, final int count, final int sortIndex) {
        submitNetworkTask("KnowledgeSearchRequest", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult result;
                List<KnowledgeTipDO> tips = null;
                try {
                    // The type is fixed at -1, start and count give the page window, and sortIndex
                    // picks the ordering.
                    result = manager.get().searchKnowledgeByKeyword(getHttpHelper(), -1, keyword, getRoleMode(), start, count, sortIndex);
                    if (result != null && result.isSuccess()) {
                        // Here the result is JSON text whose "data" field holds the tip array, and
                        // fastjson turns that array into KnowledgeTipDO objects.
                        JSONObject jsonObject = new JSONObject(result.getResult().toString());
                        String resultArrayStr = jsonObject.optString("data");
                        tips = JSONArray.parseArray(resultArrayStr, KnowledgeTipDO.class);
                    }
                    // 对搜索结果进行后台清洗
                    if (tips != null) {
                        for (KnowledgeTipDO tipDO : tips) {
                            // This path uses the variant that strips blanks as well as search
                            // tags.
                            tipDO.setTitle(PregnancyStringToolUtils.stripSearchTagsAndBlanks(tipDO.getTitle()));
                            tipDO.setIntroduction(PregnancyStringToolUtils.stripSearchTagsAndBlanks(tipDO.getIntroduction()));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // 记录查询时间
                    stampSearchTime(tips);
                    KnowledgeTipEvent event = new KnowledgeTipEvent(tips);
                    EventBus.getDefault().post(event);
                }
            }
        });
    }

    /**
     * 搜索结果列表曝光上报
     *
     * @param isTipSearch          是否小贴士搜索
     * @param knowledgeTipDOList   搜索结果列表
     * @param keyword              搜索词
     * @param isFutureChangeReport 未来搜索类型变化时的上报
     */
    public void reportSearchExposure(final boolean isTipSearch, final List<KnowledgeTipDO> knowledgeTipDOList, final String keyword, boolean isFutureChangeReport, final boolean isFromHome, final int searchType, final int index) {
        // Nothing is sent unless KnowledgeSearchActivity is the current screen, and
        // isFutureChangeReport forces the report even when it is not.
        if (WatcherUtils.isCurrentActivity(KnowledgeSearchActivity.class) || isFutureChangeReport) {
            submitNetworkTask("post_knowledge_search_result", new HttpRunnable() {
                @Override
                public void run() {
                    SearchResultStaticDO searchResultStaticDO = new SearchResultStaticDO();
                    searchResultStaticDO.id = "0";
                    searchResultStaticDO.index = index;
                    // Type is 4 for a tip search and 3 for a knowledge-category search.
                    searchResultStaticDO.type = isTipSearch ? 4 : 3;/*3：搜索-孕育知识大类，4：搜索-孕育知识小贴士*/
                    searchResultStaticDO.func = 5;
                    searchResultStaticDO.key = keyword;
                    searchResultStaticDO.content_type = 2;
                    // pos_id is 3 for a search started from home, 8 for searchType 2 and 9 for
                    // searchType 1; any other searchType leaves pos_id unset.
                    if (isFromHome) {
                        searchResultStaticDO.pos_id = 3;
                    } else {
                        if (searchType == 2) { // 疾病
                            searchResultStaticDO.pos_id = 8;
                        } else if (searchType == 1) { // 孕育生活
                            searchResultStaticDO.pos_id = 9;
                        }
                    }

                    // Every item's id is reported, in list order.
                    if (knowledgeTipDOList != null && knowledgeTipDOList.size() > 0) {
                        String[] array = new String[knowledgeTipDOList.size()];
                        for (int i = 0; i < knowledgeTipDOList.size(); i++) {
                            array[i] = String.valueOf(knowledgeTipDOList.get(i).getId());
                        }
                        searchResultStaticDO.tips = array;
                        // The key joins the user id and the first item's stamp, so user "42" with
                        // stamp 1700000000000 gives "42_1700000000000"; an empty or null list
                        // falls back to the current time divided by 1000.
                        searchResultStaticDO.search_key = StringUtils.concat(getUserId(), "_", knowledgeTipDOList.get(0).getSearchTimeMillis());
                    } else {
                        searchResultStaticDO.search_key = StringUtils.concat(getUserId(), "_", System.currentTimeMillis() / 1000);
                    }

                    oblatiaStatisticalManager.get().postSearchResult(getHttpHelper(), searchResultStaticDO);
                }
            });
        }
    }

    /**
     * 搜索结果列表点击上报
     *
     * @param clickIndex           点击的序号
     * @param keyword              搜索词
     * @param isFutureChangeReport 未来搜索类型变化时的上报
     */
    public void reportSearchClick(final List<KnowledgeTipDO> knowledgeTipDOList, final int clickIndex, final String keyword, boolean isFutureChangeReport, final boolean isFromHome, final int searchType) {
        // The same screen check and override apply as for exposure reports.
        if (WatcherUtils.isCurrentActivity(KnowledgeSearchActivity.class) || isFutureChangeReport) {
            submitNetworkTask("post_knowledge_search_result_click", new HttpRunnable() {
                @Override
                public void run() {
                    SearchResultStaticDO searchResultStaticDO = new SearchResultStaticDO();
                    // The list position is 0-based and the reported index is 1-based.
                    searchResultStaticDO.index = clickIndex + 1;// 在列表中下标是 从 0 --- n-1
                    searchResultStaticDO.content_type = 2;
                    // Page of the clicked tip, 1-based with the fixed page size of 20, so
                    // clickIndex 45 reports page 3 and 19 reports page 1.
                    searchResultStaticDO.page_num = clickIndex / 20 + 1;
                    searchResultStaticDO.type = 0;
                    searchResultStaticDO.func = 4;
                    searchResultStaticDO.key = keyword;
                    // The position within its page is 1-based, so clickIndex 45 gives page 3,
                    // position 6.
                    searchResultStaticDO.index_by_page = clickIndex % 20 + 1;
                    // clickIndex must lie inside the list, and the list must not be empty, because
                    // the search_key below reads item 0.
                    searchResultStaticDO.click_id = String.valueOf(knowledgeTipDOList.get(clickIndex).getId());
                    searchResultStaticDO.page_size = 20;
                    if (isFromHome) {
                        searchResultStaticDO.pos_id = 3;
                    } else {
                        if (searchType == 2) { // 疾病
                            searchResultStaticDO.pos_id = 8;
                        } else if (searchType == 1) { // 孕育生活
                            searchResultStaticDO.pos_id = 9;
                        }
                    }

                    // The key is built like the exposure key from the first item's stamp, so a
                    // click can be matched to the exposure of the same result list.
                    searchResultStaticDO.search_key = StringUtils.concat(getUserId(), "_", knowledgeTipDOList.get(0).getSearchTimeMillis());
                    searchResultStaticDO.content_id = 0; // 为0即可

                    oblatiaStatisticalManager.get().postSearchResult(getHttpHelper(), searchResultStaticDO);
                }
            });
        }
    }

    /**
     * Carries the requested week, so subscribers can tell which week a reply belongs to.
     */
    public static class KnowledgeTipByWeekEvent extends KnowledgeTipEvent {

        public int week;

        public KnowledgeTipByWeekEvent(List<KnowledgeTipDO> tips, int week) {
            super(tips);
            this.week = week;
        }
    }

    public void loadTipsByWeek(final int type, final int week, final int page, final int count) {
        submitNetworkTask("KnowledgeTipRequest", new HttpRunnable() {
            @Override
            public void run() {
                // The week goes in the last argument; unlike the other loads, these results are
                // not time-stamped.
                HttpResult result = manager.get().fetchKnowledgeTips(getHttpHelper(), type, page, -1, count, week);
                List<KnowledgeTipDO> tips = null;
                if (result != null && result.isSuccess()) {
                    tips = (List<KnowledgeTipDO>) result.getResult();
                }


                // A null tips list is posted as well, together with the week.
                KnowledgeTipByWeekEvent event = new KnowledgeTipByWeekEvent(tips, week);
                EventBus.getDefault().post(event);
            }
        });
    }

    public String getTipLabel(Context context) {
        return manager.get().getPregnancyCommonInfo(context);
    }

    /**
     * Delegates day-text formatting to PregnancyCommonUtils; this controller keeps no state for
     * it.
     */
    public String getTipForDay(Context context, int day) {
        return PregnancyCommonUtils.formatDayText(context, day);
    }

    public void reportRecentAttentionExposure(final Context context, final HomeRecentAttationStaticDO data) {
        submitNetworkTask("exposureForRecentAttentation", new HttpRunnable() {
            @Override
            public void run() {
                if (data != null) {
                    // week_month depends on the role: pregnancy weeks for role 1, 0 for role 2,
                    // and the baby's age in months for role 3; any other role leaves the field as
                    // it was.
                    int rolemodel = getRoleMode();
                    switch (rolemodel) {
                        case ROLE_PREGNANCY:
                            data.week_month = getPregnancyWeeks();
                            break;
                        case ROLE_PREPARING:
                            data.week_month = 0;
                            break;
                        case 3:
                            data.week_month = getBabyAgeMonths();
                            break;
                    }

                    // The role is sent as a string together with the week or month value.
                    data.pregnancy_mode = String.valueOf(rolemodel);
                    oblatiaStatisticalManager.get().sendRecentAttentionStatic(context, data);
                }
            }
        });
    }

    public void reportTipsExposure(final Context context, final HomeTipsStaticDO data) {
        submitNetworkTask("exposureForTips", new HttpRunnable() {
            @Override
            public void run() {
                // With null data nothing is sent; the login state is read on the background thread
                // when the task runs.
                if (data != null) {
                    oblatiaStatisticalManager.get().sendTipsStatistics(context, data, isLogined());
                }
            }
        });
    }

    private int getPregnancyWeeks() {
        // Only the first element of the returned array is used, as the week count derived from
        // getYuChanQi().
        int[] yuchanqi = PregnancyUtil.getPregnancyWeeksAndDays(getYuChanQi());
        return yuchanqi[0];
    }

    private int getBabyAgeMonths() {
        Calendar babyBirthday = getBabyBirthday();
        // The difference is taken between now and the birthday, giving years in element 0 and
        // months in element 1.
        int[] age = PregnancyUtil.getYearMonthDayDiff(Calendar.getInstance(), babyBirthday);
        int years = age[0] > 0 ? age[0] : 0;
        // Negative years are treated as zero, so {1, 4} gives 16 months and {-1, 4} gives 4.
        return years * 12 + age[1];
    }

}
