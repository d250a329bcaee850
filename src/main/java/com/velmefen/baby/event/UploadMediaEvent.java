/*
 * Marker class whose empty constructor carries no data at all.
 */
package com.velmefen.baby.event;

public class UploadMediaEvent {
	public UploadMediaEvent(){

	}
}
