/*
 * Reports whether the circle with the given id is joined; the constructor always overwrites the
 * false default.
 */
package com.velmefen.seeyou.ui.activity.community.event;

/** 
 * 判断小组是否加入 
 */
public class CheckCircleJoinedEvent {
	public boolean joined = false;
	public int circleId;//forumId
	
	public CheckCircleJoinedEvent(boolean joined, int circleId) {
		this.joined = joined;
		this.circleId = circleId;
	}
}
