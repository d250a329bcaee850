/*
 * Carries an HTTP result, a list of forum summaries and the page number they belong to.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.velmefen.seeyou.ui.activity.community.model.ForumSummaryModel;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.List;

public class LoadCircleListEvent {
	public HttpResult 								result;
	public List<ForumSummaryModel> 					forums;
	public int 										page;
	
	public LoadCircleListEvent(HttpResult result, List<ForumSummaryModel> forums, int page) {
		this.result = result;
		this.forums = forums;
		this.page = page;
	}
}
