/*
 * Holds a topic's id, name, icon, its page of posts, its categories and a view style; both lists
 * start empty rather than null.
 */
package com.velmefen.seeyou.ui.activity.community.special_topic;

import com.velmefen.seeyou.ui.activity.community.model.TopicModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 专题
 */
public class SpecialTopicModel implements Serializable {
	static final long serialVersionUID = 6648309156170L;

	public int id;
	public String name;
	public String icon;
	public List<TopicModel> list = new ArrayList<TopicModel>();
	public List<SpecialCategoryModel> cate = new ArrayList<SpecialCategoryModel>();
    /**
     * The list fragment turns images off when this is 1 and on otherwise.
     */
    public int view_style;
}
