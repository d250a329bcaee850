/*
 * Serializable holder for a topic entry. Ids, forum id and review count are strings here, whereas
 * SearchResultModelTopic parses them as ints, and there is no parsing code.
 */
package com.velmefen.seeyou.ui.activity.community.search.model;

import java.io.Serializable;
import java.util.ArrayList;

/** 跟服务器json数据对应的实体 */
public class SearchResultTopicModel implements Serializable {

	public String id;
	public String content;
	public String forum_id;
	public String forum_name;
	public ArrayList<String> images;
	public boolean is_elite;
	public boolean is_hot;
	public boolean is_new;
	public boolean is_recommended;
	public boolean is_feeds;
	public String published_date;
	public String title;
	public String total_review;
	public String user_screen_name;
	/**
	 * The only numeric field besides the booleans; it defaults to 0 until assigned.
	 */
	public int type;//类型
}
