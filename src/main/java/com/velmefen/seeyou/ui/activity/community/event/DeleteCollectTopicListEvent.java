/*
 * Carries the response of deleting favourites, together with the list of topics the request
 * covered.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.velmefen.seeyou.ui.activity.community.mytopic.MyTopicModel;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.List;

/**
 * PS: 删除收藏列表的贴子事件
 */
public class DeleteCollectTopicListEvent {
    public HttpResult httpResult;
    public List<MyTopicModel> topics;

    public DeleteCollectTopicListEvent(HttpResult httpResult, List<MyTopicModel> topics) {
        this.httpResult = httpResult;
        this.topics = topics;
    }
}
