/*
 * Event carrying one day's photos at an index, with visibility, paging and refresh flags.
 */
package com.oblatia.pregnancy.home.event;

import com.oblatia.pregnancy.data.DayPhotoDO;

import java.util.List;

public class DayPhotoInfoEvent {

	public int index;
	public boolean visible;
	public long date;
	public long startTime;
	public long endTime;
	public List<DayPhotoDO> photos;
	public boolean hasMore;
	public boolean needRefresh;

	/**
	 * Delegates to the five-argument constructor and then sets needRefresh, so events built with
	 * that shorter form keep needRefresh false.
	 */
	public DayPhotoInfoEvent(boolean visible, int index, long date, List<DayPhotoDO> photos, boolean hasMore, boolean needRefresh) {
		this(visible, index, date, photos, hasMore);
		this.needRefresh = needRefresh;
	}

	/**
	 * startTime and endTime are set by neither constructor and stay zero unless assigned
	 * afterwards.
	 */
	public DayPhotoInfoEvent(boolean visible, int index, long date, List<DayPhotoDO> photos, boolean hasMore ) {
		this.index = index;
		this.visible = visible;
		this.date = date;
		this.photos = photos;
		this.hasMore = hasMore;
	}
	
}
