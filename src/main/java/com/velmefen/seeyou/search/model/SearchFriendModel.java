/*
 * A friend search result built on BaseModel, which is given the same JSON first. This class then
 * reads the id, name, platform, counts, avatar string, follow flag and reason, plus the isvip
 * field inherited from BaseModel. Any exception is printed and leaves the fields after it at their
 * defaults.
 */
package com.velmefen.seeyou.search.model;

import com.oblatia.app.common.base.BaseModel;
import com.oblatia.sdk.core.StringUtils;

import org.json.JSONObject;

public class SearchFriendModel extends BaseModel {
	public int id;

	public String screen_name;
	public int platform;
	public int fans;
	public int dynamicnum;
	public String avatars;
	public int isfollow;
	public String reason;
	public SearchFriendModel(JSONObject json) {
		super(json);
		try {
			id = StringUtils.getJsonInt(json, "id");   
			screen_name= StringUtils.getJsonString(json, "screen_name");
			platform= StringUtils.getJsonInt(json, "platform");
			fans= StringUtils.getJsonInt(json, "fans");
			dynamicnum= StringUtils.getJsonInt(json, "dynamicnum");
			avatars= StringUtils.getJsonString(json, "avatars");
			isfollow= StringUtils.getJsonInt(json, "isfollow");
			reason= StringUtils.getJsonString(json, "reason");
			isvip = StringUtils.getJsonInt(json, "isvip");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
