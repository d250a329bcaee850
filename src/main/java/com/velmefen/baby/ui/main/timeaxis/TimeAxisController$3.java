/*
 * Background job queued by queryTimeAxisFromDb. It loads the time-axis models for the current jump
 * id, baby sn and birthday, up to the current time. It then posts a
 * QueryTimeAxisDataFromDateBaseEvent with those models and with the caller's time, forceRefresh
 * and result passed through unchanged.
 */
package com.velmefen.baby.ui.main.timeaxis;

import com.velmefen.baby.common.utils.BabyBronDayUtil;
import com.velmefen.baby.ui.main.timeaxis.model.TimeAxisModel;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;

import de.greenrobot.event.EventBus;

import java.util.List;

class TimeAxisController$3 extends HttpRunnable
{
	
	TimeAxisController$3(TimeAxisController controller, long l, boolean flag, HttpResult result)
	{
		this.controller = controller;
		time = l;
		forceRefresh = flag;
		this.result = result;
	}
	
	@Override
	public void run()
	{
		List<TimeAxisModel> models = controller.manager.getTimeAxisModels(controller.getJumpId(), controller.getBabySn(), controller.getBirthday2(),BabyBronDayUtil.getNow());
		EventBus.getDefault().post(new TimeAxisController.QueryTimeAxisDataFromDateBaseEvent(models, time, forceRefresh, result));
	}
    final TimeAxisController controller;
    final long time;
    final boolean forceRefresh;
    final HttpResult result;
}
