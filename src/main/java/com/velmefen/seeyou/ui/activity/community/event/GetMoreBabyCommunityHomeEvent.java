/*
 * Carries one home model only, with no HTTP result attached.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.velmefen.seeyou.ui.activity.community.model.ModeCommunityHomeModel;

public class GetMoreBabyCommunityHomeEvent {
	public ModeCommunityHomeModel home;
	
	public GetMoreBabyCommunityHomeEvent(ModeCommunityHomeModel home) {
		this.home = home;
	}
}
