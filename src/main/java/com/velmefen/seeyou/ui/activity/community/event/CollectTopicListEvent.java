/*
 * Carries one list of collected items with its HTTP result and a hasMore flag showing whether
 * further items remain.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.velmefen.seeyou.ui.activity.community.mytopic.collect.CollectDynamicModel;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.List;

public class CollectTopicListEvent {
	public HttpResult 	result;
	public boolean hasMore;//是否还有更多
	public List<CollectDynamicModel> topics;
	
	public CollectTopicListEvent(HttpResult result, List<CollectDynamicModel> topics,boolean hasMore) {
		this.result = result;
		this.hasMore = hasMore;
		this.topics = topics;
	}
}
