/*
 * Topic search hit parsed from JSON: flags, the publish date plus a display text from
 * CalendarUtil, content and title, forum name, reply count, image URLs and the publisher's screen
 * name. In content and title, em highlights become coloured font tags. Required keys are read with
 * strict getters, so a missing key throws and the catch leaves every field after it at its
 * default.
 */
package com.velmefen.seeyou.search.model;

import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchResultModelTopic {
	public int topicId;
	public int userId;
	public int forumId;
	public boolean isElite;
	public boolean isRecommended;
	public boolean isHot;
	public boolean isNew;
	public String publishedDate;
	public String publishedText;
	public String content;
	public String title;
	public List<String> images;
	public boolean forHelp;
	public String forumName;
	public Publisher publisher;
	public int totalReview;


	public SearchResultModelTopic(JSONObject json) {
		try {
			topicId=json.getInt("id");
			userId=json.getInt("user_id");
			forumId=json.getInt("forum_id");
			isElite=json.getBoolean("is_elite");
			isRecommended= json.getBoolean("is_recommended");
			forHelp = json.getBoolean("for_help");
			isHot=json.getBoolean("is_hot");
			isNew=json.getBoolean("is_new");
			publishedDate= json.getString("published_date");
			publishedText = CalendarUtil.formatPublishTime(publishedDate);
			String temp= json.getString("content");
			content = temp.replaceAll("<em>", "<font color='#ff87a0'>")
					.replaceAll("</em>", "</font>");
			temp = json.getString("title");
			title = temp.replaceAll("<em>", "<font color='#ff87a0'>")
					.replaceAll("</em>", "</font>");
			forumName =StringUtils.getJsonString(json, "forum_name");
			totalReview =StringUtils.getJsonInt(json, "total_review");

			// images stays null, not empty, when the array is empty; a missing array throws and
			// also skips the publisher.
			JSONArray list = json.getJSONArray("images");
			if (null != list && list.length() > 0) {
				images = new ArrayList<String>();
				for (int i = 0; i < list.length(); i++) {
					String str = list.getString(i);
					images.add(str);
				}
			}
			 publisher =new Publisher(json.getJSONObject("publisher"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Inner class, so creating a Publisher needs an enclosing topic; only screen_name is read, and
	 * a failure leaves it null.
	 */
	public class Publisher {
		public Publisher(JSONObject json){

			try {
				screenName= json.getString("screen_name");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		public String screenName;
	}
}
