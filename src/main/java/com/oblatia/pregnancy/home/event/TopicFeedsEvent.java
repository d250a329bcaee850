/*
 * Event carrying a batch of community feed items for a topic id together with a Direction value;
 * all three are stored as given.
 */
package com.oblatia.pregnancy.home.event;

import com.oblatia.pregnancy.data.Direction;
import com.oblatia.pregnancy.data.ModeCommunityFeedModel;

import java.util.List;

public class TopicFeedsEvent {


	public List<ModeCommunityFeedModel> feeds;
	public Direction direction;
	public String topicId;

	public TopicFeedsEvent(List<ModeCommunityFeedModel> feeds,
			Direction direction, String topicId) {
		this.feeds = feeds;
		this.direction = direction;
		this.topicId = topicId;
	}
}
