/*
 * Carries one category id; the only constructor always overwrites the field's 0 default.
 */
package com.velmefen.seeyou.ui.activity.community.event;

public class CommunityCategoryResetEvent {

	/**
	 * @param categoryId 指定的筛选id
	 */
	public CommunityCategoryResetEvent(int categoryId) {
		super();
		_communityCategoryId = categoryId;
	}

	public int _communityCategoryId = 0;
	
}
