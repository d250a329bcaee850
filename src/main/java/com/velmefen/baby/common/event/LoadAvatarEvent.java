/*
 * Event pairing an avatar URL with an int position, both public fields.
 */
package com.velmefen.baby.common.event;

/**
 * 加载宝宝头像
 */
public class LoadAvatarEvent {
	public String avatarUrl;
	public int position;
	public LoadAvatarEvent(String avatarUrl,int position){
		this.avatarUrl=avatarUrl;
		this.position=position;
	}
}
