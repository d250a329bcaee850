/*
 * One forum from a keyword search result, with three icon fields, a join flag and an update count.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import java.io.Serializable;

public class SearchByKeywordResultModelForum implements Serializable {
	public int id;
	public String name;
	public String icon;
	public String icon2;
	public String icon3;
	public String introduction;
	public boolean is_joined;
	public int total_updates;
	public String mSaveName;
}
