package com.velmefen.baby.event;

/**
 * switch account while pictures are uploading
 */
public class SwitchAccountWhenUploadPicEvent {
	
	/**
	 * Carries no data; posting it is the whole message.
	 */
	public SwitchAccountWhenUploadPicEvent(){
		
	}
}
