/*
 * Singleton controller built on TimeAxisCommonController that manages the baby's time axis: local
 * timelines, date titles and publishes through the inherited manager and timeAxisPublishManager,
 * plus the Qiniu upload queue. Slow operations are handed to sendRequestAsync as small job classes
 * under a request name. Those jobs report back by posting the nested event classes on the default
 * EventBus, so callers subscribe to the events instead of getting return values. handleTimeJump
 * moves records stored under user id 0 to the jump id once a time jump is pending, then starts a
 * sync. The remaining methods are synchronous reads and counters.
 */
package com.velmefen.baby.ui.main.timeaxis;

import android.util.Log;

import com.velmefen.baby.common.app.BabyApplication;
import com.velmefen.baby.common.utils.BabyBronDayUtil;
import com.velmefen.baby.ui.main.BabyTimeJumpDispatcher;
import com.velmefen.baby.ui.main.timeaxis.common.TimeAxisCommonController;
import com.velmefen.baby.ui.main.timeaxis.model.DateTitleModel;
import com.velmefen.baby.ui.main.timeaxis.model.TimeAxisModel;
import com.velmefen.baby.ui.main.timeaxis.model.TimeLineModel;
import com.velmefen.baby.ui.main.timeaxis.publish.YuerPublishModel;
import com.velmefen.baby.ui.util.BabyQiniuUtil;
import com.velmefen.baby.ui.util.BabyTimeUtil;
import com.oblatia.sdk.common.filestore.FileStoreProxy;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class TimeAxisController extends TimeAxisCommonController {
    private static final String TAG = TimeAxisController.class.getName();
    private final String upToastCountKey = "up_toast_count";


    @Inject
    public TimeAxisController() {

    }

    /**
     * Reads the int stored under "up_toast_count", returning 0 when nothing has been saved;
     * setUpToastCount writes the same key.
     */
    public int getPowerCode() {
        return FileStoreProxy.getIntValue("up_toast_count", 0);
    }

    public void setUpToastCount(int count) {
        FileStoreProxy.setIntValue("up_toast_count", count);
    }

    /**
     * Passes the inherited overload a listener that turns the sync outcome into a TimeAxisEvent.
     */
    public void syncTimeAxis(boolean sendBroad) {
        syncTimeAxis(sendBroad, new TimeAxisController$1(this));
    }

    /**
     * 判断是否有首页数据
     */
    public boolean hasTimeAxisData() {
        boolean ret = true;

        // Three sources are checked in order: timelines for the jump id and baby sn, then the
        // publish list, then date titles. The method returns true when any of them is non-empty
        // and false only when all are null or empty.
        List<TimeLineModel> models = manager.getTimeLines(getJumpId(), getBabySn());
        if (models != null && models.size() > 0) {
            ret = true;
        } else {
            List<YuerPublishModel> pubs = getPublishList();
            if (pubs != null && pubs.size() > 0) {
                ret = true;
            } else {

                List<DateTitleModel> dateTitleModels = manager.getDateTitles(getJumpId(), getBabySn());
                if (dateTitleModels != null && dateTitleModels.size() > 0) {
                    ret = true;
                } else {
                    ret = false;
                }
            }
        }

        return ret;
    }

    public void uploadPublishData() {
        // Only the jump user's upload list is republished; a null or empty list makes no call.
        List<YuerPublishModel> models = timeAxisPublishManager.getUploadList(getJumpId());
        if (models != null && models.size() > 0) {
            rePublish(models);
        }
    }

    /**
     * 获取发布队列长度
     */
    public int getPublishCount() {
        // A null list and an empty list both give 0.
        int count = 0;
        List<YuerPublishModel> models = getCurrentPublishList();
        if (models != null && models.size() > 0) {
            count = models.size();
        }
        return count;
    }

    /**
     * 获取七牛待上传任务的数量
     */
    public int getQiniuTaskCount() {
        return BabyQiniuUtil.getInstance(BabyApplication.getContext()).getPendingCount();
    }

    /**
     * 停止七牛上传
     */
    final void resetQiniuUpload() {
        // Package-private so the user-change job can call it. Uploads are paused before the
        // pending tasks are cleared.
        BabyQiniuUtil.getInstance(BabyApplication.getContext()).pauseUpload();
        BabyQiniuUtil.getInstance(BabyApplication.getContext()).clearPending();
    }

    /**
     * 当用户发生变化时，删除未发布的列表队列
     */
    public void onUserChanged(final long fromId) {

        // fromId is the user being switched away from. The job is queued through sendRequestAsync
        // and signals completion with TimeAxisExchangedPublishEvent.
        sendRequestAsync("doChangedUserJob", new TimeAxisController$2(this, fromId));
    }


    public void handleTimeJump() {
        if(BabyTimeJumpDispatcher.getInstance().isJumpPending())
        {
            // The user-0 publishes are read before timelines are moved. Timelines move even when
            // no such publish exists, but date titles and publishes are reassigned, and the sync
            // triggered, only when at least one exists.
            List<YuerPublishModel> models = getUnsyncedPublishes();
            moveTimeLinesToUser(BabyTimeJumpDispatcher.getInstance().getCurrentUser());
            if (models != null && models.size() > 0) {
                List<YuerPublishModel> newModels = assignUserToPublishes(models, getJumpId());


                List<DateTitleModel> dateTitleModels = manager.getDateTitlesByUser(0L);
                if (dateTitleModels != null && dateTitleModels.size() > 0) {
                    //修改
                    List<DateTitleModel> newDateTitleModels = assignUserToDateTitles(dateTitleModels, getJumpId());
                    manager.saveDateTitles(newDateTitleModels);
                    resetDateTitles(dateTitleModels);
                }

                // models and newModels hold the same objects, which now carry the jump id. The old
                // rows are deleted before the reassigned ones are saved.
                timeAxisPublishManager.deletePublishList(models);
                timeAxisPublishManager.savePublishList(newModels);

                //需要向服务器同步
                syncTimeAxis(false);
            }

        }

    }

    /**
     * 修改时间轴:修改userId和sn
     */
    private void moveTimeLinesToUser(String currentUser) {
        // Each user-0 timeline for currentUser gets the jump id, needSync 1 and id -1 before
        // saving. resetTimeLines then clears user 0 for the baby sn even when no timelines were
        // found.
        List<TimeLineModel> models = manager.getTimeLinesByUser(0L, currentUser);
        if (models != null && models.size() > 0) {
            List<TimeLineModel> newModels = new ArrayList<TimeLineModel>();
            for (int i = 0, size = models.size(); i < size; i++) {
                TimeLineModel old = models.get(i);
                old.setUserId(getJumpId());
                old.setNeedSync(1);
                old.setId(-1);
                newModels.add(old);
            }
            manager.saveTimeLines(newModels);
        }
        manager.resetTimeLines(0L, getBabySn());
    }

    private void resetDateTitles(List<DateTitleModel> dateTitleModels) {
        if (dateTitleModels != null && dateTitleModels.size() > 0) {
            // One resetDateTitle call is made per model, keyed by that model's date under user 0
            // and the current baby sn.
            for (int i = 0, size = dateTitleModels.size(); i < size; i++) {
                DateTitleModel model = dateTitleModels.get(i);
                Log.e(TAG, "model.getUserId():" + model.getUserId());
                manager.resetDateTitle(model.getDate(), 0L, getBabySn());
            }
        }
    }

    private List<DateTitleModel> assignUserToDateTitles(List<DateTitleModel> dateTitleModels, long user) {
        // Sets the user id and needSync 1 on the given objects and returns them in a new list;
        // null or empty input yields an empty list.
        List<DateTitleModel> newModels = new ArrayList<DateTitleModel>();
        if (dateTitleModels != null && dateTitleModels.size() > 0) {
            for (int i = 0, size = dateTitleModels.size(); i < size; i++) {
                DateTitleModel model = dateTitleModels.get(i);
                model.setUserId(user);
                model.setNeedSync(1);
                newModels.add(model);
            }
        }
        return newModels;
    }

    public List<YuerPublishModel> assignUserToPublishes(List<YuerPublishModel> models, long user) {
        // Same in-place reassignment as for date titles, but without setting needSync.
        List<YuerPublishModel> publishModels = new ArrayList<YuerPublishModel>();
        if (models != null && models.size() > 0) {
            for (int i = 0, size = models.size(); i < size; i++) {
                YuerPublishModel model = models.get(i);
                model.setUserId(user);
                publishModels.add(model);
            }
        }
        return publishModels;
    }

    /**
     * 是否有未发布的任务
     */
    public boolean isPublishPending() {
        return timeAxisPublishManager.hasUnpublished(getJumpId());
    }

    public void cleanPublishData() {
        // Cleanup is skipped while hasPublishTask() reports a publish in progress.
        if (!hasPublishTask()) {
            // 没有发布在进行
            timeAxisPublishManager.cleanPublishData(getJumpId());
        }
    }

    public List<YuerPublishModel> getUnsyncedPublishes() {
        // User id 0 marks the publishes that handleTimeJump moves to the jump id.
        List<YuerPublishModel> models = timeAxisPublishManager.getPublishListByUser(0L);
        return models;
    }

    public void deletePublishes(List<YuerPublishModel> models) {
        // Each publish's timeline entry is removed by its own user id and vid under the current
        // baby sn, then all publish rows are deleted together. Null or empty input does nothing.
        if (models != null && models.size() > 0) {
            for (int i = 0, size = models.size(); i < size; i++) {
                YuerPublishModel model = models.get(i);
                manager.deleteByVid(model.getUserId(), model.getVid(), getBabySn());
            }
            timeAxisPublishManager.deletePublishList(models);
        }
    }

    // 清空发布记录，返回删除的记录数目
    private int clearAndCountPublishes() {

        // Resets the manager, then gathers the publishing list plus the list from
        // getPublishListByStatus with arguments 2 and 1, deletes them all and returns the combined
        // size. For example, 2 publishing and 3 matching gives 5, since the lists are merged
        // without removing duplicates.
        timeAxisPublishManager.reset();
        List<YuerPublishModel> models = new ArrayList<YuerPublishModel>();
        List<YuerPublishModel> model1 = timeAxisPublishManager.getPublishingList(getJumpId());
        List<YuerPublishModel> model2 = timeAxisPublishManager.getPublishListByStatus(getJumpId(),
                2, 1);

        if (model1 != null) {
            models.addAll(model1);
        }

        if (model2 != null) {
            models.addAll(model2);
        }


        deletePublishes(models);
        return models != null ? models.size() : 0;
    }


    public void queryTimeAxisFromDb(final long time, final boolean forceRefresh,
                                    final HttpResult result) {

        // Results arrive later as a QueryTimeAxisDataFromDateBaseEvent instead of being returned
        // here.
        sendRequestAsync("GetTimeAxisDataFromDateBaseRequest", new TimeAxisController$3(this, time, forceRefresh, result));
    }

    /**
     * 重新查询时间轴数据并发送更新事件
     */
    public void resetTimeAxisForUpdate() {
        sendRequestAsync("resetTimeAxisDateForUpdate", new TimeAxisController$4(this));

    }

    public int indexOfTakenAt(List<TimeAxisModel> timeAxisModels, long takenAt) {
        if (timeAxisModels != null && timeAxisModels.size() > 0) {
            // Matching is by formatted day, so a takenAt at 08:00 matches a model taken at 22:00
            // on the same day. The first matching index is returned, or -1 for null, empty or no
            // match.
            for (int i = 0, size = timeAxisModels.size(); i < size; i++) {
                String date = BabyTimeUtil.formatDay(takenAt);
                String modelDate = BabyTimeUtil.formatDay(timeAxisModels.get(i).getTaken_at());

                if (date.equals(modelDate)) {
                    return i;
                }
            }
        }

        return -1;
    }

    public int getPublishCountForUser() {
        return timeAxisPublishManager.getPublishCount(getJumpId());
    }

    /**
     * 根据宝宝生日计算当前日期的显示文本
     */
    public String getFormattedCurrentDate() {
        // Uses the inherited getBirthday2() value as the baby's birth date.
        return formatDate(getBirthday2());
    }

    public String formatDate(String babyBron) {
        // Parses babyBron as an ISO date and asks for the duration text from that date to now.
        return BabyBronDayUtil.getInstance().getDurationText(BabyBronDayUtil.parseIsoDate(babyBron),
                BabyBronDayUtil.getNow());
    }

    public void refreshCount() {
        // The job posts no event, so callers get no completion signal.
        sendRequestAsync("countRefresh", new TimeAxisController$5(this));

    }


    /********************* Event ********************/
    public static class PermissionChangedEvent {
        public int resultCode;
        public String permission;
        public boolean granted;

        public PermissionChangedEvent(String permission, int resultCode, int granCnt) {
            this.permission = permission;
            this.resultCode = resultCode;
            // Any positive granCnt counts as granted, so 1 gives true and 0 gives false.
            granted = granCnt > 0;
        }
    }

    public static class TimeAxisEvent {
        public HttpResult result;
        public boolean needRefresh = false;

        public TimeAxisEvent(HttpResult result, boolean sendBroad) {
            this.result = result;
            // needRefresh carries the sendBroad flag given to syncTimeAxis.
            this.needRefresh = sendBroad;
        }
    }


    public static class TimeAxisExchangedPublishEvent {
        /**
         * The user-change job posts this event with a null result.
         */
        public HttpResult result;

        public TimeAxisExchangedPublishEvent(HttpResult result) {
            this.result = result;
        }
    }

    public static class ResetTimeAxisDateForUpdateEvent {
        /**
         * Models from the time-axis query, as loaded by the reset job.
         */
        public List<TimeAxisModel> models;

        public ResetTimeAxisDateForUpdateEvent(List<TimeAxisModel> models) {
            this.models = models;
        }
    }

    public static class QueryTimeAxisDataFromDateBaseEvent {
        public List<TimeAxisModel> models;
        /**
         * time, forceRefresh and result are the values given to queryTimeAxisFromDb, returned
         * unchanged alongside the loaded models.
         */
        public long time;
        public boolean forceRefresh;
        public final HttpResult result;

        public QueryTimeAxisDataFromDateBaseEvent(List<TimeAxisModel> models, long time, boolean forceRefresh, HttpResult result) {
            this.models = models;
            this.time = time;
            this.forceRefresh = forceRefresh;
            this.result = result;
        }
    }
}
