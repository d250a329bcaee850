/*
 * Singleton that forwards a tracking event to YouMentEventUtils, passing the event id and both
 * codes unchanged.
 */
package com.quavolix.eco.util;

import android.content.Context;

import com.oblatia.app.common.event.YouMentEventUtils;

public class EventsUtils {
	public final static int EVENT_CODE_A = -323; 
	public final static int EVENT_CODE_B = -334; 
	private static EventsUtils instance;
	
	public static EventsUtils getInstance(){
		if(instance == null){
			instance = new EventsUtils();
		}
		return instance;
	}

	public void trackEvent(Context context,String eventId,int code_A,String code_B){
		
		YouMentEventUtils.getInstance().onEvent(context, eventId, code_A, code_B);
	}
}
