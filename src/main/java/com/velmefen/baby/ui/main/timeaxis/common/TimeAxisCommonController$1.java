/*
 * Runnable submitted by rePublish. It uploads the given publish list for the current jump id and
 * passes a listener that tracks completion. If starting the upload throws, it clears all publish
 * data for the jump id, resets the network choice and marks the upload FAILED.
 */
package com.velmefen.baby.ui.main.timeaxis.common;

import com.velmefen.baby.ui.util.PublishNetDefaultChooseUtil;
import com.velmefen.baby.ui.util.UpLoadStatusUtil;
import com.oblatia.sdk.common.task.task.HttpRunnable;
import com.oblatia.sdk.core.LogUtils;

import java.util.List;

class TimeAxisCommonController$1 extends HttpRunnable {

	final TimeAxisCommonController controller;
	final List publishList;

    TimeAxisCommonController$1(final TimeAxisCommonController _controller, final List _publishList)
    {
        super();
        controller = _controller;
        publishList = _publishList;
    }

    @Override
    public void run()
    {
        try
        {
            // Any exception thrown here is caught below, so the runnable itself does not propagate
            // it.
            controller.timeAxisPublishManager.uploadYuerPublishes(controller.getJumpId(), publishList, new TimeAxisCommonController$1$1(this));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            LogUtils.debug("\u53D1\u751F\u5F02\u5E38");
            controller.getPendingCount();
            // Clearing the data also closes the publish and removes drafts with missing files, so
            // no publish is left open after the error.
            controller.clearPublishData(controller.getJumpId());
            PublishNetDefaultChooseUtil.resetChoice();
            UpLoadStatusUtil.getInstance().setState(UpLoadStatusUtil.UploadState.FAILED);
        }
        LogUtils.debug("\u53D1\u5E03\u7ED3\u675F \u7B49\u5F85\u56DE\u8C03");
    }

}
