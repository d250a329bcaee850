/*
 * Runnable behind syncTimeAxis that syncs the timeline for the current baby sn and jump id with
 * the server. With no stored sync timestamp, it runs a sync that submits nothing. Otherwise it
 * gathers pending publishes, unsynced timeline entries and unsynced date titles into JSON and
 * sends them with the sync. In both cases the result goes to the optional listener, together with
 * the lists that were submitted.
 */
package com.velmefen.baby.ui.main.timeaxis.common;

import com.velmefen.baby.ui.main.timeaxis.model.DateTitleModel;
import com.velmefen.baby.ui.main.timeaxis.model.TimeLineModel;
import com.velmefen.baby.ui.main.timeaxis.publish.YuerPublishModel;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;

import java.util.List;

import org.json.JSONArray;

class TimeAxisCommonController$2 extends HttpRunnable {

	final TimeAxisCommonController controller;
	final TimeAxisCommonController.OnSyncFinishListener listener;
	final boolean forceRefresh;

    TimeAxisCommonController$2(final TimeAxisCommonController _controller, final TimeAxisCommonController.OnSyncFinishListener _listener, final boolean _forceRefresh)
    {
        super();
        controller = _controller;
        listener = _listener;
        forceRefresh = _forceRefresh;
    }

    @Override
    public void run()
    {
        // A timestamp of 0 means this baby has never been synced for this jump id.
        if (controller.manager.getSyncTimestamp(controller.getJumpId(), controller.getBabySn()) == 0)
        {
            HttpResult result = controller.manager.syncTimeLine(getHttpHelper(), controller.getBabySn(), null, null, controller.getJumpId());
            if(result != null){
            	// Only this first-sync branch routes the result code through handleErrorCode; the
            	// other branch leaves the result to the listener.
            	controller.handleErrorCode(result.getCode());
            }
			if (listener != null) {
				// Null lists tell the listener that nothing local was submitted.
				listener.onSyncFinished(result, forceRefresh, null, null);
			}
        } else
        {
            List<TimeLineModel> unsyncedTimeLines = controller.manager.getUnsyncedTimeLines(controller.getJumpId(), controller.getBabySn());
            List<YuerPublishModel> publishList = controller.getPublishList();
            JSONArray reqSubmitDatas = null;
            if (publishList != null && publishList.size() > 0)
                reqSubmitDatas = controller.timeAxisPublishManager.toJsonArray(publishList, controller.getIdentityId(), controller.getIdentityName());
            if (unsyncedTimeLines != null && unsyncedTimeLines.size() > 0)
                reqSubmitDatas = controller.manager.appendTimeLineJson(reqSubmitDatas, unsyncedTimeLines);
            // To submit date
            List<DateTitleModel> unsyncedDateTitles = controller.manager.getUnsyncedDateTitles(controller.getJumpId(), controller.getBabySn());
            JSONArray jsonDateTitles = null;
            if(unsyncedDateTitles != null && unsyncedDateTitles.size() > 0){
            	jsonDateTitles = controller.manager.dateTitlesToJson(unsyncedDateTitles);
            }
            // Either array may be null when nothing of that kind is pending.
            HttpResult result = controller.manager.syncTimeLine(getHttpHelper(), controller.getBabySn(), reqSubmitDatas, jsonDateTitles, controller.getJumpId());
			if (listener != null) {
				listener.onSyncFinished(result, forceRefresh, unsyncedTimeLines, unsyncedDateTitles);
			}
        }
    }

    
}
