/*
 * Event wrapping one media list model; the reference is stored as given.
 */
package com.oblatia.pregnancy.home.event;

import com.oblatia.pregnancy.data.MediaListModel;

/** 刷新指定相册
 */

public class MediaListChangedEvent {
	
	public MediaListModel mediaList;
	
	public MediaListChangedEvent(MediaListModel mediaList) {
		this.mediaList = mediaList;
	}

}
