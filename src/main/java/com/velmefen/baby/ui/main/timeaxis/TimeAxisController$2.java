/*
 * Background job queued by onUserChanged for the previous user's id. It first stops Qiniu uploads.
 * If the publish manager accepts that user, the user's publishes are kept; otherwise the manager
 * is reset and the user's drafts and publishes are deleted together with their timeline entries.
 * In both cases a TimeAxisExchangedPublishEvent with a null result is posted when the job ends.
 */
package com.velmefen.baby.ui.main.timeaxis;

import com.velmefen.baby.ui.main.timeaxis.publish.YuerPublishModel;
import com.oblatia.sdk.common.task.task.HttpRunnable;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

class TimeAxisController$2 extends HttpRunnable
{
	TimeAxisController$2(TimeAxisController controller, long l)
	{
		this.controller = controller;
		userId = l;
	}
	
	@Override
	public void run()
	{
		// This runs before the validity check, so uploads are paused and pending tasks cleared
		// whichever branch follows.
		controller.resetQiniuUpload();
		if(controller.timeAxisPublishManager.isPublishUserValid(userId))
		{
			controller.timeAxisPublishManager.keepPublishes(userId);
		}
		else
		{
			controller.timeAxisPublishManager.reset();
			List<YuerPublishModel> pub_all = new ArrayList<YuerPublishModel>();
			List draftsList = controller.getDraftListById(userId);
			List<YuerPublishModel> publishList = controller.getPublishListById(userId);
			// Either list may be null and is merged only when present; if both are absent or
			// empty, nothing is deleted.
			if(draftsList != null)
				pub_all.addAll(draftsList);
			if(publishList != null)
				pub_all.addAll(publishList);
			
            if(pub_all != null && pub_all.size() > 0)
            {
                controller.deletePublishes(pub_all);
            }
		}
		EventBus.getDefault().post(new TimeAxisController.TimeAxisExchangedPublishEvent(null));
	}
    final TimeAxisController controller;
    final long userId;
}
