/*
 * Carries the response of deleting the user's own published or replied topics, with the ids sent
 * and which kind they are.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;

/**
 * 删除我发布/回复的帖子事件
 */
public class DeleteTopicRecordsEvent {
    public HttpResult httpResult;
    public TopicType type;
    public String ids;

    public enum TopicType {
        //发布或者回复的
        TYPE_PUBLISH, TYPE_REPLY
    }

    public DeleteTopicRecordsEvent(HttpResult httpResult, String ids, TopicType type) {
        // Throws a RuntimeException when ids is empty, so any constructed event has ids set.
        if (StringUtils.isEmpty(ids)) throw new RuntimeException("ids should not be null!!");
        this.httpResult = httpResult;
        this.ids = ids;
        this.type = type;
    }

}
