/*
 * Keyword search results: matching forums and matching topics.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchByKeywordResultAllModel implements Serializable {
	/**
	 * Both lists start empty, so each is non-null unless reassigned.
	 */
	public List<SearchByKeywordResultModelForum> forums = new ArrayList<SearchByKeywordResultModelForum>();
	public List<SearchByKeywordResultModelTopic> data = new ArrayList<SearchByKeywordResultModelTopic>();
}
