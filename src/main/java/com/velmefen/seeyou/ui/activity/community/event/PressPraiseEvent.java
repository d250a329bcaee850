/*
 * Carries the HTTP result and the comment, together with the row's view holder, so a receiver can
 * update that row directly.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.velmefen.seeyou.ui.activity.community.model.TopicCommentModel;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicCommentListAdatper;
import com.oblatia.sdk.common.http.HttpResult;

public class PressPraiseEvent {
	public HttpResult result;
	public TopicCommentModel comment;// 该评论
	public TopicCommentListAdatper.ViewHolder holder;
	
	public PressPraiseEvent(HttpResult result, TopicCommentModel comment, TopicCommentListAdatper.ViewHolder holder) {
		this.result = result;
		this.comment = comment;
		this.holder = holder;
	}
}
