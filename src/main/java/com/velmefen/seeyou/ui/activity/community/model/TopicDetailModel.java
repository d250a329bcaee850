/*
 * Serializable topic page: the topic itself, a page of follow-up comments with floor and review
 * totals and a flag for more pages, recommended topics, and the current user's info.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TopicDetailModel implements Serializable {

	public TopicModel topic;//帖子信息
	public List<TopicDetailCommentModel> reviews;//跟帖
	public int total_floor;//	总楼层数
	public int total_review;//跟帖数
	public boolean is_more;//	是否还有跟帖
	public TopicRecommendListModel recommend_topic;// 推荐帖子
	public UserInfo user_info; // 当前用户相关信息

	/**
	 * topic, reviews and recommend_topic start non-null; user_info stays null until set, which
	 * isNoTalking treats as not muted.
	 */
	public TopicDetailModel() {
		reviews = new ArrayList<TopicDetailCommentModel>();
		topic = new TopicModel();
		recommend_topic = new TopicRecommendListModel();
	}

	public boolean isNoTalking() {
		return this.user_info != null && this.user_info.error == 2;
	}
}
