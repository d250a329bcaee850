/*
 * Carries the response of removing a topic from favourites, with the topic's string id.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.oblatia.sdk.common.http.HttpResult;

/**
 * 取消收藏帖子事件
 */
public class CancelCollectTopicEvent {
    public HttpResult httpResult;
    public String topicId;

    public CancelCollectTopicEvent(HttpResult httpResult, String topicId) {
        this.httpResult = httpResult;
        this.topicId = topicId;
    }
}
