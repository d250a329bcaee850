/*
 * Carries the response of adding a topic to favourites, with the topic's string id.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.oblatia.sdk.common.http.HttpResult;

/**
 * 收藏帖子事件
 */
public class CollectTopicEvent {
    public HttpResult httpResult;
    public String topicId;

    public CollectTopicEvent(HttpResult httpResult, String topicId) {
        this.httpResult = httpResult;
        this.topicId = topicId;
    }
}
