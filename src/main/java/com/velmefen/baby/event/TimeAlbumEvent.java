/*
 * Carries a list of timeline models and an int position.
 */
package com.velmefen.baby.event;

import com.velmefen.baby.ui.main.timeaxis.model.TimeLineModel;

import java.util.List;

public class TimeAlbumEvent {
	public List<TimeLineModel> timelines;
	public int position;
	/**
	 * Takes position first, the reverse of the field order.
	 */
	public TimeAlbumEvent(int position, List<TimeLineModel> timelines){
		this.timelines = timelines;
		this.position = position;
	}
}
