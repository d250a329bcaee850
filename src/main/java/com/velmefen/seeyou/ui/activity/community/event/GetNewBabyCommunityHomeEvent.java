/*
 * Carries an HTTP result and a community home model together, both set by the single constructor.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.velmefen.seeyou.ui.activity.community.model.ModeCommunityHomeModel;
import com.oblatia.sdk.common.http.HttpResult;

public class GetNewBabyCommunityHomeEvent {
	public HttpResult result;
	public ModeCommunityHomeModel home;
	
	public GetNewBabyCommunityHomeEvent(HttpResult result, ModeCommunityHomeModel home){
		this.result = result;
		this.home = home;
	}
}
