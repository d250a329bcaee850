/*
 * Runs global search for the home module: search results, popular words, associated keywords and
 * search history, plus statistics reporting. Loads run on network tasks and history work on local
 * tasks, and none of them return a value; each result reaches subscribers as an EventBus event
 * (SearchResultEvent, PopularKeyWordEvent, RelativeKeyWordEvent, SearchHistoryEvent).
 * loadSearchResult sets the shared state that later calls read: currentKeyword is used by the
 * category and circle jumps, and the static lastSearchTime is the suffix of search_key in most
 * statistic posts. Statistic methods fill a SearchResultStaticDO with fixed func and type codes
 * and send it through the statistical manager.
 */
package com.oblatia.pregnancy.home.controller;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.data.Associate;
import com.oblatia.pregnancy.data.AssociateKeywordModel;
import com.oblatia.pregnancy.data.CanDoListDO;
import com.oblatia.pregnancy.data.CanEatListDO;
import com.oblatia.pregnancy.data.ForumDO;
import com.oblatia.pregnancy.data.HomeDataGlobalSearchWordsModel;
import com.oblatia.pregnancy.data.HomeDataGlobalSearchWordsModel.Word;
import com.oblatia.pregnancy.data.HomeTipsStaticDO;
import com.oblatia.pregnancy.data.ISearchData;
import com.oblatia.pregnancy.data.SearchGoodsDetailDO;
import com.oblatia.pregnancy.data.SearchHistoryDO;
import com.oblatia.pregnancy.data.SearchRelatesDO;
import com.oblatia.pregnancy.data.SearchResultModel;
import com.oblatia.pregnancy.data.SearchResultStaticDO;
import com.oblatia.pregnancy.data.SerializableList;
import com.oblatia.pregnancy.data.SerializableMap;
import com.oblatia.pregnancy.data.TipsDetailDO;
import com.oblatia.pregnancy.data.ToolForRecommendDO;
import com.oblatia.pregnancy.data.TopicDO;
import com.oblatia.pregnancy.home.base.PregnancyHomeBaseController;
import com.oblatia.pregnancy.home.event.PopularKeyWordEvent;
import com.oblatia.pregnancy.home.event.RelativeKeyWordEvent;
import com.oblatia.pregnancy.home.event.SearchHistoryEvent;
import com.oblatia.pregnancy.home.event.SearchResultEvent;
import com.oblatia.pregnancy.home.manager.GlobalSearchManager;
import com.oblatia.pregnancy.home.proxy.PregnancyHome2CommunityStub;
import com.oblatia.pregnancy.home.ui.home.search.CategorySearchActivity;
import com.oblatia.pregnancy.home.utils.PregnancyHomeUtil;
import com.oblatia.pregnancy.middleware.utils.PregnancyUtil;
import com.oblatia.pregnancy.tools.manager.OblatiaStatisticalManager;
import com.oblatia.pregnancy.tools.manager.ToolsShareManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class GlobalSearchController extends PregnancyHomeBaseController {
    /**
     * Seconds since the epoch when the most recent search result was delivered. It is static, so
     * all controller instances share it, and it stays 0 until the first loadSearchResult task
     * finishes.
     */
    public static long lastSearchTime;
    @Inject Lazy<GlobalSearchManager> globalSearchManager;// 全局搜索管理器
    @Inject Lazy<OblatiaStatisticalManager> oblatiaStatisticalManager;// 统计管理器
    /**
     * Keyword of the latest loadSearchResult call; null until one is made.
     */
    private String currentKeyword;
    @Inject Lazy<ToolsShareManager> toolsShareManager;
    /**
     * Keyed by the exact keyword string. A null result from the manager is stored as well, and
     * because get returns null for it, the next search for that keyword fetches again.
     */
    private HashMap<String, SearchResultModel> searchResultCache = new HashMap(); // 搜索结果缓存
    /**
     * Popular-word model last loaded by loadPopularKeyWords; clearSearchCache sets it back to
     * null.
     */
    private HomeDataGlobalSearchWordsModel popularWords;


    @Inject
    public GlobalSearchController() {
    }

    /**
     * 清空内存中的缓存
     */
    public void clearSearchCache() {
        // Only in-memory state is dropped; stored history, currentKeyword and lastSearchTime are
        // kept.
        searchResultCache.clear();
        popularWords = null;
    }

    public void addSearchHistory(final String keyword) {
        // An empty keyword is filtered out inside saveLocalSearchHistory's task, not here.
        saveLocalSearchHistory(new SearchHistoryDO(keyword));
    }

    /**
     * 跳转到分类搜索
     */
    public void jumpToCategorySearch(Context context, String selectCate) {
        // Passes currentKeyword, so it is null when no search has been loaded yet.
        CategorySearchActivity.start(context, selectCate, currentKeyword, "搜索");
    }

    /**
     * 跳转到搜索列表选择项，包括工具、文章、帖子等
     *
     * @param context  上下文
     * @param itemData 关键词相关数据项
     */
    public <T> void jumpToSearchItem(Context context, T itemData) {
        // Chooses the target by runtime type. A null item, or a type not listed below, leaves the
        // method without doing anything.
        if (itemData instanceof ToolForRecommendDO) {
            ToolForRecommendDO tool = (ToolForRecommendDO) itemData;
            String url = tool.getUrl();
            // Falls back from getUrl to getOri_url; when both are empty, neither the jump nor the
            // jump statistic happens.
            if (TextUtils.isEmpty(url)) {
                url = tool.getOri_url();
                if (TextUtils.isEmpty(url)) {
                    return;
                }
            }
            SerializableMap shareInfo = null;
            // Share info is built only when the tool allows widget sharing; otherwise null is
            // passed to the detail screen.
            if (tool.isWidget_share()) {
                shareInfo = toolsShareManager.get().buildRecommendShare(context, tool);
            }

            getToolStub().jumpToToolDetails(context, url, tool.getTitle(), tool.getAlias(), shareInfo, "gb_search", "其他");
            // The jump statistic is posted after navigation starts, with the tool id as a string
            // and the fixed code 3.
            getToolStub().postToolJumpStatistics(String.valueOf(tool.getId()), 3);
        } else if (itemData instanceof TipsDetailDO) { // 文章、问答
            TipsDetailDO tipsDetailDO = (TipsDetailDO) itemData;
            // goTipsDetailsActivity takes a SerializableList, so the single tip is wrapped in a
            // one-element list.
            List<TipsDetailDO> listData = new ArrayList<TipsDetailDO>();
            listData.add(tipsDetailDO);
            SerializableList data = new SerializableList<TipsDetailDO>(listData);

            getToolStub().goTipsDetailsActivity(context, data, "全局搜索", null);

        } else if (itemData instanceof TopicDO) {
            // 跳转到帖子详情
            TopicDO topic = (TopicDO) itemData;
            ProtocolInterpreter.getDefault().create(PregnancyHome2CommunityStub.class).jumpToTopic(context, String.valueOf(topic.id), topic.forum_id);

        } else if (itemData instanceof CanEatListDO) {
            // 能不能吃
            CanEatListDO canEatListDO = (CanEatListDO) itemData;
            getToolStub().goCanEatDetailActivity(context, canEatListDO.getId(), canEatListDO.getTitle(), null, false);

        } else if (itemData instanceof CanDoListDO) {
            // 该不该
            CanDoListDO canDoListDO = (CanDoListDO) itemData;
            getToolStub().goCanDoDetailActivity(context, canDoListDO.getId(), canDoListDO.getTitle());

        } else if (itemData instanceof ForumDO) { // 圈子
            ForumDO circle = (ForumDO) itemData;
            // Uses currentKeyword rather than anything in the item, and narrows the circle id to
            // int.
            ProtocolInterpreter.getDefault().create(PregnancyHome2CommunityStub.class).jumpToSearchCircleResult(context, currentKeyword, (int) circle.getId());

        }
    }

    /**
     * 加载搜索结果
     */
    public void loadSearchResult(final String keyword) {
        // Set on the calling thread before the task is queued, so jumps use the new keyword while
        // the result is still loading.
        currentKeyword = keyword;
        submitNetworkTask("requestSearchResult", new HttpRunnable() {
            @Override
            public void run() {
                // The cache is checked inside the worker task; only a miss costs a network call.
                SearchResultModel resultModel = searchResultCache.get(keyword);
                if (resultModel == null) {
                    resultModel = globalSearchManager.get().searchGlobal(getHttpHelper(), keyword, getRoleMode3());
                    searchResultCache.put(keyword, resultModel);
                }
                // Replaces a null result with an empty model, so subscribers always receive a
                // non-null model.
                if (resultModel == null) {
                    resultModel = new SearchResultModel();
                }
                // Runs for cached and fresh results alike.
                resultModel.saveSearchResultList();
                // Milliseconds truncated to whole seconds, for example 90,500 ms becomes 90.
                lastSearchTime = Calendar.getInstance().getTimeInMillis() / 1000;
                EventBus.getDefault().post(new SearchResultEvent(resultModel));
            }

        });
    }

    /**
     * 获取当前阶段代码
     */
    private int getStageCode() {
        // The instance is used only in the childcare branch.
        PregnancyUtil pregnancyUtil = PregnancyUtil.getInstance();
        // 4 remains for any role mode other than 1 and 3, and for pregnancy period codes outside
        // 101 to 103.
        int stageCode = 4; // 未知
        switch (getRoleMode3()){
            case 1: // 孕期：按孕期阶段
                Calendar calendar = Calendar.getInstance();
                int pregnancy = PregnancyHomeUtil.getPregnancyPeriod(calendar, getDueDate());
                // Period codes map one to one: 101 gives 1, 102 gives 2, 103 gives 3; anything
                // else keeps 4.
                switch (pregnancy) {
                    case 101:
                        stageCode = 1;
                        break;
                    case 102:
                        stageCode = 2;
                        break;
                    case 103:
                        stageCode = 3;
                        break;
                    default:
                        break;
                }
                break;
            case 3: // 育儿：按宝宝月龄
                calendar = Calendar.getInstance();
                int babyAge = pregnancyUtil.getMonthsBetween(calendar, getBabyBirthday2());
                // Upper bounds are inclusive: 6 months gives 9, 7 and 12 give 10, 13 and 36 give
                // 11, 37 gives 12. A negative month count also lands in the first range.
                if (babyAge <= 6) {
                    stageCode = 9;
                } else if (babyAge <= 12) {
                    stageCode = 10;
                } else if (babyAge <= 36) {
                    stageCode = 11;
                } else {
                    stageCode = 12;
                }
                break;
        }
        return stageCode;
    }

    /**
     * 加载热门搜索词
     */
    public void loadPopularKeyWords(final boolean forceRefresh) {
        submitNetworkTask("requestPopularKeyWords", new HttpRunnable() {
            @Override
            public void run() {
                // Reads the stored keywords every time, even when forceRefresh is set, and writes
                // them to the shared field.
                popularWords = globalSearchManager.get().loadCachedKeywords(); // 先查缓存
                // Fetches by the current stage code when nothing is stored or a refresh is forced.
                if (popularWords == null || forceRefresh) {
                    popularWords = globalSearchManager.get().fetchPopularKeywords(getHttpHelper(),getStageCode());
                }
                // The words go into a new list, so the event does not hold the model's own list.
                ArrayList<Word> words = new ArrayList<>();
                List<Word> fetchedList = popularWords.getWords();
                for (Word word : fetchedList) {
                    words.add(word);
                }
                String cateName = popularWords.getCate_name();
                EventBus.getDefault().post(new PopularKeyWordEvent(cateName,words));
            }
        });
    }

    /**
     * 加载关联查询
     */
    public void loadRelatedKeyWords(final String keyword) {
        submitNetworkTask("requestRelatedKeyWords", new HttpRunnable() {

            @Override
            public void run() {
                HttpResult<Associate> result = globalSearchManager.get().fetchAssociates(getHttpHelper(), keyword);
                Associate associates = null;
                // A null or failed result leaves associates null.
                if (result != null && result.isSuccess()) {
                    associates = result.getResult();
                }
                List<AssociateKeywordModel> keywordData = null;
                // With no associates the event carries null instead of an empty list.
                if (associates != null && associates.getAssociate() != null) {
                    keywordData = new ArrayList<>();
                    List<AssociateKeywordModel> fetchedList = associates.getAssociate();
                    for (AssociateKeywordModel word : fetchedList) {
                        keywordData.add(word);
                    }
                }
                // An event is posted on every run, failed or not, so subscribers can clear stale
                // suggestions.
                EventBus.getDefault().post(new RelativeKeyWordEvent(keywordData));

            }
        });
    }

    public void saveLocalSearchHistory(final SearchHistoryDO history) {
        submitLocalTask("saveGlobalSearchHistory", new Runnable() {

            @Override
            public void run() {
                // A history entry with an empty keyword is skipped silently and nothing is posted.
                if (!StringUtils.isEmpty(history.keyword)) {
                    globalSearchManager.get().saveSearchHistory(history);
                }
            }

        });
    }

    public void queryLocalSearchHistory() {
        submitLocalTask("queryGlobalSearchHistory", new Runnable() {

            @Override
            public void run() {
                // The stored history is posted as returned, without filtering or sorting.
                List<SearchHistoryDO> result = globalSearchManager.get().querySearchHistory();
                EventBus.getDefault().post(new SearchHistoryEvent(result));
            }
        });
    }

    public void clearLocalSearchHistory() {
        submitLocalTask("queryGlobalSearchHistory", new Runnable() {

            @Override
            public void run() {
                globalSearchManager.get().clearSearchHistory();
                // Posts a null list after clearing, and subscribers take that to mean no history.
                EventBus.getDefault().post(new SearchHistoryEvent(null));
            }
        });
    }


    /**
     * 统计搜索结果
     */
    public void postSearchStatistic(final String key, final int type, final String id, final int index, final SearchResultModel model) {
        submitNetworkTask("postSearchStatic", new HttpRunnable() {
            @Override
            public void run() {
                SearchResultStaticDO statistics = new SearchResultStaticDO();
                // func 5 marks a result-page report; the click reports below use 4.
                statistics.func = 5;
                statistics.key = key;
                if (model != null) {
                    // The per-category id arrays are filled only when a result model is passed.
                    fillSearchIds(statistics, model);  // 填充每页搜索内容
                }
                // Built as userId, underscore, lastSearchTime; for user "42" and time 90 this is
                // "42_90".
                statistics.search_key = StringUtils.concat(getUserId5(), "_", lastSearchTime);
                statistics.type = type;
                // The id is kept only for types 1 and 2, and the index only for types 1 and 4. For
                // example type 2 with id "15" and index 5 sends id "15" and index 0.
                if (type == 1 || type == 2) {
                    statistics.id = id;
                } else {
                    statistics.id = "0";
                }
                if (type == 1 || type == 4) {
                    statistics.index = index;
                } else {
                    statistics.index = 0;
                }
                oblatiaStatisticalManager.get().postSearchResult(getHttpHelper(), statistics);
            }
        });
    }

    /**
     * 结果项点击统计
     *
     * @param index       角标
     * @param clickId     结果项id
     * @param contentType 结果类型
     */
    public void postSearchResultClick(final String key, final int index, final String clickId, final int contentType) {
        submitNetworkTask("postSearchResultClickedResult", new HttpRunnable() {
            @Override
            public void run() {
                SearchResultStaticDO statistics = new SearchResultStaticDO();
                // func 4 marks a click report.
                statistics.func = 4;
                statistics.key = key;
                statistics.click_id = clickId;
                statistics.content_type = contentType;
                // The caller's index is zero-based and both index fields are sent one-based, so
                // index 0 is sent as 1.
                statistics.index_by_page = index + 1;
                statistics.index = index + 1;
                statistics.search_key = StringUtils.concat(getUserId5(), "_", lastSearchTime);
                // content_type 1 gives type 2; every other content type gives type 0.
                if (statistics.content_type == 1) {
                    statistics.type = 2;
                } else {
                    statistics.type = 0;
                }
                oblatiaStatisticalManager.get().postSearchResult(getHttpHelper(), statistics);
            }

        });
    }

    /**
     * 热门词上报
     *
     * @param historyDataType 上报类型
     */
    public void postPopularWordsExposure(final int historyDataType) {
        submitNetworkTask("postSearchResultClickedResult", new HttpRunnable() {
            @Override
            public void run() {
                // Uses the stored keywords, falls back to a fetch by stage code, and leaves the
                // popularWords field unchanged.
                HomeDataGlobalSearchWordsModel model = globalSearchManager.get().loadCachedKeywords();// 先查缓存
                if (model == null) {
                    model = globalSearchManager.get().fetchPopularKeywords(getHttpHelper(),getStageCode());
                }
                ArrayList<Word> words = model.getWords();
                // The id array keeps the word order, and each word_id becomes a string.
                String[] wordIds = new String[words.size()];
                for (int index = 0; index < words.size(); index++) {
                    wordIds[index] = String.valueOf(words.get(index).word_id);
                }
                oblatiaStatisticalManager.get().postSearchResultItems(getHttpHelper(), wordIds, historyDataType);
            }

        });
    }

    /**
     * Turns each page of the result model into an array of identifiers and stores it in the
     * statistics field for that page's content category. Null or empty pages are skipped. The
     * category is the search type of the page's last item, so a page is taken to hold a single
     * type. When two pages map to the same field, the later page's array replaces the earlier one.
     */
    public void fillSearchIds(SearchResultStaticDO statistics, SearchResultModel model) {
        List<List<ISearchData>> pages = model.getDataList();
        for (List<ISearchData> searchDataList : pages) {
            if (searchDataList == null || searchDataList.size() <= 0) {
                continue;
            }
            String[] ids = new String[searchDataList.size()];
            // Overwritten on every item, so after the loop it holds the last item's type.
            int searchType = 0;
            for (int index = 0; index < searchDataList.size(); index++) {
                ISearchData searchData = searchDataList.get(index);
                searchType = searchData.getSearchType();
                // Each type is cast to its data class. Items of an unlisted type leave a null slot
                // in the array.
                switch (searchData.getSearchType()) {
                    case 0: // 文章、问答
                        ids[index] = String.valueOf(((TipsDetailDO) searchData).getId());
                        break;
                    case 1:// 能不能吃
                        ids[index] = String.valueOf(((CanEatListDO) searchData).getId());
                        break;
                    case 2:// 该不该
                        ids[index] = String.valueOf(((CanDoListDO) searchData).getId());
                        break;
                    case 3:// 帖子
                        ids[index] = String.valueOf(((TopicDO) searchData).getId());
                        break;
                    case 4:// 圈子
                        ids[index] = String.valueOf(((ForumDO) searchData).getId());
                        break;
                    case 5:// 工具
                        // Tools are identified by title and related searches by keyword rather
                        // than by numeric id.
                        ids[index] = ((ToolForRecommendDO) searchData).getTitle();
                        break;
                    case 6:// 相关搜索
                        ids[index] = ((SearchRelatesDO) searchData).keyword;
                        break;
                    case 7:// 商品
                        SearchGoodsDetailDO goods = (SearchGoodsDetailDO) searchData;
                        // Goods become redirectType-brandAreaId; a "/sale/session" URL with brand
                        // area 7 gives "2-7".
                        ids[index] = StringUtils.concat(getRedirectType(goods.getRedirect_url()),"-",goods.getBrand_area_id());
                        break;
                    default:
                        break;
                }
            }

            // 保存当前页内容
            switch (searchType) {
                case 0: // 文章、问答
                    statistics.tips = ids;
                    break;
                case 1:// 能不能吃
                    statistics.caneat = ids;
                    break;
                case 2:// 该不该
                    statistics.cando = ids;
                    break;
                case 3:// 帖子
                    statistics.topics = ids;
                    break;
                case 4:// 圈子
                    statistics.forum_ids = ids;
                    break;
                case 5:// 工具
                    statistics.tools = ids;
                    break;
                case 6:// 相关搜索
                    statistics.relevant_Search = ids;
                    break;
                case 7:// 商品
                    statistics.product = ids;
                    break;
                default:
                    break;
            }
        }
    }

    private String getRedirectType(String redirectUrl){
        // "/sale/home" is tested first, so a URL containing both paths gives "3"; a URL containing
        // neither gives "1".
        if(redirectUrl.contains("/sale/home")){
            return "3";
        }else if(redirectUrl.contains("/sale/session")){
            return "2";
        }
        return "1";
    }


    /**
     * Returns the first word whose text equals the keyword exactly (case-sensitive). A null list
     * or an empty keyword returns null without searching.
     */
    public Word findPopularWord(String keyword, List<Word> popularWords) {
        Word popularWord = null;
        if (popularWords != null && !TextUtils.isEmpty(keyword)) {
            for (Word word : popularWords) {
                if (keyword.equals(word.word)) {
                    popularWord = word;
                    break;
                }
            }
        }
        return popularWord;
    }

    /**
     * 添加圈子-点击统计
     */
    public void postCircleClickStatistic(final String clickId, final String key, final int index) {
        submitNetworkTask("post_add_circle_click_result", new HttpRunnable() {
            @Override
            public void run() {
                SearchResultStaticDO statistics = new SearchResultStaticDO();
                // Reports a circle click with the fixed content_type 6. Unlike
                // postSearchResultClick, no type field is set.
                statistics.func = 4;
                statistics.click_id = clickId;
                statistics.content_type = 6;
                statistics.search_key = StringUtils.concat(getUserId5(), "_", lastSearchTime);
                statistics.key = key;
                // The zero-based index is sent one-based in both fields.
                statistics.index_by_page = index + 1;
                statistics.index = index + 1;
                oblatiaStatisticalManager.get().postSearchResult(getHttpHelper(), statistics);
            }
        });
    }

    /**
     * 贴士曝光统计
     *
     * @param tips 要统计的内容
     */
    public void exposeTips(final Context context, final HomeTipsStaticDO tips) {
        submitNetworkTask("exposureForTips", new HttpRunnable() {
            @Override
            public void run() {
                // Nothing is sent for null tips; the current login state goes with the statistics.
                if (tips != null) {
                    oblatiaStatisticalManager.get().sendTipsStatistics(context, tips, isLogined3());
                }

            }
        });
    }

    /**
     * 首页搜索统计 - 曝光
     */
    public void exposeHomeSearchResult(final int type, final String wordId, final int posId, final int index, final int showIndex, final String key, final long time) {
        submitNetworkTask("exposureHomeSearchResult", new HttpRunnable() {

            @Override
            public void run() {
                // Passes every argument straight through, adding the user id; the caller supplies
                // the time.
                oblatiaStatisticalManager.get().postSearchResultClick(getHttpHelper(), getUserId5(), type, wordId, posId, index, showIndex, key, time);
            }
        });
    }

    /**
     * 首页搜索统计 - 点击
     */
    public void statisticResultClick(final int type, final String wordId, final int posId, final int index,
                                     final int showIndex, final String key, final int operateId, final long time) {
        submitLocalTask("statisticSearchResultClick", new HttpRunnable() {

            @Override
            public void run() {
                // Fills the same record type as the result-page reports, using the caller's values
                // instead of controller state.
                SearchResultStaticDO statics = new SearchResultStaticDO();
                statics.nav_id = type;
                statics.index = index + 1;
                statics.content_type = posId;
                // posId doubles as the content type: 1 gives type 2, every other value gives 0.
                if (statics.content_type == 1) { // 文章
                    statics.type = 2;
                } else {
                    statics.type = 0;
                }
                statics.func = 4;
                statics.key = key;
                // index_by_page keeps the raw index while index is one-based; index 2 is sent as
                // index 3 and index_by_page 2.
                statics.index_by_page = index;
                statics.click_id = wordId;
                statics.pos_id = showIndex;
                // Uses the caller's millisecond time in seconds, not lastSearchTime; time 90,500
                // for user "42" gives "42_90".
                statics.search_key = StringUtils.concat(getUserId5(), "_", time / 1000);
                // content_id is 2 for posId 1, 2 or 10, and 0 for any other posId.
                statics.content_id = (posId == 1 || posId == 2 || posId == 10) ? 2 : 0;
                oblatiaStatisticalManager.get().postSearchResult(getHttpHelper(), statics);
            }
        });
    }

}
