/*
 * Marker event with no fields; subscribers act on its type alone.
 */
package com.velmefen.baby.common.event;

public class SwitchAccountWhenUploadPicEvent {
	public SwitchAccountWhenUploadPicEvent(){
		
	}
}
