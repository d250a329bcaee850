/*
 * Data handling for the upload screen on top of TimeAxisController, using the superclass's
 * timeAxisPublishManager, manager and getUserId2. sortLoadPics reads the queue inside a task given
 * to submitLocalTask, groups it by status and posts a LoadPicEven on the default EventBus. The
 * status codes it reads and writes are 1 uploading, 0 failed and 4 not started. deletePhoto clears
 * a photo from the publish records, timeline images and timeline, then refreshes the event and
 * posts an album change. timeLineManager is set by the injection adapter after construction.
 */
package com.velmefen.baby.ui.main.timeaxis.upload;

import com.velmefen.baby.controller.TimeAxisController;
import com.velmefen.baby.manager.TimeLineManager;
import com.velmefen.baby.ui.main.timeaxis.model.TimeLineModel;
import com.velmefen.baby.ui.main.timeaxis.publish.YuerPublishModel;
import com.velmefen.baby.ui.utils.BabyTimeUtil;
import com.oblatia.pregnancy.middleware.event.AlbumModelChangeEvent;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * 添加照片上传数据处理类
 */
public class PhotoUploadController extends TimeAxisController {

    @Inject
    public PhotoUploadController() {}

    @Inject
    TimeLineManager timeLineManager;

    /**
     * Each sortLoadPics run posts fresh lists, so subscribers may keep them.
     */
    public static class LoadPicEven {
        public List<YuerPublishModel> uploadingModels;
        public List<YuerPublishModel> failedModels;
        public List<YuerPublishModel> waitingModels;
        public int state;//0:有上传中或全部为空,1:无上传中、无未开始、有失败,2:无上传中、有未开始

        public LoadPicEven(List<YuerPublishModel> uploadingModels, List<YuerPublishModel> failedModels,
                           List<YuerPublishModel> waitingModels, int state) {
            this.uploadingModels = uploadingModels;
            this.failedModels = failedModels;
            this.waitingModels = waitingModels;
            this.state = state;
        }
    }

    /**
     * 获得要发布的照片列表
     *
     * @param timeId
     * @return
     */
    public List<YuerPublishModel> getPublishModels(long timeId) {
        return timeAxisPublishManager.queryPublishList(timeId);
    }

    /**
     * 照片按状态分组：<br>
     * 状态1：上传中（uploadingModels），状态0：上传失败（failedModels），
     * 状态4：未开始（waitingModels）<br>
     * 分组结果通过EventBus发送
     */
    public void sortLoadPics() {
        submitLocalTask("getAllLoadPicListForSort", new HttpRunnable() {
            @Override
            public void run() {
                // The current user id is passed as the timeId argument.
                List<YuerPublishModel> publishModels = getPublishModels(getUserId2());

                List<YuerPublishModel> uploadingModels = new ArrayList<>();
                List<YuerPublishModel> failedModels = new ArrayList<>();
                List<YuerPublishModel> waitingModels = new ArrayList<>();

                // A null result leaves all three lists empty and state 0.
                if (publishModels != null) {
                    for (int i = 0; i < publishModels.size(); i++) {
                        if (publishModels.get(i).getStatus() == 1) {
                            uploadingModels.add(publishModels.get(i));
                        } else if (publishModels.get(i).getStatus() == 0) {
                            failedModels.add(publishModels.get(i));
                        } else if (publishModels.get(i).getStatus() == 4)
                            waitingModels.add(publishModels.get(i));
                    }
                }

                // Waiting is checked before failed: 0 uploading, 2 waiting and 3 failed gives
                // state 2, and any uploading item keeps state 0. Statuses other than 0, 1 and 4
                // fall into no group.
                int state = 0;
                if (uploadingModels.size() <= 0) {
                    if (waitingModels.size() > 0)
                        state = 2;
                    else if (failedModels.size() > 0)
                        state = 1;

                }

                EventBus.getDefault().post(new LoadPicEven(uploadingModels, failedModels, waitingModels, state));
            }
        });
    }

    /**
     * 删除照片及相关记录
     *
     * @param userId
     * @param ymd
     * @param vid
     */
    public void deletePhoto(long userId, String ymd, long vid) {
        // The publish deletes use the userId argument, while deleteImagesByVid uses getUserId2().
        timeAxisPublishManager.deleteYuerByVid(userId, vid);
        timeLineManager.deleteImagesByVid(getUserId2(), ymd, vid);
        timeAxisPublishManager.deleteYuerByBabyVid(userId, ymd, vid);
        // The timeline record is read before deleteTimeLineByVid runs, since its event id and
        // photo id are needed afterwards.
        TimeLineModel photoModel = getTimeLineByVid(userId, vid);
        deleteTimeLineByVid(userId, vid, ymd);
        // With no timeline record only the local deletions happen: no refresh, no deleteDayPhoto
        // call and no album event.
        if (photoModel != null) {
            manager.refreshTimeAxisEvent(userId, ymd, photoModel.getEvent_id());
            getPregnancyStub().deleteDayPhoto(getUserId2(), photoModel.getId());

            Map<String, Object> obj = new HashMap<String, Object>();
            obj.put("delete", photoModel.getId());
            // The event is keyed by taken_at truncated to the day, and its map carries "delete"
            // mapped to the photo id.
            String ymdhm = String.valueOf(BabyTimeUtil
                    .truncateToDay(photoModel.getTaken_at()));
            EventBus.getDefault().post(new AlbumModelChangeEvent(ymdhm, obj));
        }
    }

    /**
     * Sets the items to uploading (1), or to not started (4) while they wait for WiFi, saves them
     * and returns them in a new list.
     */
    public List<YuerPublishModel> updateModelStatus(List<YuerPublishModel> models, boolean waitForWifi) {
        // Changes the caller's model objects in place; the returned list holds those same objects,
        // so later changes show through both lists.
        for (YuerPublishModel model : models) {
            model.setStatus(waitForWifi ? 4 : 1);
        }
        timeAxisPublishManager.updateYuerList(models);
        return new ArrayList<YuerPublishModel>(models);
    }

    public List<YuerPublishModel> getCurrentPublishModels() {
        // Queries through queryAllYuer by user, whereas sortLoadPics goes through
        // queryPublishList.
        return timeAxisPublishManager.queryAllYuer(getUserId2());
    }
}
