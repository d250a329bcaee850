package com.velmefen.seeyou.ui.activity.community.event;

import com.velmefen.seeyou.ui.activity.community.model.EliteReviewTopicModel;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.List;

/**
 * 精华审核的一页待审帖子
 */
public class EliteReviewTopicsEvent {
    public HttpResult result;
    public List<EliteReviewTopicModel> topics;
    public boolean isLoadMore;

    public EliteReviewTopicsEvent(HttpResult result, List<EliteReviewTopicModel> topics, boolean isLoadMore) {
        this.result = result;
        this.topics = topics;
        this.isLoadMore = isLoadMore;
    }
}
