/*
 * Event carrying one avatar URL string, set at construction.
 */
package com.velmefen.baby.common.event;

public class UpdateBabyAvatarEvent {
	public String avatarUrl;
	public UpdateBabyAvatarEvent(String avatarUrl){
		this.avatarUrl=avatarUrl;
	}
}
