package com.oblatia.pregnancy.follow.event;

import com.oblatia.follow.data.TopicModel;

/**
 * 删除了一条动态（话题）a
 */
public class DeleteDynamicEvent {
    public TopicModel a;

    public DeleteDynamicEvent(TopicModel a) {
        this.a = a;
    }
}
