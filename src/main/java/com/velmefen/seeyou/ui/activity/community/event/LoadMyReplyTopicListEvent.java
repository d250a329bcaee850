/*
 * Carries a list of MyTopicModel entries, their HttpResult and a String cursor. The cursor is
 * stored as passed, so null or empty values pass through unchanged.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.velmefen.seeyou.ui.activity.community.mytopic.MyTopicModel;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.List;

public class LoadMyReplyTopicListEvent {
	public LoadMyReplyTopicListEvent(HttpResult result,
			List<MyTopicModel> topics, String cursor) {
		this.result = result;
		this.cursor = cursor;
		this.topics = topics;
	}

	public HttpResult result;
	public List<MyTopicModel> topics;
	public String cursor;

}
