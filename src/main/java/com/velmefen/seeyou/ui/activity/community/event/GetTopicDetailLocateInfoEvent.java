/*
 * Holds a topic id and its TopicDetailReadHistoryModel behind getters with no setters, so the pair
 * stays fixed after construction.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.velmefen.seeyou.ui.activity.community.model.TopicDetailReadHistoryModel;

public class GetTopicDetailLocateInfoEvent {

	private long topicId;
	private TopicDetailReadHistoryModel readHistoryModel;

	public GetTopicDetailLocateInfoEvent(long topicId,
			TopicDetailReadHistoryModel readHistoryModel) {
		// super() only runs Object's constructor, which Java would insert anyway.
		super();
		this.topicId = topicId;
		this.readHistoryModel = readHistoryModel;
	}

	public long getTopicId() {
		return topicId;
	}

	public TopicDetailReadHistoryModel getReadHistoryModel() {
		return readHistoryModel;
	}


}
