/*
 * Follows or unfollows a batch of topics by id. followed and cancelled are separate flags set
 * together at construction.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import java.util.List;

public class FollowupTopicEvent {
    public List<String> topicIds;
    public boolean followed;
    public boolean cancelled;

    public FollowupTopicEvent(List<String> topicIds, boolean followed, boolean cancelled) {
        this.topicIds = topicIds;
        this.followed = followed;
        this.cancelled = cancelled;
    }
}
