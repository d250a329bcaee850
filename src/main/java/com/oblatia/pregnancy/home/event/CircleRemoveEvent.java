/*
 * Event for a removed circle that holds the HTTP result, the circle id and its list position.
 */
package com.oblatia.pregnancy.home.event;

import com.oblatia.framework.summer.Event;
import com.oblatia.sdk.common.http.HttpResult;

@Event("CircleRemoveEvent")
public class CircleRemoveEvent {
	public HttpResult result;
	public String circleId;
	public int position;
	
	/**
	 * Leaves result and circleId null and position zero until assigned.
	 */
	public CircleRemoveEvent(
			){
	}
	
	public CircleRemoveEvent(HttpResult result, String circleId, int position) {
		super();
		this.result = result;
		this.circleId = circleId;
		this.position = position;
	}
	
}
