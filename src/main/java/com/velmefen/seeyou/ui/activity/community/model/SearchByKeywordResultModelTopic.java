/*
 * One topic from a keyword search result, with forum info, images, flags and a nested publisher.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import java.io.Serializable;
import java.util.List;

public class SearchByKeywordResultModelTopic implements Serializable {

	/**
	 * The nested Publisher holds only the screen name; the poster's id is in user_id on the topic.
	 */
	public static class Publisher {
		public String screen_name;
	}

	public int id;
	public int forum_id;
	public String forum_name;
	public int user_id;
	public String title;
	public List<String> images;
	public String content;
	public boolean is_recommended;
	public String published_date;
	public int total_review;
	public boolean is_hot;
	public boolean is_elite;
	public Publisher publisher;
	public boolean is_new;
}
