/*
 * Drives the global search screen: it runs searches, fetches popular and associated keywords,
 * stores and loads search history, opens detail screens for result items, and reports search
 * statistics. Each request method queues work with submitNetworkTask or submitLocalTask and hands
 * the outcome back by posting an event on the default EventBus rather than returning it. Search
 * results are cached per keyword in resultCache, and popular words in popularWords, until
 * clearCache empties both. requestSearchResult also records currentKeyword, which
 * openCategorySearch later passes on.
 */
package com.oblatia.pregnancy.plugin.controller;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.framework.biz.util.StringToolUtils;
import com.oblatia.pregnancy.data.Associate;
import com.oblatia.pregnancy.data.AssociateKeywordModel;
import com.oblatia.pregnancy.data.CanDoListDO;
import com.oblatia.pregnancy.data.CanEatListDO;
import com.oblatia.pregnancy.data.HomeDataGlobalSearchWordsModel;
import com.oblatia.pregnancy.data.HomeDataGlobalSearchWordsModel.Word;
import com.oblatia.pregnancy.data.SEARCH_RESULT;
import com.oblatia.pregnancy.data.SearchHistoryDO;
import com.oblatia.pregnancy.data.SearchResultFormatModel;
import com.oblatia.pregnancy.data.SearchResultStaticDO;
import com.oblatia.pregnancy.data.SearchTotalResultFormatModel;
import com.oblatia.pregnancy.data.TipsDetailDO;
import com.oblatia.pregnancy.data.ToolForRecommendDO;
import com.oblatia.pregnancy.data.TopicDO;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeJumpDispatcher;
import com.oblatia.pregnancy.plugin.event.RelativeKeyWordEvent;
import com.oblatia.pregnancy.plugin.manager.GlobalSearchManager;
import com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager;
import com.oblatia.pregnancy.plugin.ui.home.search.CategorySearchActivity;
import com.oblatia.pregnancy.plugin.ui.tools.CanDoDetailActivity;
import com.oblatia.pregnancy.plugin.ui.tools.CanEatDetailActivity;
import com.oblatia.pregnancy.plugin.ui.tools.TipsDetailActivity;
import com.oblatia.pregnancy.plugin.utils.PregnancyUtil;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

/**
 * 全局搜索控制器
 */
public class GlobalSearchController extends BaseController {

	@Inject
	GlobalSearchManager globalSearchManager;
	@Inject
	OblatiaStatisticalManager oblatiaStatisticalManager;

	HomeDataGlobalSearchWordsModel popularWords;
	/**
	 * Keyed by the exact keyword string; entries live until clearCache, so repeated searches for
	 * the same word skip the network.
	 */
	HashMap<String, SearchTotalResultFormatModel> resultCache = new HashMap<String, SearchTotalResultFormatModel>();
	/**
	 * Set by requestSearchResult before its task runs, so openCategorySearch uses the last keyword
	 * requested even if its result has not arrived; it is null before any search.
	 */
	private String currentKeyword;

	@Inject
	public GlobalSearchController() {
		super();
	}

	/**
	 * 清缓存
	 */
	public void clearCache() {
		resultCache.clear();
		// Nulling popularWords makes the next requestPopularKeyWords fetch again.
		popularWords = null;
	}

	/**
	 * 记录搜索历史
	 *
	 * @param keyword
	 */
	public void recordSearchHistory(String keyword) {
		SearchHistoryDO history = new SearchHistoryDO(keyword);
		saveSearchHistory(history);
	}

	/**
	 * 打开分类搜索界面
	 *
	 * @param context
	 * @param type    SEARCH_RESULT
	 */
	public void openCategorySearch(Context context, int type) {
		CategorySearchActivity.start(context, type, currentKeyword);
	}

	/**
	 * 打开搜索结果的详情
	 *
	 * @param context
	 * @param model   TipsDetailDO|TopicDO|CanEatListDO|CanDoListDO|ToolForRecommendDO
	 */
	public <T> void openResultDetail(Context context, T model) {
		// The branch is chosen by comparing the runtime class's simple name with each
		// SEARCH_RESULT type's class name; a model that matches none of them opens nothing.
		if (model.getClass().getSimpleName()
				.equals(SEARCH_RESULT.TYPE_TOOL.getClassName())) {
			ToolForRecommendDO toolModel = (ToolForRecommendDO) model;
			String url = toolModel.getUrl();
			// The url falls back to ori_url; when both are empty the method returns without
			// opening anything.
			if (TextUtils.isEmpty(url)) {
				url = toolModel.getOri_url();
				if (TextUtils.isEmpty(url)) {
					return;
				}
			}
			PregnancyHomeJumpDispatcher
					.getInstance()
					.dispatchOpenDetail(context, url, toolModel.getTitle(),
							null, getUserId());
		} else if (model.getClass().getSimpleName()
				.equals(SEARCH_RESULT.TYPE_TIPS.getClassName())) {
			TipsDetailActivity.startWithTip(context, (TipsDetailDO) model,
					"全局搜索");
		} else if (model.getClass().getSimpleName()
				.equals(SEARCH_RESULT.TYPE_TOPIC.getClassName())) {
			TopicDO topModel = (TopicDO) model;
			PregnancyHomeJumpDispatcher.getInstance().dispatchOpenTab(context,
					String.valueOf(topModel.id), topModel.forum_id, false);

		} else if (model.getClass().getSimpleName()
				.equals(SEARCH_RESULT.TYPE_CANEAT.getClassName())) {
			CanEatListDO canEatModel = (CanEatListDO) model;
			CanEatDetailActivity.start(context, canEatModel.getId(),
					canEatModel.getTitle(), null);
		} else if (model.getClass().getSimpleName()
				.equals(SEARCH_RESULT.TYPE_CANDO.getClassName())) {
			CanDoListDO canDoModel = (CanDoListDO) model;
			CanDoDetailActivity.start(context, canDoModel.getId(),
					canDoModel.getTitle());
		}
	}

	/**
	 * 搜索结果 (异步)
	 *
	 * @param keyword
	 */
	public void requestSearchResult(final String keyword) {
		this.currentKeyword = keyword;
		submitNetworkTask("requestSearchResult", new HttpRunnable() {
			@Override
			public void run() {
				// A cached model is posted again without a request; if searchTotal yields null,
				// the stored null makes the next lookup fetch again.
				SearchTotalResultFormatModel formatModel = resultCache.get(keyword);
				if(formatModel==null){
					formatModel = globalSearchManager.searchTotal(getHttpHelper(),keyword,getRoleMode());
					resultCache.put(keyword, formatModel);
				}
				EventBus.getDefault().post(new SearchResultEvent(formatModel));
			}
		});
	}

    /**
     * 根据当前模式和阶段，得到查询推荐关键词用的分类
     *
     * @return
     */
    final int getPregnancyPeriod(){
		// The result is 1, 2 or 3 for pregnancy stages 101, 102 and 103 under role mode 1, 9 to 12
		// by the baby's age in weeks under role mode 3, and fouth (4) in every other case.
		int firstTri = 9;
		int secondTri = 10;
		int thirdTri = 11;
		int nonPregy = 12;
		int fouth = 4;
	
		int reProductiveState = getRoleMode();
		PregnancyUtil helper = PregnancyUtil.getInstance();
		switch (reProductiveState) {
		case 1:
			int state = helper.getPregnancyStage(Calendar.getInstance(),getDueDate());
			switch (state) {
			case 101:
				return 1;
			case 102 :
				return 2;
			case 103 : 
				return 3;
			default:
				return fouth;
			}
		case 3:
			int weeks = helper.getWeeksBetween(Calendar.getInstance(),getBabyBirthday());
			// Bounds are inclusive: 6 weeks gives 9, 8 weeks gives 10, 12 gives 10, 13 gives 11,
			// and 37 or more gives 12.
			if(weeks<=6){
				return firstTri;
			}else if(weeks<=12){
				return secondTri;
			}else if(weeks<=36){
				return thirdTri;
			}else{
				return nonPregy;
		}
		default:
			return fouth;
	}
	}
	
	/**
	 * 查询推荐的搜索关键词：已有缓存时直接使用缓存，否则通过网络获取，然后发送事件
	 */
	public void requestPopularKeyWords() {
		submitNetworkTask("requestPopularKeyWords", new HttpRunnable() {
			
			@Override
			public void run() {
				// A cached model with no words counts as missing and is fetched again; the
				// category passed comes from getPregnancyPeriod.
				if (popularWords == null
						|| popularWords.getWords().size() == 0) {
					popularWords = globalSearchManager
							.fetchSearchKeyword(getHttpHelper(), getPregnancyPeriod());
				}
				// The words are copied into a new list, so the event holds its own list rather
				// than the cached model's.
				List<Word> words = new ArrayList<Word>();
				for (Word word : popularWords.getWords()) {
					words.add(word);
				}
				String cateName = popularWords.getCate_name();
				EventBus.getDefault().post(new PopularKeyWordEvent(cateName, words));
			}
		});
	}

	/**
	 * 搜索关联词
	 * 
	 * @param keyword
	 */
	public void requestRelatedKeyWords(final String keyword) {
		submitNetworkTask("requestRelatedKeyWords", new HttpRunnable() {
			@Override
			public void run() {
				HttpResult result = globalSearchManager
						.fetchRelativeWords(getHttpHelper(), keyword);
				Associate wordsList = null;
				// A failed or null HttpResult leaves wordsList null, and the event then carries a
				// null list rather than an empty one.
				if (result != null && result.isSuccess()) {
					wordsList = (Associate) result.getResult();
				}
				List<AssociateKeywordModel> relatedWords = null;
				if (wordsList != null && wordsList.getAssociate() != null) {
					relatedWords = new ArrayList<AssociateKeywordModel>();
					for (AssociateKeywordModel word : wordsList.getAssociate()) {
						relatedWords.add(word);
					}
				}
				EventBus.getDefault().post(new RelativeKeyWordEvent(relatedWords));
			}
		});
	}

    public void saveSearchHistory(final SearchHistoryDO shdo){
    	submitLocalTask("saveGlobalSearchHistory", new Runnable() {
			
			@Override
			public void run() {
				// Keywords that StringToolUtils.isEmpty flags are dropped, so recordSearchHistory
				// with an empty keyword saves nothing.
				if(!StringToolUtils.isEmpty(shdo.keyword)){
					globalSearchManager.saveSearchHistory(shdo);
				}
			}
		});
    }
    
    public void loadSearchHistory(){
    	submitLocalTask("queryGlobalSearchHistory", new Runnable() {
			
			@Override
			public void run() {
				List<SearchHistoryDO> histories = globalSearchManager.getSearchHistory();
				// Receivers also get this event with a null list from clearSearchHistory, so they
				// must handle null.
				EventBus.getDefault().post(new SearchHistoryEvent(histories));
			}
		});
    }
    
    /**
     * 清空搜索历史(异步)
     */
    public void clearSearchHistory() {
    	submitLocalTask("queryGlobalSearchHistory", new Runnable() {
			
			@Override
			public void run() {
				globalSearchManager.clearSearchHistory();
				EventBus.getDefault().post(new SearchHistoryEvent(null));
			}
		});
    }
    
	/**
	 * 搜索结果统计
	 * 
	 * @param keyword
	 *            搜索的关键词
	 * @param searchType
	 *            搜索类型
	 * @param itemId
	 *            类型为1时上报的ID
	 * @param index
	 *            类型为1或4时上报的位置
	 * @param relativeWordsList
	 *            关联词列表
	 * @param totalResult
	 *            搜索结果格式化后的数据
	 */
	public void postSearchStatic(final String keyword,
			final int searchType, final String itemId, final int index,
			final List<AssociateKeywordModel> relativeWordsList,
			final SearchTotalResultFormatModel totalResult) {
		submitNetworkTask("postSearchStatic", new HttpRunnable() {
			@Override
			public void run() {
				// func is 5 here and 4 in postSearchResultClicked; the id arrays stay null when
				// totalResult is null.
				SearchResultStaticDO statisticsDO = new SearchResultStaticDO();statisticsDO.func = 5;
				statisticsDO.key = keyword;
				if (totalResult != null) {
					statisticsDO.topics = toResultIds(totalResult.topicResult,false);
					statisticsDO.tips = toResultIds(totalResult.tipsResult,false);
					statisticsDO.cando = toResultIds(totalResult.candoResult,false);
					statisticsDO.caneat = toResultIds(totalResult.caneatResult,false);
					statisticsDO.tools = toResultIds(totalResult.toolResult,false);
					statisticsDO.forum_ids = toResultIds(totalResult.topicResult,true);
					
				}
				// search_key joins the user id and the current time in milliseconds with an
				// underscore, so user 42 gives 42_ followed by the millisecond count.
				statisticsDO.search_key = StringToolUtils.concat(getUserId(), "_",
						System.currentTimeMillis());
				statisticsDO.type = searchType;
				// itemId is sent only for type 1, and index only for types 1 and 4; other types
				// report index 0 and leave id unset.
				if (searchType == 1) {
					statisticsDO.id = itemId;
				}
				if (searchType == 1 || searchType == 4) {
					statisticsDO.index = index;
				} else {
					statisticsDO.index =0;
				}
				oblatiaStatisticalManager.postSearchResultStatic(getHttpHelper(), statisticsDO);
			}
		});
	}

	/**
	 * 搜索结果点击统计
	 *
	 * @param keyword     搜索的关键词
	 * @param totalResult
	 */
	public void postSearchResultClicked(final String keyword,
			final int searchType ,final int indexByPage, final SearchTotalResultFormatModel totalResult,final int pageSize,final SearchResultFormatModel clickedModel) {
		submitNetworkTask("postSearchResultClickedResult", new HttpRunnable() {
			@Override
			public void run() {
				SearchResultStaticDO statisticsDO = new SearchResultStaticDO();
				statisticsDO.func=4;
				statisticsDO.page_size = pageSize;
				statisticsDO.key = keyword;
				if (clickedModel != null) {
					// Without a clicked model, click_id and content_type stay unset.
					statisticsDO.click_id = String.valueOf(clickedModel.id);
					statisticsDO.content_type = (clickedModel.type.getStatisticsKey());
				}
				
				statisticsDO.index_by_page = indexByPage;
				// The overall index adds ten times pageSize to the in-page index: indexByPage 3
				// with pageSize 2 gives 23.
				statisticsDO.index = indexByPage + pageSize * 10;
				if (totalResult != null) {
					statisticsDO.topics = toResultIds(totalResult.topicResult,false);
					statisticsDO.tips = toResultIds(totalResult.tipsResult,false);
					statisticsDO.cando = toResultIds(totalResult.candoResult,false);
					statisticsDO.caneat = toResultIds(totalResult.caneatResult,false);
					statisticsDO.tools = toResultIds(totalResult.toolResult,false);
					statisticsDO.forum_ids = toResultIds(totalResult.topicResult,true);
				}
				statisticsDO.search_key = StringToolUtils.concat(getUserId() ,"_", System.currentTimeMillis());
				statisticsDO.type = searchType;
				oblatiaStatisticalManager.postSearchResultStatic(getHttpHelper(), statisticsDO);
				
			}
		});
	}
	
	 /**
	  * Returns one string per result in list order, or null for a null or empty list. Topics give
	  * their forum id when isForumArray is true and their own id otherwise; tips, can-do and
	  * can-eat items give their id whatever the flag; tools give their title; any other rawModel
	  * leaves its slot null. For example, one topic with id 7 in forum 3 gives ["3"] or ["7"].
	  */
	 public <T> String[] toResultIds(List<SearchResultFormatModel> originResults,boolean isForumArray) {
			String[] ids = null;
			if (originResults != null && originResults.size() > 0) {
				ids = new String[originResults.size()];
				for (int i = 0; i < originResults.size(); i++) {
					SearchResultFormatModel obj = originResults.get(i);
					if(obj.rawModel instanceof TopicDO){
						TopicDO item = (TopicDO)obj.rawModel;
						if(isForumArray){
							ids[i]= String.valueOf(item.getForum_id());
						}else{
							ids[i] = String.valueOf(item.getId());
						}
					}else if(obj.rawModel instanceof TipsDetailDO){
						TipsDetailDO item = (TipsDetailDO) obj.rawModel;
						ids[i] =  String.valueOf(item.getId());
					}else if(obj.rawModel instanceof CanDoListDO){
						CanDoListDO item = (CanDoListDO) obj.rawModel;
						ids[i] =  String.valueOf(item.getId());
					}else if(obj.rawModel instanceof CanEatListDO){
						CanEatListDO item = (CanEatListDO) obj.rawModel;
						ids[i] =  String.valueOf(item.getId());
					}else if(obj.rawModel instanceof ToolForRecommendDO){
						ToolForRecommendDO item = (ToolForRecommendDO) obj.rawModel;
						ids[i] = item.getTitle();
					}
				}
			}
			return ids;
		}
	

	/**
	 * 根据给定搜索关键词，在热词集合中找到对应的热词。
	 * 
	 * @param keyword
	 * @param words
	 * @return 找到的热词，没找到返回null
	 */
	public Word findWord(String keyword, List<Word> words) {
		if (words != null && !TextUtils.isEmpty(keyword)) {
			for (Word word : words) {
				// Matching is exact and case-sensitive, and the first match in list order wins; a
				// null list or an empty keyword returns null.
				if (keyword.equals(word.word)) {
					return word;
				}
			}
		}
		return null;
	}

	/**
	 * 搜索历史来源回调
	 */
	public class SearchHistoryEvent {
		/**
		 * The enclosing class is a non-static inner class, so each event keeps a reference to the
		 * controller that created it; the same holds for SearchResultEvent.
		 */
		public List<SearchHistoryDO> histories;

		public SearchHistoryEvent(List<SearchHistoryDO> histories) {
			this.histories = histories;
		}
	}

	/**
	 * 搜索建议回调
	 */
	public static class PopularKeyWordEvent {
		/**
		 * Carries the cached model's category name along with a copy of its word list.
		 */
		public List<Word> words;
		public String cateName;

		public PopularKeyWordEvent(String cateName, List<Word> words) {
			this.words = words;
			this.cateName = cateName;
		}
	}

	/**
	 * 搜索结果回调
	 */
	public class SearchResultEvent {
		/**
		 * Holds the same object that resultCache stores, so a receiver that changes it also
		 * changes what later searches for that keyword post.
		 */
		public SearchTotalResultFormatModel result;

		public SearchResultEvent(SearchTotalResultFormatModel result) {
			this.result = result;
		}
	}

}
