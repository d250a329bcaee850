/*
 * Pairs an HttpResult with an int pushType. Both are public fields and can be reassigned after
 * construction.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.oblatia.sdk.common.http.HttpResult;

public class OpenTopicPushEvent {
	public OpenTopicPushEvent(HttpResult result,int pushType) {
		this.result = result;
		this.pushType = pushType;
	}

	public HttpResult result;
	public int pushType;
}
