/*
 * Wraps one VideoLastPosDo so it can be passed on as an event.
 */
package com.velmefen.baby.event;

import com.velmefen.baby.data.VideoLastPosDo;

public class VideoLastPosEvent {
	public VideoLastPosDo lastPos;

	public VideoLastPosEvent(VideoLastPosDo lastPos) {
		this.lastPos = lastPos;
	}
}
