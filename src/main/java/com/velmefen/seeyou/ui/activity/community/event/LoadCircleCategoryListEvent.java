/*
 * Carries the HTTP result of a category request together with the category summaries, both set by
 * the single constructor.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.velmefen.seeyou.ui.activity.community.model.CirclecategorySummaryModel;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.List;

public class LoadCircleCategoryListEvent {
	public HttpResult 								result;
	public List<CirclecategorySummaryModel> 		categories;
	
	public LoadCircleCategoryListEvent(HttpResult result, List<CirclecategorySummaryModel> categories) {
		this.result = result;
		this.categories = categories;
	}
}
