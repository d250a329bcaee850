/*
 * Holds one hot-topic result: the model, its request type and flags for cached, refresh,
 * appended-page and deleted-topic results; the constructor sets only refresh, model and request
 * type.
 */
package com.velmefen.seeyou.ui.activity.community.hottopic.event;

import com.velmefen.seeyou.ui.activity.community.hottopic.model.HotTopicModel;

public class HotTopicEvent {
    public boolean isCached;
    public boolean isAppend = false;
    public boolean isRefresh;
    public HotTopicModel model;
    public int requestType;
    /** 话题已被删除 */
    public boolean isDeleted;

    public HotTopicEvent(boolean isRefresh,HotTopicModel model,int requestType) {
        this.isRefresh = isRefresh;
        this.model = model;
        this.requestType = requestType;
    }
}
