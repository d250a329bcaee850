/*
 * Serializable model of a special topic entry. It is filled either field by field after the no-arg
 * constructor, or from a JSON object.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 特约专题
 */
public class BlockSpecialTopicModel implements Serializable{
	/** serialVersionUID */
	public static final long serialVersionUID = 6693445545230074L;
	public int id;
	public String name;
	public String icon;
	public int type;
	public int attr_id;
	public String url;
	public BlockSpecialTopicModel() {
		super();
	}
	public BlockSpecialTopicModel(JSONObject jsonObject) {
		super();
		// Fields are read in this order inside one try block. If a call throws, the exception is
		// printed and the fields after it keep their defaults of 0 or null.
		try {
			this.id = StringUtils.getJsonInt(jsonObject, "id");
			this.name = StringUtils.getJsonString(jsonObject, "name");
			this.icon = StringUtils.getJsonString(jsonObject, "icon");
			this.type = StringUtils.getJsonInt(jsonObject, "type");
			this.url = StringUtils.getJsonString(jsonObject, "url");
			this.attr_id = StringUtils.getJsonInt(jsonObject, "attr_id");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
