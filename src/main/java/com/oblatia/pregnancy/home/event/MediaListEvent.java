/*
 * Event wrapping one media list model, with the same single field as MediaListChangedEvent.
 */
package com.oblatia.pregnancy.home.event;

import com.oblatia.pregnancy.data.MediaListModel;

/**
 * 自动批量获取的相册数据
 */

public class MediaListEvent {

	public MediaListModel mediaList;

	public MediaListEvent(MediaListModel mediaList) {
		this.mediaList = mediaList;
	}
}
