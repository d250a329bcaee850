/*
 * Carries the HTTP result and prompt message of a cancel request; the no-argument constructor
 * leaves both null.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.oblatia.sdk.common.http.HttpResult;

public class CancleCollectTipsEvent {
	public HttpResult result;
	public String message;//信息提示
	
	public CancleCollectTipsEvent() {
	}
	
	public CancleCollectTipsEvent(HttpResult result, String message) {
		this.result = result;
		this.message = message;
	}
}
