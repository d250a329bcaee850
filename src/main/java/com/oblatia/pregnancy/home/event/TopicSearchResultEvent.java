/*
 * Event wrapping a list of topics; the field is final, so the reference cannot be reassigned after
 * construction.
 */
package com.oblatia.pregnancy.home.event;

import com.oblatia.pregnancy.data.TopicDO;

import java.util.List;

public class TopicSearchResultEvent {

	public final List<TopicDO> topics;

	public TopicSearchResultEvent(List<TopicDO> topics) {
		this.topics = topics;
	}
}
