/*
 * Event with a reminder type, a count and an untyped payload that receivers must cast themselves.
 */
package com.oblatia.pregnancy.home.event;

public class HomeFragmentReminderEvent {

	public int type;
	public int count;
	public Object data;
	
	public HomeFragmentReminderEvent(int type, int count, Object data) {
		this.type = type;
		this.count = count;
		this.data = data;
	}
}
