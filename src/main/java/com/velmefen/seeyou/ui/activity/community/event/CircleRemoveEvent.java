/*
 * Bundles an HTTP result, the affected forum summary and a position value, all set by the single
 * constructor.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.velmefen.seeyou.ui.activity.community.model.ForumSummaryModel;
import com.oblatia.sdk.common.http.HttpResult;

public class CircleRemoveEvent {
	public HttpResult 								result;
	public ForumSummaryModel 						forum;
	public int position;
	
	public CircleRemoveEvent(HttpResult result, ForumSummaryModel forum, int position) {
		this.result = result;
		this.forum = forum;
		this.position = position;
	}
}
