/*
 * Carries a list of SearchFriendModel results and a hasMore flag. The list reference is stored as
 * passed, not copied.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.velmefen.seeyou.ui.activity.community.search.model.SearchFriendModel;

import java.util.List;

public class SearchFriendResultEvent {
	public SearchFriendResultEvent(List<SearchFriendModel> friends,
			boolean hasMore) {
		this.friends = friends;
		this.hasMore = hasMore;
	}

	public List<SearchFriendModel> friends;
	public boolean hasMore;

}
