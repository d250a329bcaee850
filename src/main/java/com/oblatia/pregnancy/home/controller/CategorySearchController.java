/*
 * Runs category searches and reports user actions on their results, each as a named network task
 * submitted through the base controller. The load methods call CategorySearchManager or
 * GlobalSearchManager inside the task and stamp every returned item with one shared time. They
 * then post the list on the default EventBus as a TopicSearchResultEvent, RelativeKeyWordEvent or
 * BlockSearchResultEvent, so callers receive results only by subscribing to those events. The
 * report methods build a SearchResultStaticDO whose search_key joins getUserId5 and a search time,
 * which ties a click to the stamped search, and send it through OblatiaStatisticalManager.
 */
package com.oblatia.pregnancy.home.controller;

import com.oblatia.pregnancy.data.Associate;
import com.oblatia.pregnancy.data.AssociateKeywordModel;
import com.oblatia.pregnancy.data.ForumDO;
import com.oblatia.pregnancy.data.SEARCH_RESULT;
import com.oblatia.pregnancy.data.SearchResultStaticDO;
import com.oblatia.pregnancy.data.TopicDO;
import com.oblatia.pregnancy.data.TopicSearchResultModel;
import com.oblatia.pregnancy.home.base.PregnancyHomeBaseController;
import com.oblatia.pregnancy.home.event.BlockSearchResultEvent;
import com.oblatia.pregnancy.home.event.RelativeKeyWordEvent;
import com.oblatia.pregnancy.home.event.TopicSearchResultEvent;
import com.oblatia.pregnancy.home.manager.CategorySearchManager;
import com.oblatia.pregnancy.home.manager.GlobalSearchManager;
import com.oblatia.pregnancy.tools.manager.OblatiaStatisticalManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

/**
 * 分类型话题，贴子搜索 控制器
 */
public class CategorySearchController extends PregnancyHomeBaseController {

	/**
	 * Held as Lazy, so each manager is created on first get inside a task rather than at
	 * injection.
	 */
	@Inject
	Lazy<CategorySearchManager> categorySearchManager;
	@Inject
	Lazy<GlobalSearchManager> globalSearchManager;

	@Inject
	Lazy<OblatiaStatisticalManager> mOblatiaStatisticalManager;

	public CategorySearchController() {
		super();
	}

	/**
	 * 请求话题列表
	 * 
	 * @param keyword
	 * @param page
	 */
	public void loadTopics(final String keyword, final int page) {
		submitNetworkTask("requestTopics", new HttpRunnable() {

			@Override
			public void run() {
				// If the call fails, result2 stays null and the event is still posted with null,
				// so subscribers must accept a null list.
				HttpResult<TopicSearchResultModel> result = categorySearchManager.get().searchTopics(getHttpHelper(), keyword,
						page);
				List<TopicDO> result2 = null;
				if( result != null && result.isSuccess()){
					result2 = result.getResult().docs;
				}
				// One timestamp is shared by the whole page; the report methods later read it back
				// as the search time in search_key.
				long current = System.currentTimeMillis();
				if (result2 != null) {
					for( TopicDO tdo : result2){
						tdo.setSearchTimeMillis(current);
					}
				}
				EventBus.getDefault().post(new TopicSearchResultEvent(result2));
			}

		});
	}

	/**
	 * 请求相关关键字
	 * 
	 * @param keyword
	 * @param type
	 */
	public void loadRelativeKeywords(final String keyword, final String type) {
		submitNetworkTask("requestTopics", new HttpRunnable() {

			@Override
			public void run() {
				// The list starts empty and is always posted, so subscribers get an empty list
				// rather than null when nothing matches.
				List<AssociateKeywordModel> data = new ArrayList<AssociateKeywordModel>();
				// type must be non-null. The topic type reads associates from global search, the
				// forum type fetches nothing and posts the empty list, and any other type queries
				// the category manager with a numeric code.
				if (type.equals(SEARCH_RESULT.TYPE_TOPIC.getType())) {
					HttpResult result = globalSearchManager.get().fetchAssociates(getHttpHelper(), keyword);
					Associate result2 = null;
					if( result != null && result.isSuccess()){
						result2 = (Associate) result.getResult();
					}
					if (result2 != null && result2.getAssociate() != null) {
						for (AssociateKeywordModel model : result2.getAssociate()) {
							data.add(model);
						}
					}
				} else if (!type.equals(SEARCH_RESULT.TYPE_FORUM.getType())) {
					HttpResult<List<String>> result = categorySearchManager.get().searchRelative(getHttpHelper(), keyword,
							resolveTypeCode(type));
					List<String> result2 = null;
					if( result != null && result.isSuccess()){
						result2 = result.getResult();
					}
					if (result2 != null) {
						for (String title : result2) {
							// Each plain string becomes a model with only its title set.
							AssociateKeywordModel model = new AssociateKeywordModel();
							model.setTitle(title);
							data.add(model);
						}
					}
				}
				EventBus.getDefault().post(new RelativeKeyWordEvent(data));

			}
		});
	}

	/**
	 * 搜索贴子
	 * 
	 * @param keyword
	 * @param page
	 */
	public void searchCircles(final String keyword, final int page) {
		submitNetworkTask("searchCircle", new HttpRunnable() {
			
			@Override
			public void run() {
				// A fresh list is always posted; a failed call leaves it empty.
				ArrayList<ForumDO> data =new ArrayList<ForumDO>();
				HttpResult<List<ForumDO>> result = categorySearchManager.get().searchCircles(getHttpHelper(),keyword, page);
				if(  result.isSuccess() && result.getResult()!=null){
					data.addAll(result.getResult());
					// Every circle from one search gets the same stamp, which
					// reportBlockSearchResult and the click reports reuse.
					long current = System.currentTimeMillis();
					for( ForumDO fdo : data){
						fdo.setSearchTimeMillis(current);
					}
				}
				EventBus.getDefault().post(new BlockSearchResultEvent(data));
			}
		});
	}
	
	/**
	 * 类型码映射转换
	 * @param type
	 */
	private int resolveTypeCode(String type) {
		// The codes map can-eat to 2, tips to 1 and can-do to 3; any other value, including null,
		// maps to 0. The constant is on the left of equals, so a null type does not throw here.
		int typeCode = 0;
		if(SEARCH_RESULT.TYPE_CANEAT.getType().equals(type)){
			typeCode = 2;
		}else if(SEARCH_RESULT.TYPE_TIPS.getType().equals(type)){
			typeCode = 1;
		}else if(SEARCH_RESULT.TYPE_CANDO.getType().equals(type)){
			typeCode = 3;
		}
		return typeCode;
	}

	/**
	 * 圈子点击上报
	 * 
	 * @param f
	 * @param keyword
	 * @param position
	 * @param no_hover
	 */
	public void reportCircleClick(final ForumDO f, final String keyword, final int position, final boolean no_hover) {
		submitNetworkTask("post_add_circle_click_result", new HttpRunnable() {
			
			@Override
			public void run() {
				SearchResultStaticDO srsdo = new SearchResultStaticDO();
				if( f != null){
					srsdo.click_id = String.valueOf(f.id);
				}
				srsdo.func = 4;
				long searchTime =0;
				// With no_hover, the search time is the circle's stamp, or the current time in
				// seconds when f is null. Otherwise it is GlobalSearchController.lastSearchTime,
				// or the current millis while that is still 0.
				if( no_hover){
					searchTime = f!=null ? f.getSearchTimeMillis() : System.currentTimeMillis()/1000; 
				}else{
					searchTime = GlobalSearchController.lastSearchTime==0? Calendar.getInstance().getTimeInMillis() : GlobalSearchController.lastSearchTime ; 
				}
				// The key is getUserId5's value, an underscore and the time; for example "u" and
				// 1000 give "u_1000".
				srsdo.search_key = StringUtils.concat(getUserId5(), "_", searchTime);
				srsdo.content_type = 6;
				srsdo.key = keyword;
				// Pages hold 20 items, so position 25 gives index 26 and index_by_page 6, the
				// sixth item on the second page.
				srsdo.index_by_page = (position % 20) + 1;
				srsdo.index = position + 1;
				mOblatiaStatisticalManager.get().postSearchResult(getHttpHelper(),srsdo);
			}
		});

	}

	/**
	 * 帖子点击上报
	 * 
	 * @param keyword
	 * @param position
	 * @param f
	 * @param no_hover
	 */
	public void reportForumClick(final String keyword, final int position, final ForumDO f , final boolean no_hover) {
		submitNetworkTask("postSearchResultClickedResult", new HttpRunnable() {

			@Override
			public void run() {
				SearchResultStaticDO srsdo = new SearchResultStaticDO();
				srsdo.func = 4;
				srsdo.key = keyword;
				srsdo.index_by_page = (position % 20) + 1;// 列表位置
				srsdo.index = position + 1;
				// The content type comes from the forum constant's statistics key rather than from
				// a literal.
				srsdo.content_type = SEARCH_RESULT.TYPE_FORUM.getStatisticsKey();
				if( f != null){
					srsdo.click_id = String.valueOf(f.id);
				}
				// With no_hover, f must be non-null because its stamp is read unconditionally.
				if (no_hover) {
					srsdo.search_key = StringUtils.concat(getUserId5(), "_", f.getSearchTimeMillis());// 搜索关键字key
				} else {
					long searchTime = 0;
					searchTime = GlobalSearchController.lastSearchTime==0? Calendar.getInstance().getTimeInMillis() : GlobalSearchController.lastSearchTime ; 
					srsdo.search_key = StringUtils.concat(getUserId5(), "_", searchTime);// 搜索关键字key
				}
				srsdo.type = 0;// 点击类型
				mOblatiaStatisticalManager.get().postSearchResult(getHttpHelper(), srsdo);
			}
		});
	}

	/**
	 * Reports only when no_hover is true; otherwise no task is submitted.
	 */
	public void reportTopicSearchResult(final List<TopicDO> datas, final String keyword, boolean no_hover) {
		if( no_hover){
			submitNetworkTask("post_topic_search_result", new HttpRunnable() {
				
				@Override
				public void run() {
					SearchResultStaticDO srsdo = new SearchResultStaticDO();
					srsdo.id = "0";
					srsdo.index = 0;
					srsdo.type = 3;
					srsdo.func = 5;
					srsdo.key = keyword;
					srsdo.content_type = 1;
					srsdo.pos_id = 3;
					// Ids are sent in list order. The first item's stamp stands for the whole
					// search, since loadTopics gave every item the same one. A null or empty list
					// falls back to the current time in seconds.
					if (datas != null && datas.size() > 0) {
						String topic_ids[] = new String[datas.size()];
						for (int i = 0; i < datas.size(); i++) {
							topic_ids[i] = String.valueOf(datas.get(i).getId());
						}
						srsdo.topics = topic_ids;
						srsdo.search_key = StringUtils.concat(getUserId5(), "_", datas.get(0).getSearchTimeMillis());
					} else {
						srsdo.search_key = StringUtils.concat(getUserId5(), "_", System.currentTimeMillis() / 1000);
					}
					mOblatiaStatisticalManager.get().postSearchResult(getHttpHelper(), srsdo);
				}
			});
		}
	}

	/**
	 * Reports only when no_hover is true, and t must be non-null because both its stamp and its id
	 * are read.
	 */
	public void reportKnowledgeClick(final TopicDO t, final int page, final int position, final String keyword, boolean no_hover) {
		if( no_hover){
			submitNetworkTask("post_knowledge_search_result_click", new HttpRunnable() {
				
				@Override
				public void run() {
					SearchResultStaticDO srsdo = new SearchResultStaticDO();
					srsdo.index = position + 1;
					srsdo.search_key = StringUtils.concat(getUserId5(), "_", t.getSearchTimeMillis());
					srsdo.content_type = 1;
					// page is divided by the page size of 20, so page 40 gives page_num 2 and page
					// 45 also gives 2.
					srsdo.page_num = page / 20;
					srsdo.type = 0;
					srsdo.func = 4;
					srsdo.key = keyword;
					srsdo.index_by_page = (position % 20) + 1;
					srsdo.click_id = String.valueOf(t.getId());
					srsdo.page_size = 20;
					srsdo.pos_id = 3;
					mOblatiaStatisticalManager.get().postSearchResult(getHttpHelper(), srsdo);
				}
			});
		}
	}

	/**
	 * 上报圈子搜索结果
	 * 
	 * @param datas
	 * @param keyword
	 * @param no_hover
	 */
	public void reportBlockSearchResult(final List<ForumDO> datas, final String keyword, boolean no_hover) {
		// Works like reportTopicSearchResult, but the ids go into forum_ids and content_type is 5.
		if( no_hover){
			submitNetworkTask("post_Block_search_result", new HttpRunnable() {
				
				@Override
				public void run() {
					SearchResultStaticDO srsdo = new SearchResultStaticDO();
					srsdo.id = "0";
					srsdo.index = 0;
					srsdo.type = 3;
					srsdo.func = 5;
					srsdo.key = keyword;
					srsdo.content_type = 5;
					srsdo.pos_id = 3;
					if (datas != null && datas.size() > 0) {
						String topic_ids[] = new String[datas.size()];
						for (int i = 0; i < datas.size(); i++) {
							topic_ids[i] = String.valueOf(datas.get(i).getId());
						}
						srsdo.forum_ids = topic_ids;
						srsdo.search_key = StringUtils.concat(getUserId5(), "_", datas.get(0).getSearchTimeMillis());
					} else {
						srsdo.search_key = StringUtils.concat(getUserId5(), "_", System.currentTimeMillis() / 1000);
					}
					mOblatiaStatisticalManager.get().postSearchResult(getHttpHelper(), srsdo);
				}
			});
			
		}
	}

}
