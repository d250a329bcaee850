/*
 * Holds a praise state, a success flag and a long pageTime. All three are fixed at construction.
 */
package com.velmefen.seeyou.ui.activity.community.event;

public class PraiseTopicEvent {

	private boolean praised;
	private boolean success;
	private long pageTime;

	/**
	 * praised and success are both booleans, so swapping the first two arguments still compiles.
	 */
	public PraiseTopicEvent(boolean praised, boolean success, long pageTime) {
		super();
		this.praised = praised;
		this.success = success;
		this.pageTime = pageTime;
	}

	/**
	 * This getter reads the field praised.
	 */
	public boolean isPraise() {
		return praised;
	}

	public boolean isSuccess() {
		return success;
	}

	public long getPageTime() {
		return pageTime;
	}

}
