/*
 * Event for a reminder change, built either with a removal flag or with a result type and a
 * success flag.
 */
package com.oblatia.pregnancy.home.event;

import com.oblatia.pregnancy.data.HomeDataReminderDO;

public class HomeRemindEvent {
	
	public HomeDataReminderDO reminder;
	public boolean success;
	/**
	 * Keeps -1 when the removal constructor is used, because only the other constructor assigns
	 * type.
	 */
	public int type = -1;
	/**
	 * 是否被移除提醒栏显示
	 */
	public boolean removed;
	
	public HomeRemindEvent(HomeDataReminderDO reminder,boolean removed){
		this.reminder = reminder;
		this.removed = removed;
	}
	
	public HomeRemindEvent(int type,boolean success,HomeDataReminderDO reminder){
		this.type = type;
		this.success = success;
		this.reminder = reminder;
	}

}
