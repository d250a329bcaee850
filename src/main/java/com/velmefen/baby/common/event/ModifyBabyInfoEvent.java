/*
 * The outer class only groups three static nested events: a nickname update, a birthday change
 * marker with no fields, and an avatar URL with a position.
 */
package com.velmefen.baby.common.event;

public class ModifyBabyInfoEvent {
	public static class UpdateBabyNicknameEvent
	{
		public String nickname;
		public UpdateBabyNicknameEvent(String nickname){
			this.nickname=nickname;
		}
	}
	/**
	 * Marker with no fields; its type alone signals the birthday change.
	 */
	public static class BabyBirthdayChangeEvent
	{	
	};
	
	/**
	 * 宝宝头像
	 */
	public static class LoadBabyAvatarEvent
	{
		public String avatarUrl;
		public int position;
		public LoadBabyAvatarEvent(String avatarUrl,int position){
			this.avatarUrl=avatarUrl;
			this.position=position;
		}
	}
};
