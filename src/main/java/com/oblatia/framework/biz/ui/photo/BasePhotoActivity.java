/*
 * Photo-picker screens extend this to stay registered with the default EventBus for their whole
 * lifetime and to close themselves when picking ends.
 */
package com.oblatia.framework.biz.ui.photo;

import android.os.Bundle;

import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.photo.controller.PhotoController;

import de.greenrobot.event.EventBus;

public class BasePhotoActivity extends VelmefenActivity {
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//注册EventBus
		EventBus.getDefault().register(this);
	};
	
	protected void onDestroy() {
		super.onDestroy();
		//解注册EventBus
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * EventBus delivers FinishPicking here on the main thread, so every live subclass instance
	 * closes.
	 */
	public void onEventMainThread(PhotoController.FinishPicking event){
		finish();
	}
	
}
