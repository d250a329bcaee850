/*
 * Carries one page of favourite topics: the HTTP result, the topics on that page and whether more
 * pages remain.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.velmefen.seeyou.ui.activity.community.mytopic.MyTopicModel;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.List;

/**
 * PS: 获取社区收藏记录事件
 */
public class GetCollectTopicListEvent {
    public HttpResult httpResult;
    public List<MyTopicModel> topics;
    public boolean hasMore;

    public GetCollectTopicListEvent(HttpResult httpResult, List<MyTopicModel> topics, boolean hasMore) {
        this.httpResult = httpResult;
        this.hasMore = hasMore;
        this.topics = topics;
    }
}
