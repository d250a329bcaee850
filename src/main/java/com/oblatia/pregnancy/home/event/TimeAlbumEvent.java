/*
 * Event carrying a list of day photos for the album at an index.
 */
package com.oblatia.pregnancy.home.event;

import com.oblatia.pregnancy.data.DayPhotoDO;

import java.util.List;

public class TimeAlbumEvent {
	/**  是否需要显示单个相册详细内容的编辑按钮  */
	public boolean editable;
	public int index;
	public List<DayPhotoDO> photos;

	/**
	 * Argument order is editable, index, photos, which differs from the order in which the fields
	 * are declared.
	 */
	public TimeAlbumEvent(boolean editable, int index, List<DayPhotoDO> photos) {
		this.editable = editable;
		this.photos = photos;
		this.index = index;
	}
	
}
