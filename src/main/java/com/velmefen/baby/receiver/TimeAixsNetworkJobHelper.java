/*
 * Wraps a TimeAxisPublishController that its constructor injects through BabyApplication.inject,
 * so code built without injection, such as TimeAxisNetworkChangeReceiver, can fetch one.
 */
package com.velmefen.baby.receiver;

import com.velmefen.baby.app.BabyApplication;
import com.velmefen.baby.ui.main.timeaxis.publish.TimeAxisPublishController;

import javax.inject.Inject;

public class TimeAixsNetworkJobHelper {

	@Inject
	public TimeAxisPublishController controller;

	public TimeAixsNetworkJobHelper() {
		super();
		BabyApplication.inject(this);
	}

	public TimeAxisPublishController getController() {
		return controller;
	}

}
