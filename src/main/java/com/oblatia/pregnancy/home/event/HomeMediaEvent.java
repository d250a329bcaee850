/*
 * Event pairing a previous and a current media list with a type code, so a receiver gets both
 * lists in one message.
 */
package com.oblatia.pregnancy.home.event;

import com.oblatia.pregnancy.data.HomeMediaData;

import java.util.List;

public class HomeMediaEvent {

	public List<HomeMediaData> oldMedia;
	public List<HomeMediaData> newMedia;
	public int type;

	public HomeMediaEvent(int type, List<HomeMediaData> oldMedia, List<HomeMediaData> newMedia) {
		this.type = type;
		this.oldMedia = oldMedia;
		this.newMedia = newMedia;
	}

	
	
}
