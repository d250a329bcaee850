/*
 * Bundles an HTTP result, the forum summary involved and a prompt message, so one posted object
 * delivers all three.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.velmefen.seeyou.ui.activity.community.model.ForumSummaryModel;
import com.oblatia.sdk.common.http.HttpResult;

public class CircleAddEvent {
	public HttpResult 								result;
	public ForumSummaryModel 						forum;
	public String 				 					message;//提示语
	
	public CircleAddEvent(HttpResult result, ForumSummaryModel forum, String message) {
		this.result = result;
		this.message = message;
		this.forum = forum;
	}
}
