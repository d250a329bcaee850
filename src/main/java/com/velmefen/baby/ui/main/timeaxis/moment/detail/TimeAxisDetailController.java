/*
 * Loads and changes the data behind the timeline detail screens. The query methods and the cache
 * check queue their work through submitLocalTask and report back only by posting an EventBus
 * event, so callers subscribe to GetCommentEvent, GetTimeAxisEvent, ClearCacheEvent or
 * GetTimelineEvent instead of reading a return value. savePhoto instead works through the
 * FrescoPainter callback. isUnsynced and updatePrivacy run on the caller's thread. Data comes from
 * two stores: manager, inherited from TimeMomentController, and timeLineManager, which is
 * injected.
 */
package com.velmefen.baby.ui.main.timeaxis.moment.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.velmefen.baby.app.BabyApplication;
import com.velmefen.baby.event.ClearCacheEvent;
import com.velmefen.baby.event.GetCommentEvent;
import com.velmefen.baby.event.GetTimeAxisEvent;
import com.velmefen.baby.event.GetTimelineEvent;
import com.velmefen.baby.manager.TimeLineManager;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.timeaxis.model.CommentModel;
import com.velmefen.baby.ui.main.timeaxis.model.DateTitleModel;
import com.velmefen.baby.ui.main.timeaxis.model.TimeAxisModel;
import com.velmefen.baby.ui.main.timeaxis.model.TimeLineModel;
import com.velmefen.baby.ui.main.timeaxis.moment.TimeMomentController;
import com.velmefen.baby.ui.utils.BabyUIUtil;
import com.quavolix.frescopainter.FrescoPainter;
import com.quavolix.frescopainter.PainterCallBack;
import com.quavolix.media.player.client.QuavolixPlayerEngine;
import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.sdk.core.FileUtils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class TimeAxisDetailController extends TimeMomentController {

    /**
     * 保存图片到相册
     */
    public void savePhoto(final Context context, String baseUrl) {
        // An empty URL fails at once with a toast, and no image load starts.
        if (StringUtils.isEmpty(baseUrl)) {
            ToastUtils.showToast(context, context.getString(R.string.save_photo_fail));
            return;
        }
        FrescoPainter.getInstance().loadBitmap(baseUrl, null,
                new PainterCallBack() {

                    @Override
                    public void onFail(String baseUrl, Throwable throwable) {
                        ToastUtils.showToast(context, context.getString(R.string.save_photo_fail));
                    }

                    @Override
                    public void onSuccess(String baseUrl, Bitmap bitmap) {
                        // A null bitmap counts as a failure, just like onFail.
                        if (bitmap == null) {
                            ToastUtils.showToast(context, context.getString(R.string.save_photo_fail));
                        } else {
                            if (!FileUtils.hasSdcard()) {// 没有SD卡时无法保存
                                ToastUtils
                                        .showToast(context, context.getString(R.string.please_put_sdcard));
                                return;
                            }
                            ToastUtils
                                    .showToast(context, context.getString(R.string.save_into_photo_album));
                            PhotoController.getInstance(context).saveToAlbum(context, bitmap);
                        }
                    }
                });
    }

    public void queryComments(final String key, final long timelineId) {
        submitLocalTask("queryCommentFromDB", new Runnable() {

            @Override
            public void run() {
                List<CommentModel> list = manager.queryComments(timelineId);
                // The caller's key and timelineId come back in the event so that a subscriber can
                // match the reply to its request.
                EventBus.getDefault().post(new GetCommentEvent(key, timelineId, false, list));
            }
        });
    }

    public void queryTimeAxis(final long eventId) {
        submitLocalTask("queryTimeAxisFromDB", new Runnable() {

            @Override
            public void run() {
                TimeAxisModel model = manager.queryTimeAxisByEvent(getUserId2(), eventId);
                // A missing record skips the title step, and the event still goes out with a null
                // model, so subscribers must handle null.
                if (model != null) {
                    DateTitleModel dateTitleModel = getLocalDateTitle(model.getDay(),
                            model.getEvent_id());
                    if (dateTitleModel != null) {
                        // Only a local date title with needSync equal to 1 replaces the stored
                        // title. Any other value keeps the title that came from the query.
                        if (dateTitleModel.getNeedSync() == 1) {
                            model.setTitle(dateTitleModel.getTitle());
                        }
                    }
                }
                EventBus.getDefault().post(new GetTimeAxisEvent(model));
            }
        });
    }

    public void clearVideoCacheIfNeeded() {
        submitLocalTask("judgeVideoCache", new Runnable() {

            @Override
            public void run() {
                File cacheVideoPath = QuavolixPlayerEngine.Instance().getRootCache();
                if (cacheVideoPath != null && cacheVideoPath.exists()) {
                    double size = BabyUIUtil.computeFileSizeMb(cacheVideoPath);
                    // The cache is cleared when it reaches 500 MB. Below that, it is cleared when
                    // free space is 1024 MB or less. For example, a 200 MB cache with 800 MB free
                    // is cleared, while the same cache with 2000 MB free is kept.
                    if (size >= 500) {
                        QuavolixPlayerEngine.Instance().clearCache();
                    } else {
                        File sdcardFile = Environment.getExternalStorageDirectory();
                        float sdcardRemainSize = BabyUIUtil.getAvailableSpaceMb(
                                BabyApplication.getContext(), sdcardFile);
                        if (sdcardRemainSize <= 1024) {
                            QuavolixPlayerEngine.Instance().clearCache();
                        }
                    }
                }
                // ClearCacheEvent is posted even when the cache directory is missing or nothing
                // was cleared.
                EventBus.getDefault().post(new ClearCacheEvent());
            }
        });
    }

    public void queryVideoTimeLine(final long eventId) {
        submitLocalTask("queryVideoTimeLineByEventId", new Runnable() {

            @Override
            public void run() {
                TimeLineModel model = timeLineManager.queryByEventId(getUserId2(), getActiveBabyIdString(), eventId);
                // When no row matches, the playing URL is set to null and the event carries a null
                // model.
                setPlayingVideoUrl(model != null ? model.getVideo_url() : null);
                EventBus.getDefault().post(new GetTimelineEvent(model));
            }
        });
    }

    /**
     * 是否未同步
     */
    public boolean isUnsynced(long eventId) {
        // Returns true when any row of the event still needs sync, or when the event has no rows
        // at all. For example, counts of 0 and 3 give false, and counts of 0 and 0 give true.
        return timeLineManager.countNeedSyncByEvent(getUserId2(), getActiveBabyIdString(), eventId) > 0
                || timeLineManager.countByEvent(getUserId2(), getActiveBabyIdString(), eventId) == 0;
    }

    /**
     * Filled through the injection adapter's injectMembers.
     */
    @Inject
    protected TimeLineManager timeLineManager;

    /**
     * 更新本地时间轴事件和明细隐私属性
     */
    public int updatePrivacy(long eventId, TimeAxisModel model) {
        // An eventId below 1 or a null model returns 0 without touching either store.
        int result = 0;
        if (eventId >= 1 && model != null) {
            // 查询该事件下的明细数据
            List<TimeLineModel> lines = timeLineManager.queryEventTimeLinesFrom(getUserId2(), getActiveBabyIdString(), eventId, -1);
            if (lines != null && lines.size() > 0) {
                for (TimeLineModel line : lines) {// 明细的隐私权限rule跟父事件一致
                    line.setIs_private(model.getRule());
                }
                // The rows are written back only when the query returned at least one.
                timeLineManager.updatePrivacy(getUserId2(), getActiveBabyIdString(), eventId, lines);
            }
            // The event rule is updated even when no detail rows were found. The return value is
            // the count that this update reports.
            result = manager.updateTimeAxisRule(model, getUserId2(), getActiveBabyIdString(), eventId);
        }
        return result;
    }

}
