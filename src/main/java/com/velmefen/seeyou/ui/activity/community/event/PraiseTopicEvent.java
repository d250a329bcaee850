package com.velmefen.seeyou.ui.activity.community.event;

/**
 * Immutable praise result; praised is the state requested, success whether the request worked.
 */
public class PraiseTopicEvent {

	private boolean praised;
	private boolean success;
	private long topicId;

	public PraiseTopicEvent(boolean praised, boolean success, long topicId) {
		super();
		this.praised = praised;
		this.success = success;
		this.topicId = topicId;
	}

	public boolean isPraised() {
		return praised;
	}

	public boolean isSuccess() {
		return success;
	}

	public long getTopicId() {
		return topicId;
	}

}
