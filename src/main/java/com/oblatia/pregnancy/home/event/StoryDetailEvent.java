/*
 * Event carrying one media item, its position and a type code; the constructor takes position,
 * then type, then media.
 */
package com.oblatia.pregnancy.home.event;

import com.oblatia.pregnancy.data.MediaDO;

public class StoryDetailEvent {
	public int position;
	public MediaDO media;
	public int type;
	public StoryDetailEvent(int position, int type, MediaDO media) {
		this.position = position;
		this.media = media;
		this.type = type;
	}
}
