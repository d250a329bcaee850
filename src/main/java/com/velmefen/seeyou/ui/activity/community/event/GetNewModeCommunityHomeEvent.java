/*
 * Bundles a home-feed HttpResult, its parsed CommunityFeedWrapModel and a newModeFlag. All three
 * are public, mutable fields that the constructor sets once.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.velmefen.seeyou.ui.activity.community.model.CommunityFeedWrapModel;
import com.oblatia.sdk.common.http.HttpResult;

public class GetNewModeCommunityHomeEvent {
	public GetNewModeCommunityHomeEvent(HttpResult result, CommunityFeedWrapModel wrapModel,boolean newModeFlag) {
		this.result = result;
		this.wrapModel = wrapModel;
        this.newModeFlag = newModeFlag;
	}

	public HttpResult result;
	public CommunityFeedWrapModel wrapModel;
    public boolean newModeFlag;
}
