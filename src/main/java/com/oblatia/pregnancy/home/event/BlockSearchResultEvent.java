/*
 * Event carrying a list of forums, stored by reference with no copy or null check.
 */
package com.oblatia.pregnancy.home.event;

import com.oblatia.pregnancy.data.ForumDO;

import java.util.List;

public class BlockSearchResultEvent {
	public List<ForumDO> forums;

	public BlockSearchResultEvent(List<ForumDO> forums) {
		this.forums = forums;
	}
}
