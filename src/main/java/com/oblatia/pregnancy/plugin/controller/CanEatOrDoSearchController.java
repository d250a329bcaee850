/*
 * Runs keyword searches for the can-eat and can-do lists, posting each result as a
 * CanEatOrDoSearchEvent whose type is 0 for can-eat and 1 for can-do. When the device is offline
 * and the caller allows caching, the category's list is read from the matching manager's cache
 * instead. Otherwise the server is queried, and a successful list is saved under its category if
 * cacheable. Unless StringToolUtils.isNull rejects the keyword, a separate network task then
 * uploads the found titles, with highlight markup stripped, as a SearchResultStaticDO.
 */
package com.oblatia.pregnancy.plugin.controller;

import android.content.Context;

import com.oblatia.framework.biz.util.StringToolUtils;
import com.oblatia.pregnancy.data.CanDoListDO;
import com.oblatia.pregnancy.data.CanEatListDO;
import com.oblatia.pregnancy.data.SearchResultStaticDO;
import com.oblatia.pregnancy.plugin.manager.CanDoManager;
import com.oblatia.pregnancy.plugin.manager.CanEatManager;
import com.oblatia.pregnancy.plugin.manager.OblatiaStatisticalManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;
import com.oblatia.sdk.core.NetWorkStatusUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;

/**
 * 那些可以
 * 
 */
public class CanEatOrDoSearchController extends BaseController {
	@Inject
	CanEatManager canEatManager;
	@Inject
	CanDoManager canDoManager;
	@Inject
	OblatiaStatisticalManager oblatiaStatisticalManager;

	@Inject
	public CanEatOrDoSearchController() {
	}

	/** 搜索吃的 */
	public void requestSearch(final Context context,
			final boolean cacheable, final String keyword,
			final int page, final int category) {
		// The cache is used only when both conditions hold; being offline with cacheable false
		// still goes to the network task.
		if (!NetWorkStatusUtil.isNetworkAvailable(context) && cacheable) {
			submitLocalTask("canEatSearchLocal", new HttpRunnable() {
				@Override
				public void run() {
					List<CanEatListDO> list = canEatManager
							.queryByCategory(category);
					CanEatOrDoSearchEvent event = new CanEatOrDoSearchEvent(0);
					event.canEatList = list;
					EventBus.getDefault().post(event);
				}

			});
		} else {
			submitNetworkTask("canEatSearchRequest", new HttpRunnable() { // 网络
						@Override
						public void run() {
							List<CanEatListDO> list = null;
							try {
								HttpResult<List<CanEatListDO>> result = canEatManager
										.searchCanEat(getHttpHelper(),
												page, category, keyword);
								if (result != null && result.isSuccess()) {
									list = result.getResult();
								}
								// The list is cached after HTML is filtered from titles and
								// nutrition, so cached entries carry no server markup.
								if (list != null) {
									for (CanEatListDO bean : list) {
										bean.setTitle(StringToolUtils.filterHtml(bean
												.getTitle()));
										bean.setNutrition(StringToolUtils
												.filterHtml(bean.getNutrition()));
									}
									if (cacheable) {
										canEatManager.saveByCategory(list,
												category);
									}
								}
							} catch (Exception e) {
								// Any exception, including one thrown while filtering or saving,
								// is only logged, and the event below is still posted with null or
								// with whatever list had been fetched.
								e.printStackTrace();
							}
							CanEatOrDoSearchEvent event = new CanEatOrDoSearchEvent(0);
							event.canEatList = list;
							EventBus.getDefault().post(event);
							// The upload array stays null when the list is null or empty, so a
							// search with no hits still reports its keyword.
							if (!StringToolUtils.isNull(keyword)) {
								// 上传结果
								String[] result = null;
								if (list != null && list.size() > 0) {
									result = new String[list.size()];
									for (int i = 0; i < list.size(); i++) {
										result[i] = stripHighlight(list.get(i)
												.getTitle());
									}
								}
								uploadSearchResult(buildSearchResult(true,
										result, keyword));
							}

						}
					});
		}
	}

	/** 搜索能做什么 */
	public void searchCanDo(final Context context,
			final boolean cacheable, final String keyword, final int page, final int category) {
		// Unlike the can-eat path, this cache read runs directly on the calling thread rather than
		// through submitLocalTask, and the event is posted from there.
		if (!NetWorkStatusUtil.isNetworkAvailable(context) && cacheable) { // 从缓存中获取
			List<CanDoListDO> list = canDoManager.queryByCategory(category);
			CanEatOrDoSearchEvent event = new CanEatOrDoSearchEvent(1);
			event.canDoList = list;
			EventBus.getDefault().post(event);
		} else {
			submitNetworkTask("canDoSearchRequest", new HttpRunnable() { // 网络

				@Override
				public void run() {
					List<CanDoListDO> list = null;
								HttpResult<List<CanDoListDO>> result = canDoManager
										.searchCanDo(getHttpHelper(),
												page, category, keyword);
								if (result != null && result.isSuccess()) {
									list = result.getResult();
								}
								if (list != null) {
									// The list is saved before the loop below rewrites em tags, so
									// cached titles and explanations keep the server's em markup
									// while the posted list carries font tags.
									if (cacheable) {
										canDoManager.saveByCategory(list,
												category);
									}
									for (CanDoListDO bean : list) {
										bean.setTitle(highlightKeyword(bean
												.getTitle()));
										bean.setAct_explain(highlightKeyword(bean
												.getAct_explain()));
									}
								}

							CanEatOrDoSearchEvent event = new CanEatOrDoSearchEvent(1);
							event.canDoList = list;
							EventBus.getDefault().post(event);
							
							
							// 上传搜索结果
							if (!StringToolUtils.isNull(keyword)) {
								String[] results = null;
								if (list != null && list.size() > 0) {
									results = new String[list.size()];
									for (int i = 0; i < list.size(); i++) {
										// Titles here already have em swapped for font tags, so
										// stripHighlight removes those font tags as well as any
										// em tags.
										results[i] = stripHighlight(list.get(i)
												.getTitle());
									}
								}
								uploadSearchResult(buildSearchResult(false,
										results, keyword));
							}
						}
					});
		}

	}

	public static class CanEatOrDoSearchEvent {
		public List<CanEatListDO> canEatList;
		public List<CanDoListDO> canDoList;
		public int type = 0;

		/**
		 * type tells subscribers which field to read: 0 goes with canEatList and 1 with canDoList.
		 */
		public CanEatOrDoSearchEvent(int type) {
			this.type = type;
		}
	}

	public void uploadSearchResult(final SearchResultStaticDO srsdo) {
		// The upload runs as its own network task, so it starts only after the search event has
		// already been posted.
		submitNetworkTask("upload_can_search_result", new HttpRunnable() {
			@Override
			public void run() {
				oblatiaStatisticalManager.postSearchResultStatic(getHttpHelper(),
						srsdo);
			}
		});
	}

	/**
	 * 构建上传参数
	 * @param isCanEat 是否是能吃
	 * @param result 结果列表
	 * @param key 关键词
	 */
	private SearchResultStaticDO buildSearchResult(boolean isCanEat, String[] result, String key) {
		SearchResultStaticDO srsdo = new SearchResultStaticDO();
		srsdo.id = "0";
		srsdo.index = 0;
		// search_key is built from the user id, an underscore and the current time in
		// milliseconds.
		srsdo.search_key = StringToolUtils.buildString(getUserId(), "_",
				System.currentTimeMillis());
		// Only the array for the searched kind is filled; pos_id and content_type differ per kind,
		// while type, func, id and index are the same for both.
		if(isCanEat){
			srsdo.caneat = result;
			srsdo.pos_id = 6;
			srsdo.content_type = 3;
		}else{
			srsdo.cando = result;
			srsdo.pos_id = 7;
			srsdo.content_type = 4;
		}
		
		srsdo.type = 3;
		srsdo.key = key;
		srsdo.func = 5;
		return srsdo;
	}

	
	
	/**
	 * 添加关键词高亮的颜色
	 */
	final String highlightKeyword(String src) {
		// A null src is returned as is. Only strings containing an opening em tag are rewritten.
		if(src == null || !src.contains("<em>")){
			return src;
		}
		// Example: <em>egg</em> tart becomes <font color='#ff7aa2'>egg</font> tart; a lone </em>
		// with no opening tag is left unchanged by the check above.
		final String EM_START = "<em>";
		final String EM_END = "</em>";
		final String FONT_START = "<font color='#ff7aa2'>";
		final String FONT_END = "</font>";
		src = src.replace(EM_START, FONT_START);
		src = src.replace(EM_END, FONT_END);
		return src;
	}

	/**
	 * 去掉高亮样式
	 */
	final String stripHighlight(String src){
		if(src == null){
			return src;
		}
		// Font tags are removed unconditionally, so output of highlightKeyword returns to plain
		// text, e.g. <font color='#ff7aa2'>egg</font> tart gives egg tart.
		src = src.replace("<font color='#ff7aa2'>", "");
		src = src.replace("</font>", "");
		// Closing em tags are removed only when an opening em tag is also present.
		if(!src.contains("<em>")){
			return src;
		}
		src = src.replace("<em>", "");
		src = src.replace("</em>", "");
		return src;
	}
}
