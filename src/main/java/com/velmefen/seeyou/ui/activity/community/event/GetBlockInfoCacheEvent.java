/*
 * Bundles an HTTP result and forum detail with the block id they belong to, all set by the single
 * constructor.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.velmefen.seeyou.ui.activity.community.model.ForumDetailModel;
import com.oblatia.sdk.common.http.HttpResult;

public class GetBlockInfoCacheEvent {
	public HttpResult result;
	public ForumDetailModel forum;
	public int blockId;
	
	public GetBlockInfoCacheEvent(HttpResult result, ForumDetailModel forum, int blockId){
		this.result = result;
		this.forum = forum;
		this.blockId = blockId;
	}
}
