/*
 * Carries one page of topics the user follows up on: the page number, whether more exist, and the
 * topics.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.velmefen.seeyou.ui.activity.community.model.MyFollowupTopicModel;

import java.util.List;

/**
 * 获取我跟进的帖子事件
 */
public class GetMyFollowupTopicEvent {
    public boolean hasMore;
    public List<MyFollowupTopicModel> topics;
    public int page;

    public GetMyFollowupTopicEvent(boolean hasMore, List<MyFollowupTopicModel> topics, int page) {
        this.hasMore = hasMore;
        this.topics = topics;
        this.page = page;
    }
}
