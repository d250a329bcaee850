/*
 * Bundles a list of album line models with a list of pic event models, both stored by reference;
 * the constructor checks neither for null nor relates their sizes.
 */
package com.velmefen.baby.event;

import com.velmefen.baby.ui.main.timeaxis.model.AlbumLineModel;
import com.velmefen.baby.ui.main.timeaxis.model.PicEventModel;

import java.util.List;

public class PrintTimeLineListEvent {
	public List<AlbumLineModel> albumLines;
	public List<PicEventModel> picEvents;
	public PrintTimeLineListEvent(List<AlbumLineModel> albumLines, List<PicEventModel> picEvents){
		this.albumLines = albumLines;
		this.picEvents = picEvents;
	}
}
