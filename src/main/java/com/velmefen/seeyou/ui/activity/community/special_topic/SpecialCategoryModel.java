/*
 * Holds one category's id and display name, read from JSON with optInt and optString, so missing
 * keys give 0 and an empty string.
 */
package com.velmefen.seeyou.ui.activity.community.special_topic;

import java.io.Serializable;

import org.json.JSONObject;

public class SpecialCategoryModel implements Serializable {
	static final long serialVersionUID = 664830915610021270L;

	public int catid;
	public String name;

	public SpecialCategoryModel() {
	}

	public SpecialCategoryModel(JSONObject jsonObject) {
		try {
			catid = jsonObject.optInt("catid");
			name = jsonObject.optString("name");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
