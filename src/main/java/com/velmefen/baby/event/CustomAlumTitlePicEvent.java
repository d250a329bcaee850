/*
 * Pairs an Android Bitmap with an int index, both stored as passed.
 */
package com.velmefen.baby.event;

import android.graphics.Bitmap;

public class CustomAlumTitlePicEvent {
	public Bitmap bitmap;
	public int index;
	public CustomAlumTitlePicEvent(Bitmap bitmap, int index){
		this.bitmap = bitmap;
		this.index = index;
	}
}
