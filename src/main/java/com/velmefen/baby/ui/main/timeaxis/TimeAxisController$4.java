/*
 * Background job queued by resetTimeAxisForUpdate. It runs the same time-axis query as the
 * database-load job, using the current jump id, baby sn, birthday and current time. It posts only
 * the resulting models, in a ResetTimeAxisDateForUpdateEvent.
 */
package com.velmefen.baby.ui.main.timeaxis;

import com.velmefen.baby.common.utils.BabyBronDayUtil;
import com.velmefen.baby.ui.main.timeaxis.model.TimeAxisModel;
import com.oblatia.sdk.common.task.task.HttpRunnable;

import de.greenrobot.event.EventBus;

import java.util.List;

class TimeAxisController$4 extends HttpRunnable
{
	
	TimeAxisController$4(TimeAxisController controller)
	{
		this.controller = controller;
	}
	
	@Override
	public void run()
	{
		List<TimeAxisModel> models = controller.manager.getTimeAxisModels(controller.getJumpId(), controller.getBabySn(), controller.getBirthday2(), BabyBronDayUtil.getNow());
		EventBus.getDefault().post(new TimeAxisController.ResetTimeAxisDateForUpdateEvent(models));
	}
    final TimeAxisController controller;
}
