/*
 * A forum search hit. The name and introduction have their em highlight tags rewritten as coloured
 * font tags for HTML display, and plainName keeps the name with the tags removed.
 */
package com.velmefen.seeyou.search.model;

import com.oblatia.sdk.core.StringUtils;

import org.json.JSONObject;

public class SearchResultModelForum {

	public int forumId;
	public String introduction;
	public String name;
	public boolean joined;
	public int totalUpdates;
	public String icon;
	public String plainName;

	public SearchResultModelForum(JSONObject json) {
		try {
			forumId = json.getInt("id");
			String temp = StringUtils.getJsonString(json, "name");
			name = temp.replaceAll("<em>", "<font color='#ff87a0'>")
					.replaceAll("</em>", "</font>");
			// getString throws when introduction is absent; the catch then leaves icon, joined,
			// totalUpdates and plainName at their defaults.
			String temp2 = json.getString("introduction");
			introduction = temp2.replaceAll("<em>", "<font color='#ff87a0'>")
					.replaceAll("</em>", "</font>");

			// The icon comes from icon2, then icon, then icon3; each later key is tried only when
			// StringUtils.isNull reports the previous result empty.
			icon = StringUtils.getJsonString(json, "icon2");
			if (StringUtils.isNull(icon)){
			  icon = StringUtils.getJsonString(json, "icon");
			}
			if (StringUtils.isNull(icon)){
				  icon = StringUtils.getJsonString(json, "icon3");
			}
			joined = StringUtils.getJsonBoolean(json, "is_joined");
			totalUpdates = StringUtils.getJsonInt(json, "total_updates");
			plainName = temp.replaceAll("<em>", "").replaceAll("</em>","");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
