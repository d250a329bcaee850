/*
 * Has only the default constructor, so senders assign result and circleId directly.
 */
package com.oblatia.pregnancy.home.event;

import com.oblatia.framework.summer.Event;
import com.oblatia.sdk.common.http.HttpResult;

@Event("CircleAddEvent")
public class CircleAddEvent {
	public HttpResult result;
	public String circleId;
}
