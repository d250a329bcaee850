/*
 * Searches topics and fetches associated keyword suggestions, each on a network task that reports
 * its outcome on the default EventBus. Topic results go out as a TopicSearchResultEvent holding
 * the docs list, or null when the request fails. Suggestions always go out as a
 * RelativeKeyWordEvent with a non-null list. Topic suggestions come from the global search
 * manager's Associate model, while every other type is mapped to a numeric kind and answered by
 * the category search manager as plain strings.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.pregnancy.data.Associate;
import com.oblatia.pregnancy.data.AssociateKeywordModel;
import com.oblatia.pregnancy.data.SEARCH_RESULT;
import com.oblatia.pregnancy.data.TopicDO;
import com.oblatia.pregnancy.data.TopicSearchResultModel;
import com.oblatia.pregnancy.plugin.event.RelativeKeyWordEvent;
import com.oblatia.pregnancy.plugin.manager.CategorySearchManager;
import com.oblatia.pregnancy.plugin.manager.GlobalSearchManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class CategorySearchController extends BaseController {

	@Inject CategorySearchManager categorySearchManager;
	@Inject GlobalSearchManager globalSearchManager;
	
	public void requestTopics(final String keyword,final int page){
		submitNetworkTask("requestTopics", new HttpRunnable() {
			@Override
			public void run() {
				HttpResult<TopicSearchResultModel> result = categorySearchManager.searchTopics(getHttpHelper(), keyword, page);
				List<TopicDO> data = null;
				if (result != null && result.isSuccess()) {
					TopicSearchResultModel resultModel = result.getResult();
					data = resultModel.docs;
				}
				// The event is posted even on failure, with topics left null.
				TopicSearchResultEvent event = new TopicSearchResultEvent(data);
				EventBus.getDefault().post(event);
			}
		});
	}
	
	public void requestAssociate(final String keyword,final int type){
		submitNetworkTask("requestTopics", new HttpRunnable() {
			@Override
			public void run() {
				// data starts as an empty list, so the posted event never carries null, only an
				// empty list when nothing was found.
				List<AssociateKeywordModel> data  = new ArrayList<AssociateKeywordModel>();
				if (type == SEARCH_RESULT.TYPE_TOPIC.getType()){
					HttpResult<Associate> result = globalSearchManager.searchAssociate(getHttpHelper(), keyword);
					List<AssociateKeywordModel> list = null;
					if (result != null && result.isSuccess()) {
						Associate resultModel = result.getResult();
						if (resultModel != null) {
							list = resultModel.getAssociate();
						}
					}
					if (list != null){
						for(AssociateKeywordModel model : list){
							data.add(model);
						}
					}
				}else{
					// Each plain string is wrapped in an AssociateKeywordModel with only its title
					// set, so both branches post the same element type.
					HttpResult<List<String>> result = categorySearchManager.searchAssociateKeywords(getHttpHelper(), keyword,  mapSearchType(type));
					List<String> list = null;
					if (result != null && result.isSuccess()) {
						list = result.getResult();
					}
					if (list != null){
						for(String str : list){
							AssociateKeywordModel model = new AssociateKeywordModel();
							model.setTitle(str);
							data.add(model);
						}
					}
				}
				EventBus.getDefault().post(new RelativeKeyWordEvent(data));
			}
		});
	}
	
	public class TopicSearchResultEvent{
		public List<TopicDO> topics;
		
		public TopicSearchResultEvent(List<TopicDO> data){
			topics = data;
		}
	}
	
	/**
	 * Translates a SEARCH_RESULT type into the kind sent to searchAssociateKeywords: can-eat gives
	 * 2, tips gives 1, can-do gives 3, and any other type, including an unknown one, gives 0.
	 */
	private int mapSearchType(int type){
		if (type == SEARCH_RESULT.TYPE_CANEAT.getType()){
			return 2;
		}else if (type == SEARCH_RESULT.TYPE_TIPS.getType()){
			return 1;
		}else if (type == SEARCH_RESULT.TYPE_CANDO.getType()){
			return 3;
		}else{
			return 0;
		}
	}
}
