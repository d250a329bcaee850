/*
 * Serializable page of follow-up comments with the topic's total floor and review counts and a
 * score; the comment list starts empty and non-null.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TopicReplyModel implements Serializable {

	public List<TopicDetailCommentModel> reviews; // 跟帖列表
	public int total_floor; // 帖子总楼层数
	public int total_review; // 帖子跟帖总数
	public int score;

	public TopicReplyModel() {
		reviews = new ArrayList<TopicDetailCommentModel>();
	}

}
