/*
 * Sync-finished listener that syncTimeAxis(boolean) passes to the inherited sync. When the sync
 * finishes, it posts a TimeAxisEvent on the default EventBus carrying the HTTP result and the
 * sendBroad flag, and it drops the returned timeline and date-title lists.
 */
package com.velmefen.baby.ui.main.timeaxis;

import com.velmefen.baby.ui.main.timeaxis.common.TimeAxisCommonController;
import com.velmefen.baby.ui.main.timeaxis.model.DateTitleModel;
import com.velmefen.baby.ui.main.timeaxis.model.TimeLineModel;
import com.oblatia.sdk.common.http.HttpResult;

import de.greenrobot.event.EventBus;

import java.util.List;

class TimeAxisController$1 implements TimeAxisCommonController.OnSyncFinishListener
{
	
	TimeAxisController$1(TimeAxisController controller)
	{
		this.controller = controller;
	}
	
	@Override
	public void onSyncFinished(HttpResult result2,boolean sendBroad,List<TimeLineModel> newModels,List<DateTitleModel> exchangeEvent2)
	{
		EventBus.getDefault().post(new TimeAxisController.TimeAxisEvent(result2, sendBroad));
	}
    final TimeAxisController controller;
}
