/*
 * Serializable summary of a forum category, built from defaults, from a JSON object, or from a
 * CircilecategoryModel. Every constructor first assigns the same defaults and then overwrites them
 * from its source inside a try block. A failure partway keeps whatever was assigned before it.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import com.oblatia.app.common.util.Helper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 论坛分类模块
 * 
 */
public class CirclecategorySummaryModel implements Serializable {
	private static final long serialVersionUID = 1L;

	public int id;
	public String name;
	public String description;
	public String forum_number;
	public String icon2;
	public boolean has_new;
	public boolean bSelected;
	/**
     * 包含的小圈子
     */
	public List<CircilecategoryModel> Circilecategorys;

	public CirclecategorySummaryModel() {
		super();
		this.id = -1;
		this.name = "";
		this.description = " ";
		this.forum_number = "0";
		this.has_new = false;
		this.bSelected = false;
		// Only this constructor creates the list; the other two leave Circilecategorys null.
		Circilecategorys = new ArrayList<CircilecategoryModel>();
	}

	public CirclecategorySummaryModel(JSONObject jsonObj) {
		super();
		this.id = -1;
		this.name = "";
		this.description = " ";
		this.forum_number = "0";
		this.has_new = false;
		this.bSelected = false;
		try {
			this.id = Helper.getJsonInt(jsonObj, "id");
			// A missing key replaces the default with null, so {"id":3} ends with name,
			// description, icon2 and forum_number all null.
			this.name = jsonObj.has("name") ? jsonObj.getString("name") : null;
			this.description = jsonObj.has("description") ? jsonObj.getString("description") : null;
			this.icon2 = jsonObj.has("icon2") ? jsonObj.getString("icon2") : null;
			this.forum_number = jsonObj.has("forum_number") ? jsonObj.getString("forum_number") : null;
			this.has_new = Helper.getJsonBoolean(jsonObj, "has_new");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public CirclecategorySummaryModel(CircilecategoryModel model) {
		super();
		this.id = -1;
		this.name = "";
		this.description = " ";
		this.forum_number = "0";
		this.has_new = false;
		this.bSelected = false;
		try {
			// A non-numeric id such as "abc" throws NumberFormatException before anything else is
			// copied, leaving id at -1 and every other field at its default. has_new and bSelected
			// stay false even on success.
			this.id = Integer.valueOf(model.circleCategoryId);
			this.name = model.circleCategoryName;
			this.description = model.circleCategoryContent;
			this.forum_number = model.circleCategorychildNum;
			this.icon2 = model.circleCategoryImageUrl;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
