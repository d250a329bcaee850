package com.velmefen.baby.controller;

import com.velmefen.baby.app.API;
import com.velmefen.baby.app.BabyApplication;
import com.velmefen.baby.data.AlbumFuncItem;
import com.velmefen.baby.data.VideoLastPosDo;
import com.velmefen.baby.event.CloudMonthEvent;
import com.velmefen.baby.event.CloudPhotoEvent;
import com.velmefen.baby.event.CommentDelResultEvent;
import com.velmefen.baby.event.CommentSubmitEvent;
import com.velmefen.baby.event.GetCommentEvent;
import com.velmefen.baby.event.GetShareIdEvent;
import com.velmefen.baby.event.LoadTimeAxisResult;
import com.velmefen.baby.event.PrintTimeLineListEvent;
import com.velmefen.baby.event.QueryTimeAxisAllDataEvent;
import com.velmefen.baby.event.QueryTimeAxisDataFromDateEvent;
import com.velmefen.baby.event.RebuildTimeAxisEvent;
import com.velmefen.baby.event.RefreshTimeAxisEvent;
import com.velmefen.baby.event.UploadGuideEvent;
import com.velmefen.baby.service.TimeSyncService;
import com.velmefen.baby.ui.main.timeaxis.model.AlbumLineModel;
import com.velmefen.baby.ui.main.timeaxis.model.CloudPhotoModel;
import com.velmefen.baby.ui.main.timeaxis.model.CommentModel;
import com.velmefen.baby.ui.main.timeaxis.model.DateTitleModel;
import com.velmefen.baby.ui.main.timeaxis.model.PicEventModel;
import com.velmefen.baby.ui.main.timeaxis.model.TimeAxisModel;
import com.velmefen.baby.ui.main.timeaxis.model.TimeLineModel;
import com.velmefen.baby.ui.main.timeaxis.model.UploadInstructionModel;
import com.velmefen.baby.ui.main.timeaxis.publish.TimeAxisPublishActivity;
import com.velmefen.baby.ui.main.timeaxis.publish.YuerPublishModel;
import com.velmefen.baby.ui.utils.BabyFileUploadUtil;
import com.velmefen.baby.ui.utils.BabyTimeUtil;
import com.velmefen.baby.ui.utils.YuerJSONUtil;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.framework.ui.photo.model.BucketModel;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * 时光轴首页及其子页面（发布、详情、大事件、提醒、云相册、打印）共用的控制器：
 * 分页请求时光轴并存入本地、从本地分页读取、评论、分享、上传队列状态、视频播放位置、云相册和打印数据。
 * 结果经 EventBus 发给页面。
 */
public class TimeAxisController extends TimeAxisCommonController {

    /**
     * 时光轴数据的加载方式。
     */
    public enum TimeAxisLoadType {
        /** 从服务器拉取首页 */
        NET_REFRESH,
        /** 翻页加载更多 */
        LOAD_MORE,
        /** 只读本地数据库 */
        LOCAL_UPDATE
    }

    /**
     * 时光轴分页请求的参数：cursor 为 last_day，keyword 为 last_created_at，pageSize 为 last_id，
     * pageIndex 为每页条数，flag 为是否只取大事件（big_event）。
     */
    public static class EventsRequestParams {
        public int babyId;
        public String birthday;
        /** last_day */
        public String cursor = "0";
        /** last_created_at */
        public String keyword = "0";
        /** last_id */
        public int pageSize;
        /** page_size */
        public int pageIndex = 10;
        /** big_event */
        public int flag;
        /** 服务器保存的翻页位置（last_day） */
        public String eventId = "0";
        /** 服务器保存的翻页位置（last_created_at） */
        public String timestamp = "0";

        public static class Builder {
            private final EventsRequestParams params = new EventsRequestParams();

            public Builder babyId(int babyId) {
                params.babyId = babyId;
                return this;
            }

            public Builder birthday(String birthday) {
                params.birthday = birthday;
                return this;
            }

            public Builder day(String day) {
                params.cursor = day;
                return this;
            }

            public Builder createdAt(String createdAt) {
                params.keyword = createdAt;
                return this;
            }

            public Builder eventId(String eventId) {
                params.eventId = eventId;
                return this;
            }

            public Builder timestamp(String timestamp) {
                params.timestamp = timestamp;
                return this;
            }

            public Builder sequence(int sequence) {
                params.pageSize = sequence;
                return this;
            }

            public Builder pageSize(int pageSize) {
                params.pageIndex = pageSize;
                return this;
            }

            public Builder setLowerBound(String lowerBound) {
                params.cursor = lowerBound;
                return this;
            }

            public Builder setUpperBound(String upperBound) {
                params.keyword = upperBound;
                return this;
            }

            public Builder setOffset(int offset) {
                params.pageSize = offset;
                return this;
            }

            public Builder setPageSize(int pageSize) {
                params.pageIndex = pageSize;
                return this;
            }

            public Builder setType(int type) {
                params.flag = type;
                return this;
            }

            public EventsRequestParams build() {
                return params;
            }
        }
    }

    private static final String KEY_UPLOAD_GUARD_HIDDEN = "time_axis_upload_guard_hidden";
    private static final String TODAY_PATTERN = "yyyyMMdd";

    /** 网络切换时暂停的上传队列，wifi 恢复或重置后清除 */
    private static boolean uploadPaused;

    /** 正在播放的视频地址，用于保存播放进度 */
    private String playingVideoUrl;

    @Inject
    public TimeAxisController() {
        super();
    }

    /* ------------------------------ 首页时光轴 ------------------------------ */

    /**
     * 从服务器请求一页时光轴并存入本地，然后发出 LoadTimeAxisResult，页面据此从本地读出这一页。
     */
    public void requestTimeAxisEvents(final EventsRequestParams params) {
        submitNetworkTask("request-time-axis-events", new HttpRunnable() {
            @Override
            public void run() {
                String babyId = params.babyId > 0 ? String.valueOf(params.babyId) : getActiveBabyIdString();
                HttpResult result = manager.fetchTimeLineHomepage(getHttpHelper(), babyId, params.cursor,
                        params.keyword, params.pageSize, params.pageIndex, params.flag);
                long day = 0;
                try {
                    day = Long.parseLong(params.cursor);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                String babySn = getActiveBabyInfoDO2() != null ? getActiveBabyInfoDO2().getBaby_sn() : "";
                List<TimeAxisModel> list = manager.parseTimeAxisResult(result, getUserId2(), day, babyId, babySn,
                        false, false, getRoleMode2(), 0, 0);
                TimeAxisLoadType loadType = day == 0 ? TimeAxisLoadType.NET_REFRESH : TimeAxisLoadType.LOAD_MORE;
                EventBus.getDefault().post(new LoadTimeAxisResult(params.cursor, params.keyword, params.pageSize,
                        list == null ? -1 : list.size(), loadType));
            }
        });
    }

    /**
     * 未登录且没有宝宝信息时只显示本地已有的时光轴（通常为空）。
     */
    public void loadEmptyTimeAxis(final EventsRequestParams params) {
        loadTimeAxis(params.cursor, params.keyword, params.pageSize, TimeAxisLoadType.NET_REFRESH, true);
    }

    /**
     * 从本地读一页时光轴，结果经 QueryTimeAxisDataFromDateEvent 发出：createdAt 为 "0" 时为首页；
     * useCache 为 false 时先向服务器请求这一页。
     */
    public void loadTimeAxis(final String day, final String createdAt, final int sequence,
                             final TimeAxisLoadType loadType, boolean useCache) {
        if (!useCache) {
            requestTimeAxisEvents(new EventsRequestParams.Builder().day(day).createdAt(createdAt)
                    .sequence(sequence).build());
            return;
        }
        submitLocalTask("load-time-axis", new Runnable() {
            @Override
            public void run() {
                List<TimeAxisModel> list = manager.queryTimeAxesPageFiltered(getUserId2(), getActiveBabyIdString(),
                        getRoleMode2(), day, createdAt, sequence, 0);
                int count = list != null && list.size() > 0 ? list.size()
                        : NetWorkStatusUtils.isNetworkAvailable(BabyApplication.getContext()) ? 0 : -1;
                long page = "0".equals(createdAt) ? 0 : 1;
                EventBus.getDefault().post(new QueryTimeAxisDataFromDateEvent(list, day, page, sequence, count, loadType));
            }
        });
    }

    /**
     * 读本地缓存的时光轴：all 为 true 时读出本地游标之后的全部（含刚发布的），否则读首页。
     */
    public void queryAllTimeAxisCache(final boolean all) {
        submitLocalTask("query-all-time-axis-cache", new Runnable() {
            @Override
            public void run() {
                List<TimeAxisModel> list = manager.queryTimeAxesPageFiltered(getUserId2(), getActiveBabyIdString(),
                        getRoleMode2(), "0", all ? "-1" : "0", 0, 0);
                EventBus.getDefault().post(new QueryTimeAxisAllDataEvent(list, list != null && list.size() > 0 ? 1 : 0));
            }
        });
    }

    /** 服务器下一页的 last_day，"0" 表示没有更多 */
    public String getUploadCursor() {
        return manager.getLastDay(getUserId2(), getActiveBabyIdString());
    }

    /** 服务器保存的翻页位置 last_day */
    public String getUploadExtra() {
        return manager.getLastDay(getUserId2(), getActiveBabyIdString());
    }

    /** 服务器保存的翻页位置 last_created_at */
    public String getLastTimestamp() {
        String createdAt = manager.getLastCreatedAt(getUserId2(), getActiveBabyIdString());
        return StringUtils.isEmpty(createdAt) ? "0" : createdAt;
    }

    /** 服务器保存的翻页位置 last_id */
    public int getUploadRetryCount() {
        return manager.getLastId(getUserId2(), getActiveBabyIdString());
    }

    public TimeAxisModel getTimeAxisModel(long eventId) {
        return manager.queryTimeAxisByEvent(getUserId2(), eventId);
    }

    /**
     * 从本地重新读出一个事件（含图片和评论）并发出 RebuildTimeAxisEvent，首页据此更新这一条。
     */
    public void refreshEvent(final long eventId) {
        submitLocalTask("refresh-event", new Runnable() {
            @Override
            public void run() {
                TimeAxisModel model = getTimeAxisModel(eventId);
                if (model != null) {
                    manager.fillTimeAxisDetails(model, getUserId2(), getActiveBabyIdString(), getRoleMode2());
                    EventBus.getDefault().post(new RebuildTimeAxisEvent(model));
                }
            }
        });
    }

    /** 通知首页重新加载时光轴 */
    public void refreshTimeline() {
        EventBus.getDefault().post(new RefreshTimeAxisEvent());
    }

    public DateTitleModel getLocalDateTitle(long day, long eventId) {
        return manager.queryDateTitle(getUserId2(), getActiveBabyIdString(), day, eventId);
    }

    /**
     * 本地改过且未同步的标题优先于服务器给的标题。
     */
    public String buildDateTitle(long day, long eventId, String title) {
        DateTitleModel local = getLocalDateTitle(day, eventId);
        return local != null && local.getNeedSync() == 1 ? local.getTitle() : title;
    }

    public List<AlbumFuncItem> getAlbumFuncItems() {
        return manager.queryAlbumFuncItems(getUserId2());
    }

    /**
     * 刷新宝宝信息（关注变化、权限变化之后），结果经 UpdateBabyInfoEvent 发出。
     */
    public void updateActiveBaby(int babyId) {
        requestBabyWithMessage(6, "", babyId);
    }

    /* ------------------------------ 上传引导与邀请提示 ------------------------------ */

    public boolean shouldShowUploadGuard() {
        return !FileStoreProxy.getBoolean(KEY_UPLOAD_GUARD_HIDDEN + getUserId2(), false);
    }

    public void hideUploadGuard() {
        FileStoreProxy.setBoolean(KEY_UPLOAD_GUARD_HIDDEN + getUserId2(), true);
    }

    private String today() {
        return new SimpleDateFormat(TODAY_PATTERN, Locale.getDefault()).format(new Date());
    }

    /** 今天还没有提示过邀请亲友 */
    public boolean isInviteTipAllowed() {
        return !today().equals(manager.getLastShowInviteTime(getUserId2(), getActiveBabyIdString()));
    }

    /** 本轮同步已经提示过 */
    public boolean isInviteTipDisabled() {
        return !manager.hasInviteShown(getUserId2(), getActiveBabyIdString());
    }

    public void setInviteTipShowing(boolean showing) {
        manager.setHasInviteShown(getUserId2(), getActiveBabyIdString(), !showing);
    }

    public int getInviteTipIndex() {
        return manager.getInviteShowIndex(getUserId2(), getActiveBabyIdString());
    }

    public void setInviteTipIndex(int index) {
        manager.setInviteShowIndex(getUserId2(), getActiveBabyIdString(), index);
    }

    /**
     * 距上次提示邀请的天数；从未提示过时按 3 天算。
     */
    public int getInviteTipInterval() {
        String last = manager.getLastShowInviteTime(getUserId2(), getActiveBabyIdString());
        if (StringUtils.isEmpty(last)) {
            return 3;
        }
        try {
            Date lastDate = new SimpleDateFormat(TODAY_PATTERN, Locale.getDefault()).parse(last);
            return (int) ((System.currentTimeMillis() - lastDate.getTime()) / (24L * 3600 * 1000));
        } catch (java.text.ParseException e) {
            return 3;
        }
    }

    public void markInviteTipHandled() {
        manager.setLastShowInviteTime(getUserId2(), getActiveBabyIdString(), today());
    }

    public void onTimelineSynced() {
        manager.setLastSyncTimeLineTime(getUserId2(), getActiveBabyIdString(), today());
    }

    /* ------------------------------ 上传队列 ------------------------------ */

    public boolean isUploadPaused() {
        return uploadPaused || BabyFileUploadUtil.getInstance(BabyApplication.getContext()).isPaused();
    }

    /** 断网或非 wifi 时暂停：上传中的条目回到排队状态 */
    public void pauseUpload() {
        uploadPaused = true;
        markQueued();
    }

    public void resetPauseState() {
        uploadPaused = false;
    }

    public boolean isUploading() {
        return timeAxisPublishManager.hasPendingYuer(getUserId2());
    }

    public int getPausedCount() {
        List<?> list = timeAxisPublishManager.queryTempByStatus(getUserId2(), 1);
        return list == null ? 0 : list.size();
    }

    public int getUploadingCount() {
        return timeAxisPublishManager.countTempUploading(getUserId2());
    }

    /** 某个事件下还未上传完成的条目数 */
    public int getUploadingCount(long eventId) {
        List<YuerPublishModel> list = manager.queryPublishesByEvent(getUserId2(), getActiveBabyIdString(), eventId);
        int count = 0;
        if (list != null) {
            for (YuerPublishModel model : list) {
                if (model.getStatus() != 2) {
                    count++;
                }
            }
        }
        return count;
    }

    /** 还未上传完的条目数 */
    public int getPublishStatus() {
        return getAllTempCount() - getCompletedTempCount();
    }

    /** wifi 连上后继续等待 wifi 的上传 */
    public void onWifiConnected() {
        resetPauseState();
        republish(getPendingYuerList());
    }

    /** 保存发布后确保同步服务在运行，由它接着上传 */
    public void startUploadPublish() {
        TimeSyncService.startTimeSyncService(BabyApplication.getContext());
    }

    /** 孕照订单提交后上传保存在草稿中的时光轴 */
    public void startTimelineUpload() {
        republish(getPendingYuerList());
    }

    /** 切换账号前停下上传，把正在上传的条目放回临时队列，等切换后归到新账号 */
    public void onSwitchAccountWhenUpload(List<YuerPublishModel> list) {
        BabyFileUploadUtil.getInstance(BabyApplication.getContext()).pause();
        if (list != null && list.size() > 0) {
            timeAxisPublishManager.copyToTemp(list, false);
        }
    }

    /* ------------------------------ 评论 ------------------------------ */

    /** 文字评论先存本地，待同步 */
    public void addTextComment(CommentModel comment) {
        comment.setCur_user_id(getUserId2());
        comment.setBaby_id(getActiveBabyIdString());
        comment.setIs_delete(0);
        comment.setNeedSync(1);
        if (comment.getTimestamp() == 0) {
            comment.setTimestamp(System.currentTimeMillis());
        }
        manager.saveComment2(comment);
    }

    /**
     * 表情评论每人每个事件只留一个：已有同类表情时不再提交（返回 false），否则换掉别的表情并返回 true。
     */
    public boolean addEmojiComment(CommentModel comment) {
        if (manager.queryPositiveComment(comment.getEvent_id(), comment.getUser_id(), comment.getType()) != null) {
            return false;
        }
        List<CommentModel> others = manager.queryOtherTypeComments(comment.getEvent_id(), comment.getUser_id(),
                comment.getType());
        if (others != null) {
            for (CommentModel other : others) {
                removeLocalComment(other);
            }
        }
        addTextComment(comment);
        return true;
    }

    private void removeLocalComment(CommentModel comment) {
        if (comment.getId() < 1) {
            manager.deleteComment(comment);
        } else {
            comment.setIs_delete(1);
            comment.setNeedSync(1);
            manager.updateCommentDeleteState(comment);
        }
    }

    /** 提交一条评论，结果经 CommentSubmitEvent 发出（content 为发起页面的标记） */
    public void submitComment(final CommentModel comment, final String key) {
        List<CommentModel> list = new ArrayList<CommentModel>();
        list.add(comment);
        postComments(list, getActiveBabyId2(), new OnSyncCommentListener() {
            @Override
            public void onSyncComment(HttpResult result, List<CommentModel> comments) {
                boolean success = result != null && result.isSuccess();
                EventBus.getDefault().post(new CommentSubmitEvent(success,
                        result != null ? result.getErrorMessage() : "", comment, key));
            }
        });
    }

    /**
     * 删除评论：本地先标记删除，有网且评论已在服务器上时同步删除；结果经 CommentDelResultEvent 发出
     * （message 为发起页面的标记）。
     */
    public void deleteComment(final CommentModel comment, boolean netAvailable, final String key) {
        removeLocalComment(comment);
        if (netAvailable && comment.getId() > 0) {
            List<CommentModel> list = new ArrayList<CommentModel>();
            list.add(comment);
            deleteComments(list, getActiveBabyId2(), new OnSyncCommentListener() {
                @Override
                public void onSyncComment(HttpResult result, List<CommentModel> comments) {
                    EventBus.getDefault().post(new CommentDelResultEvent(result != null && result.isSuccess(), comment, key));
                }
            });
        } else {
            EventBus.getDefault().post(new CommentDelResultEvent(true, comment, key));
        }
    }

    /** 读出事件的评论，经 GetCommentEvent 发出 */
    public void requestComments(final String key, final long eventId, final boolean refresh) {
        submitLocalTask("request-comments", new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new GetCommentEvent(key, eventId, refresh, manager.queryComments(eventId)));
            }
        });
    }

    /* ------------------------------ 分享 ------------------------------ */

    /**
     * 向服务器申请事件的分享 id 和分享地址，结果经 GetShareIdEvent 发出。
     */
    public void requestShareId(final String key, final int type, final long eventId, final long timelineId) {
        submitNetworkTask("request-share-id", new HttpRunnable() {
            @Override
            public void run() {
                GetShareIdEvent event = new GetShareIdEvent(key, false, eventId);
                Map<String, String> params = new HashMap<String, String>();
                params.put("baby_id", getActiveBabyIdString());
                params.put("type", String.valueOf(type));
                params.put("event_id", String.valueOf(eventId));
                params.put("timeline_id", String.valueOf(timelineId));
                try {
                    HttpResult result = manager.requestWithoutParse(getHttpHelper(), API.GET_SHARE_ID.getUrl(),
                            API.GET_SHARE_ID.getMethod(), new RequestParams(params));
                    if (result != null && result.isSuccess()) {
                        JSONObject json = new JSONObject(result.getResult().toString());
                        event.message = json.optString("msg");
                        JSONObject data = json.optJSONObject("data");
                        if (json.optInt("code", -1) == 0 && data != null) {
                            event.shareId = data.optString("share_id");
                            event.shareUrl = data.optString("share_url");
                            event.shareTitle = data.optString("share_title");
                            event.shareContent = data.optString("share_content");
                            event.success = true;
                        }
                    } else if (result != null) {
                        event.errorMessage = result.getErrorMessage();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(event);
            }
        });
    }

    /* ------------------------------ 视频播放位置 ------------------------------ */

    public void saveVideoLastPos(String url, int position) {
        if (!StringUtils.isEmpty(url)) {
            manager.saveVideoLastPosition(getUserId2(), getActiveBabyIdString(), url, position);
        }
    }

    public VideoLastPosDo getVideoLastPos(String url) {
        return manager.queryVideoLastPosition(getUserId2(), getActiveBabyIdString(), url);
    }

    public void deleteVideoLastPos(String url) {
        manager.deleteVideoLastPosition(getUserId2(), getActiveBabyIdString(), url);
    }

    public void setPlayingVideoUrl(String url) {
        playingVideoUrl = url;
    }

    /** 保存当前视频的播放位置，播完时从头开始 */
    public void savePlayProgress(int position, int duration) {
        saveVideoLastPos(playingVideoUrl, position >= duration ? 0 : position);
    }

    /* ------------------------------ 日期文字 ------------------------------ */

    /** @param seconds 秒 */
    public String formatDate(long seconds) {
        return BabyTimeUtil.formatSmartDate(seconds);
    }

    /** @param millis 毫秒（相册照片时间） */
    public String getDateText(long millis) {
        return BabyTimeUtil.formatSmartDate(millis / 1000);
    }

    /* ------------------------------ 云相册 ------------------------------ */

    /** 请求有照片的月份，经 CloudMonthEvent 发出 */
    public void requestCloudMonths() {
        submitNetworkTask("request-cloud-months", new HttpRunnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new CloudMonthEvent(manager.fetchCloudMonths(getHttpHelper(), getActiveBabyIdString())));
            }
        });
    }

    /** 请求一个月的云照片，存入本地后经 CloudPhotoEvent 发出 */
    public void requestMonthPhotos(final String month) {
        submitNetworkTask("request-month-photos", new HttpRunnable() {
            @Override
            public void run() {
                List<CloudPhotoModel> photos = null;
                HttpResult result = manager.fetchCloudPhotos(getHttpHelper(), getActiveBabyIdString(), month);
                if (result != null && result.isSuccess()) {
                    try {
                        String data = new JSONObject(result.getResult().toString()).optString("data");
                        photos = YuerJSONUtil.getInstance().parseList(CloudPhotoModel.class, data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (photos != null) {
                    for (CloudPhotoModel photo : photos) {
                        photo.setMonth(month);
                    }
                    manager.replaceCloudPhotos(photos, getActiveBabyIdString(), month);
                } else {
                    photos = getLocalCloudPhotos(month);
                }
                EventBus.getDefault().post(new CloudPhotoEvent(selectPhotosForDisplay(photos)));
            }
        });
    }

    public List<CloudPhotoModel> getLocalCloudPhotos(String month) {
        List<CloudPhotoModel> list = manager.queryCloudPhotos(getActiveBabyIdString(), month);
        return list != null ? list : new ArrayList<CloudPhotoModel>();
    }

    /** 某月已没有照片：从本地记录的月份中去掉 */
    public void saveLocalCloudPhotos(String month) {
        manager.removeCloudMonth(getActiveBabyIdString(), month);
    }

    public void deleteCloudPhotos(String babyId, long eventId, long takenAt) {
        manager.deleteCloudPhotos(babyId, eventId, takenAt);
    }

    /** 去掉已删除的照片，补齐显示用的文字，按拍摄时间从新到旧排 */
    public List<CloudPhotoModel> selectPhotosForDisplay(List<CloudPhotoModel> photos) {
        List<CloudPhotoModel> list = new ArrayList<CloudPhotoModel>();
        if (photos != null) {
            for (CloudPhotoModel photo : photos) {
                if (photo.getIs_delete() == 0) {
                    fillCloudPhotoFields(photo);
                    list.add(photo);
                }
            }
        }
        java.util.Collections.sort(list, new java.util.Comparator<CloudPhotoModel>() {
            @Override
            public int compare(CloudPhotoModel a, CloudPhotoModel b) {
                return Long.compare(b.getTaken_at(), a.getTaken_at());
            }
        });
        return list;
    }

    /** 拍摄时宝宝的年龄、日期文字、视频时长和缩略图 */
    public void fillCloudPhotoFields(CloudPhotoModel photo) {
        photo.setMonth_age(getAgeTextAt(photo.getTaken_at()));
        photo.setCalendar_str(BabyTimeUtil.formatMonthDay(photo.getTaken_at()));
        photo.setVideo_format_time(BabyTimeUtil.formatDuration(photo.getVideo_time()));
        photo.setThumbnail(StringUtils.isEmpty(photo.getLocal_url()) ? photo.getPicture_url() : photo.getLocal_url());
    }

    /**
     * 本地未同步的照片（拍摄时间在 [front, back) 秒之间）按月份（yyyy-MM）分组。
     */
    public TreeMap<String, List<CloudPhotoModel>> groupCloudPhotosByMonth(long front, long back) {
        TreeMap<String, List<CloudPhotoModel>> map = new TreeMap<String, List<CloudPhotoModel>>();
        List<TimeLineModel> timelines = manager.queryTimeLinesToSync(front, back, getActiveBabyIdString());
        if (timelines != null) {
            SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
            for (TimeLineModel timeline : timelines) {
                String month = monthFormat.format(new Date(timeline.getTaken_at() * 1000L));
                CloudPhotoModel photo = new CloudPhotoModel(timeline);
                photo.setMonth(month);
                fillCloudPhotoFields(photo);
                if (!map.containsKey(month)) {
                    map.put(month, new ArrayList<CloudPhotoModel>());
                }
                map.get(month).add(photo);
            }
        }
        return map;
    }

    private Calendar monthStart(String month) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-MM", Locale.getDefault()).parse(month));
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }

    /** @param month yyyy-MM，返回该月第一天 0 点的毫秒数 */
    public long getMonthStartMillis(String month) {
        return monthStart(month).getTimeInMillis();
    }

    /** @param month yyyy-MM，返回下个月第一天 0 点的毫秒数 */
    public long getMonthEndMillis(String month) {
        Calendar calendar = monthStart(month);
        calendar.add(Calendar.MONTH, 1);
        return calendar.getTimeInMillis();
    }

    /* ------------------------------ 打印与上传引导 ------------------------------ */

    /** 请求上传引导，经 UploadGuideEvent 发出 */
    public void requestUploadGuide() {
        submitNetworkTask("request-upload-guide", new HttpRunnable() {
            @Override
            public void run() {
                List<UploadInstructionModel> list = null;
                HttpResult result = manager.fetchUploadGuide(getHttpHelper(), getRoleMode2());
                if (result != null && result.isSuccess()) {
                    try {
                        String data = new JSONObject(result.getResult().toString()).optString("data");
                        list = YuerJSONUtil.getInstance().parseList(UploadInstructionModel.class, data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                EventBus.getDefault().post(new UploadGuideEvent(list));
            }
        });
    }

    /** 请求一页可打印的照片和事件，经 PrintTimeLineListEvent 发出 */
    public void requestPrintTimeLines(final String babyId, final int printType, final String lastId,
                                      final String lastTakenAt) {
        submitNetworkTask("request-print-time-lines", new HttpRunnable() {
            @Override
            public void run() {
                List<AlbumLineModel> lines = null;
                List<PicEventModel> events = null;
                HttpResult result = manager.fetchPrintTimeLine(getHttpHelper(), babyId, printType, null, lastId, lastTakenAt);
                if (result != null && result.isSuccess()) {
                    try {
                        JSONObject data = new JSONObject(result.getResult().toString()).optJSONObject("data");
                        if (data != null) {
                            lines = YuerJSONUtil.getInstance().parseList(AlbumLineModel.class, data.optString("time_line"));
                            events = YuerJSONUtil.getInstance().parseList(PicEventModel.class, data.optString("events"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                EventBus.getDefault().post(new PrintTimeLineListEvent(lines, events));
            }
        });
    }

    public List<BucketModel> getBucketList() {
        return PhotoController.getInstance(BabyApplication.getContext()).getBuckets();
    }

    /** 打开选择照片上传的页面 */
    public void jumpToUpload() {
        TimeAxisPublishActivity.enterActivity(BabyApplication.getContext(), false, "print");
    }

    /** 打开选择照片上传的页面 */
    public void startUpload() {
        jumpToUpload();
    }
}
