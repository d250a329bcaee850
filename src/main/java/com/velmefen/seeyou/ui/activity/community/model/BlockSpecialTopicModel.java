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
	/**
	 * Fields are read in order. If a read throws, later fields keep their defaults and the
	 * exception is only printed.
	 */
	public BlockSpecialTopicModel(JSONObject jsonObject) {
		super();
		try {
			this.id = StringUtils.d(jsonObject, "id");
			this.name = StringUtils.a(jsonObject, "name");
			this.icon = StringUtils.a(jsonObject, "icon");
			this.type = StringUtils.d(jsonObject, "type");
			this.url = StringUtils.a(jsonObject, "url");
			this.attr_id = StringUtils.d(jsonObject, "attr_id");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
