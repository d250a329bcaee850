/*
 * Holds a single success flag, set once by the constructor.
 */
package com.velmefen.baby.event;

public class CreateBabyAlbumEvent {

	public boolean success;
	
	public CreateBabyAlbumEvent(boolean success){
		this.success = success;
	}
	
}
