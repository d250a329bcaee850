/*
 * Has two public String fields and no constructor, so both stay null until they are assigned.
 */
package com.velmefen.seeyou.ui.activity.community.event;

/**
 * 好友点赞通知事件
 */
public class PraiseMsgEvent {
	public String message;
	public String userName;
}
