/*
 * Serializable special-topic entry filled from JSON through StringUtils lookups of id, name, icon,
 * link type, link value and forum id. An exception during parsing is printed and stops the
 * remaining assignments, which leaves those fields at their Java defaults.
 */
package com.velmefen.seeyou.search.model;

import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 专题model
 *
 */
public class BlockSpecialTopicModel implements Serializable {
	public static final long serialVersionUID = 6693445545230074L;

	public BlockSpecialTopicModel() {
	}

	public BlockSpecialTopicModel(JSONObject json) {

		try {

			id = StringUtils.getJsonInt(json, "id");
			name = StringUtils.getJsonString(json, "name");
			icon = StringUtils.getJsonString(json, "icon");
			linktype = StringUtils.getJsonInt(json, "linktype");
			linkvalue = StringUtils.getJsonString(json, "linkvalue");
			forum_id = StringUtils.getJsonInt(json, "forum_id");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int id;
	public String name;
	public String icon;
	public int linktype;
	public String linkvalue;
	public int forum_id;

}
