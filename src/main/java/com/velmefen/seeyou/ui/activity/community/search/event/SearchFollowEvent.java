/*
 * Carries the friend model whose follow state the event reports; the constructor sets the public
 * field once.
 */
package com.velmefen.seeyou.ui.activity.community.search.event;

import com.velmefen.seeyou.ui.activity.community.search.model.SearchFriendModel;

/**
 * 关注事件
 */
public class SearchFollowEvent {

	public SearchFriendModel friendModel;

	public SearchFollowEvent(SearchFriendModel friendModel) {
		this.friendModel = friendModel;
	}

}
