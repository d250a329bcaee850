package com.oblatia.pregnancy.follow.event;

import com.oblatia.follow.data.TopicModel;

/**
 * 删除了一条动态（话题）topic
 */
public class DeleteDynamicEvent {
    public TopicModel topic;

    public DeleteDynamicEvent(TopicModel topic) {
        this.topic = topic;
    }
}
