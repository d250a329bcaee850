/*
 * Carries a list of publish models with a publish key and an uploading flag.
 */
package com.velmefen.baby.event;

import com.velmefen.baby.ui.main.timeaxis.publish.YuerPublishModel;

import java.util.List;

public class PublishingEvent {
	
	public String publishKey;
	public List<YuerPublishModel> publishModels;
	public boolean uploading;
	
	/**
	 * The key argument comes second and is stored in publishKey, not in a field named key.
	 */
	public PublishingEvent(List<YuerPublishModel> publishModels, String key, boolean uploading){
		publishKey = key;
		this.publishModels = publishModels;
		this.uploading = uploading;
	}
	
	
	

}
