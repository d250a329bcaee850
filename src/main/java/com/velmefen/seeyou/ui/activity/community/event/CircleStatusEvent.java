/*
 * Reports one of three status codes, together with either a forum or a message.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.velmefen.seeyou.ui.activity.community.model.ForumSummaryModel;

/**
 * 
 * 添加或者删除小组的返回值
 * 
 */
public class CircleStatusEvent {
	final public static int STATUS_NORMAL=0;// 默认
	final public static int STATUS_JOINED=1;// 加入
	final public static int STATUS_LEFT=2;// 退出

	public ForumSummaryModel forum = null;
	public int status=STATUS_NORMAL;
	public String message;//提示文字

	/**
	 * Each constructor sets the status plus one of forum or message, leaving the other null.
	 */
	public CircleStatusEvent(ForumSummaryModel forum, int status) {
		this.status = status;
		this.forum = forum;
	}
	
	public CircleStatusEvent(int status, String message) {
		this.status = status;
		this.message = message;
	}
}
