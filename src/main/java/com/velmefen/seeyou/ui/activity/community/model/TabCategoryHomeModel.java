/*
 * Serializable holder for a list of categories, each paired with its list of forum blocks; both
 * constructors start with empty, non-null lists.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TabCategoryHomeModel implements Serializable {
	public List<CategoryBlocksModel> categories;

	/**
	 * True for a null list or a zero-length one, so callers need not check both.
	 */
	public boolean isEmpty(){
		return categories == null || categories.size() == 0;
	}

	public TabCategoryHomeModel() {
		categories = new ArrayList<CategoryBlocksModel>();
	}

	public static class CategoryBlocksModel implements Serializable {
		public TabCategoryModel category;
		public List<BlockModel> forums;

		public CategoryBlocksModel() {
			forums = new ArrayList<BlockModel>();
		}
	}
}
