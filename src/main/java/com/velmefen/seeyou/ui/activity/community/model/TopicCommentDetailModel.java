/*
 * Serializable result pairing one comment with the comments it references, plus optional user info
 * that tells whether the current user is muted.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TopicCommentDetailModel implements Serializable {

	public TopicDetailCommentModel review;
	public List<TopicDetailCommentModel> references;
	public UserInfo user_info;// 禁言相关信息

	/**
	 * references ends up as the caller's list itself, so a null argument leaves it null and later
	 * changes to that list show here.
	 */
	public TopicCommentDetailModel(TopicDetailCommentModel review, List<TopicDetailCommentModel> references) {
		this.references = new ArrayList<TopicDetailCommentModel>();
		this.review = review;
		this.references = references;
	}

	public TopicCommentDetailModel() {
		references = new ArrayList<TopicDetailCommentModel>();
	}

	/**
	 * True only when user_info is present and its error equals 2; a missing user_info counts as
	 * not muted.
	 */
	public boolean isNoTalking() {
		return this.user_info != null && this.user_info.error == 2;
	}

}
