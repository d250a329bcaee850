/*
 * Carries an HTTP result and a prompt message, both set by its only constructor.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.oblatia.sdk.common.http.HttpResult;

public class CancleCollectTopicEvent {
	public HttpResult result;
	public String message;//信息提示
	
	public CancleCollectTopicEvent(HttpResult result, String message) {
		this.result = result;
		this.message = message;
	}
}
