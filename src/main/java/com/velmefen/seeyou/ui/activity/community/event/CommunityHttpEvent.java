/*
 * Carries a page number and page size; the constructor replaces both 0 defaults.
 */
package com.velmefen.seeyou.ui.activity.community.event;

public class CommunityHttpEvent {
	public int pageNo = 0;
	public int pageSize = 0;
	
	public CommunityHttpEvent(int pageNo, int pageSize) {
		this.pageNo = pageNo;
		this.pageSize = pageSize;
	}
}
