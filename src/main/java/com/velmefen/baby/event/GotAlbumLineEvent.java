/*
 * Pairs an int line type with an album line model, both kept as given.
 */
package com.velmefen.baby.event;

import com.velmefen.baby.ui.main.timeaxis.model.AlbumLineModel;

public class GotAlbumLineEvent {
	public int lineType;
	public AlbumLineModel albumLine;
	public GotAlbumLineEvent(int lineType,AlbumLineModel albumLine){
		this.lineType = lineType;
		this.albumLine = albumLine;
	}
}
