/*
 * Class without fields whose only constructor takes a JSONObject argument.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import org.json.JSONObject;

/**
 * 精品圈圈帮助文档
 */
public class BlockHelpModel {
	/**
	 * 构造方法
	 * 
	 * @param jsonObj
	 */
	public BlockHelpModel(JSONObject jsonObj) {
		super();
	}
}
