/*
 * Serializable list of recommended topics with a count; the list starts empty and num at 0, and
 * nothing here keeps num equal to the list size.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 推荐帖子
 *
 */
public class TopicRecommendListModel implements Serializable {
	public List<TopicRecommendModel> list;
	public int num;

	public TopicRecommendListModel() {
		list = new ArrayList<TopicRecommendModel>();
	}

}
