/*
 * Listener for one re-publish run. After each media upload succeeds or fails, it asks the publish
 * manager whether the publish for the jump id is finished. When it is, the listener closes the
 * publish, drops drafts whose files are gone, resets the network choice and sets the upload state
 * to END or FAILED. Until then the state is set to UPLOADING on every callback.
 */
package com.velmefen.baby.ui.main.timeaxis.common;

import com.velmefen.baby.ui.main.timeaxis.publish.TimeAxisPublishManager;
import com.velmefen.baby.ui.main.timeaxis.publish.YuerPublishModel;
import com.velmefen.baby.ui.util.PublishNetDefaultChooseUtil;
import com.velmefen.baby.ui.util.UpLoadStatusUtil;
import com.oblatia.sdk.core.LogUtils;

class TimeAxisCommonController$1$1 implements TimeAxisPublishManager.Publish2QiniuListener {

    final TimeAxisCommonController$1 runnable;

    int successCount = 0;
    int processedCount = 0;

    TimeAxisCommonController$1$1(TimeAxisCommonController$1 _runnable) {
        super();
        runnable = _runnable;
    }

    @Override
    public void onUploadSuccess(String tag, YuerPublishModel yuerPublishModel, int mediaSize) {
        processedCount++;
        successCount++;
        successCount = runnable.controller.getUploadedCount();
        LogUtils.debug((new StringBuilder()).append("successCount:").append(successCount).append("/").append(mediaSize).toString());
        LogUtils.debug((new StringBuilder())
                    .append("is finsih:")
                    .append(runnable.controller.timeAxisPublishManager.isPublishFinished(runnable.controller.getJumpId())).toString());
        // The finish check reads the jump id again at callback time, rather than using one
        // captured when the upload started.
        if (runnable.controller.timeAxisPublishManager.isPublishFinished(runnable.controller.getJumpId()))
        {
            runnable.controller.timeAxisPublishManager.finishPublish(runnable.controller.getJumpId());
            // Removes drafts whose local file is missing, together with their timeline rows.
            runnable.controller.cleanInvalidPublishes();
            PublishNetDefaultChooseUtil.resetChoice();
            // Any failure recorded for the batch makes the end state FAILED, even though this last
            // item succeeded.
            if (runnable.controller.getFailureCount() > 0)
            {
            	UpLoadStatusUtil.getInstance().setState(UpLoadStatusUtil.UploadState.FAILED);
            } else
            {
            	UpLoadStatusUtil.getInstance().setState(UpLoadStatusUtil.UploadState.END);
            }
        } else
        {
        	UpLoadStatusUtil.getInstance().setState(UpLoadStatusUtil.UploadState.UPLOADING);
        }
    }

    @Override
    public void onUploadFailed(String tag, String errorMsg, YuerPublishModel yuerPublishModel, int mediaSize) {
        processedCount++;
        successCount = runnable.controller.getUploadedCount();
        LogUtils.debug((new StringBuilder()).append("\u5931\u8D25\uFF0Cis finsih:").append(runnable.controller.timeAxisPublishManager.isPublishFinished(runnable.controller.getJumpId())).append("successCount:").append(successCount).append("/").append(mediaSize).toString());
        if (runnable.controller.timeAxisPublishManager.isPublishFinished(runnable.controller.getJumpId()))
        {
            runnable.controller.timeAxisPublishManager.finishPublish(runnable.controller.getJumpId());
            runnable.controller.cleanInvalidPublishes();
            PublishNetDefaultChooseUtil.resetChoice();
            // When the last item fails, the end state is always FAILED, without consulting
            // getFailureCount.
            UpLoadStatusUtil.getInstance().setState(UpLoadStatusUtil.UploadState.FAILED);
        } else
        {
        	UpLoadStatusUtil.getInstance().setState(UpLoadStatusUtil.UploadState.UPLOADING);
        }
    }

    /**
     * Progress events are ignored.
     */
    @Override
    public void onUploadProgress(String tag, int progress, YuerPublishModel yuerPublishModel) {
    }
}
