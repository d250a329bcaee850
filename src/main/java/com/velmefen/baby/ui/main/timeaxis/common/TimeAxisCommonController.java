/*
 * Controller for the timeline's publish queue and sync, keyed by the current jump id from
 * BabyTimeController. Most methods delegate to the injected TimeAxisPublishManager. rePublish and
 * syncTimeAxis wrap their work in runnables submitted at priority 1, and the callbacks of those
 * runnables read back through this controller's count and cleanup methods. Cleanup removes drafts
 * whose local file has vanished, along with their timeline entries in TimeAxisManager. The manager
 * fields are filled by the injection adapter, so they are null until injection runs.
 */
package com.velmefen.baby.ui.main.timeaxis.common;

import com.velmefen.baby.ui.main.timeaxis.TimeAxisManager;
import com.velmefen.baby.ui.main.timeaxis.model.DateTitleModel;
import com.velmefen.baby.ui.main.timeaxis.model.TimeLineModel;
import com.velmefen.baby.ui.main.timeaxis.publish.TimeAxisPublishManager;
import com.velmefen.baby.ui.main.timeaxis.publish.YuerPublishModel;
import com.velmefen.baby.ui.util.PublishNetDefaultChooseUtil;
import com.oblatia.sdk.common.http.HttpResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class TimeAxisCommonController extends BabyTimeController {

    /**
     * whether or not there is publish task
     */
    public boolean hasPublishTask() {
        return timeAxisPublishManager.hasPublishTask(getJumpId());
    }

    /**
     * Is there an upload task
     */
    public boolean hasUploadTask() {
        return timeAxisPublishManager.hasUploadTask(getJumpId());
    }

    /**
     * Get a list of pending and failed tasks
     */
    public List<YuerPublishModel> getPublishList() {
        return timeAxisPublishManager.queryPublishList(getJumpId(), 2, 1);
    }

    /**
     * Get successful upload count
     */
    public int getUploadedCount() {
        return timeAxisPublishManager.getUploadedCount(getJumpId());
    }

    /**
     * Number of pending tasks
     */
    public int getPendingCount() {
        return timeAxisPublishManager.countYuerPending(getJumpId());
    }

    /**
     * Get the current entity memory task list
     */
    public List<YuerPublishModel> getCurrentPublishList() {
        return getPublishListById(getJumpId());
    }

    /**
     * Upload task list for the given id
     */
    public List<YuerPublishModel> getPublishListById(long babyOrder) {
        return timeAxisPublishManager.getPublishListById(babyOrder);
    }

    /**
     * Get total number of pending tasks
     */
    public int getTotalCount() {
        return timeAxisPublishManager.getTotalCount(getJumpId());
    }


    /**
     * Re-upload
     */
    public void rePublish(final List<YuerPublishModel> yuerPublishModels) {
        // Null or empty input submits nothing.
        if (yuerPublishModels == null || yuerPublishModels.size() < 1) {
            return;
        }
        // Runs as a submitted task; results arrive through the upload listener, not through a
        // return value.
        sendRequestAsync("RePublishEventRequest", new TimeAxisCommonController$1(this, yuerPublishModels));
    }

    /**
     * Cancel upload task
     */
    public void cancelPublish() {
        timeAxisPublishManager.cancelPublish(getJumpId());
    }

    /**
     * Reset to draft
     */
    public void resetPublish() {
        timeAxisPublishManager.resetPublish(getJumpId());
    }

    /**
     * Failed upload count
     */
    public int getFailureCount() {
        return timeAxisPublishManager.getFailureCount(getJumpId());
    }

    /**
     * Pending task list
     */
    public List<YuerPublishModel> getDraftList() {
        return getDraftListById(getJumpId());
    }

    /**
     * Pending task list for the given id
     */
    public List<YuerPublishModel> getDraftListById(long jumpId) {
        return timeAxisPublishManager.getDraftListById(jumpId);
    }

    /**
     * Manually clear all publishing task data
     */
    public void clearPublishData(long jumpId) {
        // Order: stored data is cleared and the publish closed for the id, then drafts with
        // missing files are dropped, and finally the network choice is reset.
        timeAxisPublishManager.clearPublishData(jumpId);
        timeAxisPublishManager.finishPublish(jumpId);
        cleanInvalidPublishes(jumpId);
        PublishNetDefaultChooseUtil.resetChoice();
    }

    /**
     * Manually clean up invalid task data
     */
    public void cleanInvalidPublishes() {
        cleanInvalidPublishes(getJumpId());
    }

    /**
     * Clean up invalid task data for the given id
     */
    private void cleanInvalidPublishes(long jumpId) {
        // A draft is invalid when its file path no longer exists on disk. For example, of three
        // drafts with one deleted file, that one draft is removed with its timeline rows and the
        // other two are kept.
        List<YuerPublishModel> yuerPublishModels = getDraftListById(jumpId);
        if (yuerPublishModels != null && yuerPublishModels.size() > 0) {
            List<YuerPublishModel> validList = new ArrayList<YuerPublishModel>();
            List<YuerPublishModel> invalidList = new ArrayList<YuerPublishModel>();
            int size = yuerPublishModels.size();
            for (int i = 0; i < size; i++) {
                YuerPublishModel yuerPublishModel = yuerPublishModels.get(i);
                File file = new File(yuerPublishModel.getStrFilePathName());
                if (file == null || !file.exists()) {
                    invalidList.add(yuerPublishModel);
                    //Cascade deletion
                    manager.deleteTimeLines(yuerPublishModel.getUserId(), yuerPublishModel.getVid(), getBabySn());
                } else {
                    validList.add(yuerPublishModel);
                }
            }
            if (invalidList != null && invalidList.size() > 0) {
                // Invalid drafts are deleted in one call after the loop.
                timeAxisPublishManager.deleteYuerList(invalidList);
            }
        }
    }


    @Inject
    public TimeAxisManager manager;
    @Inject
    public TimeAxisPublishManager timeAxisPublishManager;

    @Inject
    public TimeAxisCommonController() {
    }


    /**
     * synchronized covers only building and submitting the runnable, not the network sync that the
     * runnable performs.
     */
    protected synchronized void syncTimeAxis(final boolean forceSync, final OnSyncFinishListener listener) {
        sendRequestAsync("TimeAxisRequest", new TimeAxisCommonController$2(this, listener, forceSync));
    }

    /**
     * Called once per sync by the sync runnable. The lists are null on a first sync; otherwise
     * they are the local entries that were submitted.
     */
    public interface OnSyncFinishListener {
        public void onSyncFinished(HttpResult result, boolean forceSync, List<TimeLineModel> unsyncedTimeLines,
                List<DateTitleModel> unsyncedDateTitles);
    }

 
}
