/*
 * Keeps one user's timeline for one baby in the local database and syncs it with the server. It
 * runs SQL queries and writes through the inherited baseDAO for time axes (one row per event),
 * timeline photos, date titles, comments, publish records, cached image files, invite ads and
 * HuCai bill and photo rows, and it makes HTTP calls through requestWithoutParse. postTimeLine
 * uploads pending events, photos and titles together with a stored sync timestamp.
 * handleTimeLineSyncResult then writes the reply back, swapping local event ids for server ids and
 * posting EventBus events for the UI. parseTimeAxisResult saves a homepage page and stores paging
 * cursors in FileStoreProxy. Each cursor key is a prefix with userId and babyId appended, and
 * queryTimeAxesPage reads those cursors back to page the local axis table.
 */
package com.velmefen.baby.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velmefen.baby.app.API;
import com.velmefen.baby.data.AlbumFuncItem;
import com.velmefen.baby.data.HuCaiBillModel;
import com.velmefen.baby.data.HuCaiPhotoModel;
import com.velmefen.baby.data.InviteAd;
import com.velmefen.baby.data.InviteAdClose;
import com.velmefen.baby.data.PhotoGuideDO;
import com.velmefen.baby.event.BabyUnBindEvent;
import com.velmefen.baby.event.DeletePhotoEvent;
import com.velmefen.baby.event.PermissionChangeEvent;
import com.velmefen.baby.event.SyncTimeAxisEvent;
import com.velmefen.baby.ui.main.timeaxis.model.CloudMontModel;
import com.velmefen.baby.ui.main.timeaxis.model.CloudPhotoModel;
import com.velmefen.baby.ui.main.timeaxis.model.CommentModel;
import com.velmefen.baby.ui.main.timeaxis.model.DateTitleModel;
import com.velmefen.baby.ui.main.timeaxis.model.EventModel;
import com.velmefen.baby.ui.main.timeaxis.model.SpecialTimeModel;
import com.velmefen.baby.ui.main.timeaxis.model.TimeAxisModel;
import com.velmefen.baby.ui.main.timeaxis.model.TimeLineImageDO;
import com.velmefen.baby.ui.main.timeaxis.model.TimeLineModel;
import com.velmefen.baby.ui.main.timeaxis.model.TimeLineWrapper;
import com.velmefen.baby.ui.main.timeaxis.model.UnShowSpecialModel;
import com.velmefen.baby.ui.main.timeaxis.publish.TempYuerPublishModel;
import com.velmefen.baby.ui.main.timeaxis.publish.YuerPublishModel;
import com.velmefen.baby.ui.utils.BabyHttpUtils;
import com.velmefen.baby.ui.utils.BabySpecialTimeUtil;
import com.velmefen.baby.ui.utils.BabyTimeUtil;
import com.velmefen.baby.ui.utils.PregnancyDataUtil;
import com.velmefen.baby.ui.utils.YuerJSONUtil;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.pregnancy.middleware.base.PregnancyBaseApp;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;
import com.oblatia.sdk.common.database.table.TableUtils;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Injected as a single shared instance. The fields declared here are constant key prefixes, and
 * all other data lives in the database or in FileStoreProxy, so any caller sees the same persisted
 * state.
 */
@Singleton
public class TimeAxisManager extends TimeLineManager {
    private final String bubbleIntervalKey = "bubble_interval";
    /**
     * Prefix for the incremental-sync timestamp. The getter and setter append userId and then
     * babyId with no separator, so user 7 with baby "42" reads key
     * time_line_sync_timestamp_perfs_key742.
     */
    private final String TIME_LINE_SYNC_TIMESTAMP = "time_line_sync_timestamp_perfs_key";
    /**
     * Prefixes for the server paging cursor (last_day, last_id, last_created_at) that
     * saveSyncState writes after each homepage reply; getLastDay, getLastId and getLastCreatedAt
     * read them back.
     */
    private final String lastDayKey = "last_day_perfs_key";
    private final String lastIdKey = "last_id_perfs_key";
    private final String lastCreatedAtKey = "last_created_at";
    /**
     * Prefixes for the database-side cursor that saveDbSyncState writes and queryTimeAxesPage uses
     * as the lower bound of rows already covered by server pages.
     */
    private final String dbLastDayKey = "key_db_last_day";
    private final String dbLastCreatedAtKey = "key_db_last_created_at";
    /**
     * Default returned by getLastDay and getDbLastCreatedAt when nothing is stored, and written as
     * the created_at cursor on the last page.
     */
    private final String zeroValue = "0";
    /**
     * Default day cursor, returned by getDbLastDay when nothing is stored and written by
     * saveDbSyncState on the last page when the server's last_day has no "-".
     */
    private final String defaultTimeZoneOffset = "-28800";

    /**
     * Empty injectable constructor; the DAO and HTTP helpers it uses come from TimeLineManager.
     */
    @Inject
    public TimeAxisManager() {

    }

    /**
     * 得到某年某月未同步的时间线
     */
    public List<TimeLineModel> queryTimeLinesToSync(long yearMonthBegin, long yearMonthEnd, String babyId) {
        // Selects photos still flagged needSync=1 and not deleted, within the half-open range
        // yearMonthBegin <= taken_at < yearMonthEnd. With bounds 100 and 200, a row at 100 is
        // returned and a row at 200 is not.
        Selector selector = Selector.from(TimeLineModel.class)
                .where("needSync", "=", 1)
                .and("is_delete", "=", 0)
                .and("taken_at", ">=", yearMonthBegin)
                .and("taken_at", "<", yearMonthEnd)
                .and("baby_id", "=", babyId);
        return baseDAO.get().query(TimeLineModel.class, selector);
    }

    /**
     * Removes cached cloud photo rows that match the baby, the event and the exact taken_at value;
     * rows for other events or times stay.
     */
    public void deleteCloudPhotos(String babyId, long event_id, long taken_at) {
        baseDAO.get().delete(CloudPhotoModel.class, WhereBuilder.where("baby_id", "=", babyId)
                .and("event_id", "=", event_id)
                .and("taken_at", "=", taken_at));
    }

    /**
     * Requests cloud photos for one or more months. It sets the protobuf header before the call,
     * and it returns null when the request throws, so callers must check for null before reading
     * the result.
     */
    public HttpResult fetchCloudPhotos(HttpHelper httpHelper, String babyId, String... months) {
        addProtobufHeader();
        Map<String, String> params = new HashMap<>();
        params.put("baby_id", babyId);
        StringBuilder monthBuilder = new StringBuilder();
        // A null months array still sends the request, with an empty month parameter.
        if (months != null) {
            for (int i = 0; i < months.length; i++) {
                // The comma goes before every month except the first, so months "m1" and "m2"
                // become "m1,m2" with no trailing comma.
                if (i == 0) {
                    monthBuilder.append(months[i]);
                } else {
                    monthBuilder.append(",");
                    monthBuilder.append(months[i]);
                }
            }
        }
        params.put("month", monthBuilder.toString());
        RequestParams requestParams = new RequestParams(params);
        HttpResult httpResult = null;
        try {
            httpResult = requestWithoutParse(httpHelper, API.GET_CLOUD.getUrl(), API.GET_CLOUD.getMethod(), requestParams);
        } catch (HttpException | ParseException | IOException e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * Returns the list of months that have cloud data. When online, it fetches the list, caches
     * the raw JSON array and parses it. When offline, it parses the cached copy. The result is
     * null on any exception, on a failed response, on the unbind code or when no cache row exists.
     */
    public List<String> fetchCloudMonths(HttpHelper httpHelper, String babyId) {
        List<String> months = null;
        Map<String, String> params = new HashMap<>();
        params.put("baby_id", babyId);
        RequestParams requestParams = new RequestParams(params);
        try {
            if (NetWorkStatusUtils.isNetworkAvailable(PregnancyBaseApp.getContext())) {
                HttpResult httpResult = requestWithoutParse(httpHelper, API.GET_CLOUD_MONTH.getUrl(), API.GET_CLOUD_MONTH.getMethod(), requestParams);
                if (httpResult != null && httpResult.isSuccess()) {
                    JSONObject jsonObject = new JSONObject(httpResult.getResult().toString());
                    // The code field is read with get and cast, so a reply without code throws
                    // JSONException and the method returns null.
                    int errorCode = (int) jsonObject.get("code");
                    // Code 10000 only posts a BabyUnBindEvent; months stays null and the cache is
                    // not touched.
                    if (errorCode == 10000) {
                        EventBus.getDefault().post(new BabyUnBindEvent());
                    } else {
                        JSONArray monthsJson = jsonObject.getJSONArray("data");
                        if (monthsJson != null) {
                            String jsonString = monthsJson.toString();
                            // The JSON is cached before it is parsed, so the offline branch later
                            // sees the same list this call returns.
                            saveCloudMonths(babyId, jsonString);
                            months = JSON.parseArray(jsonString, String.class);
                        }
                    }
                }
            } else {
                // The offline path reads the last list that saveCloudMonths stored for this baby
                // and makes no network call.
                CloudMontModel cloudMontModel = getCloudMonthModel(babyId);
                if (cloudMontModel != null) {
                    months = JSON.parseArray(cloudMontModel.getMonthsJsonString(), String.class);
                }
            }
        } catch (HttpException | ParseException | IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return months;
    }

    /**
     * Upserts the single cache row per baby: it reuses the existing row when there is one and
     * otherwise creates a new row keyed by babyId, then overwrites the stored JSON array text.
     */
    public void saveCloudMonths(String babyId, String monthsJsoString) {
        CloudMontModel cloudMontModel = getCloudMonthModel(babyId);
        if (cloudMontModel == null) {
            cloudMontModel = new CloudMontModel();
            cloudMontModel.setBabyId(babyId);
        }
        cloudMontModel.setMonthsJsonString(monthsJsoString);
        baseDAO.get().insertOrUpdate(cloudMontModel);
    }

    /**
     * Removes one month from the cached list and writes the list back. It does nothing when the
     * baby has no cache row.
     */
    public void removeCloudMonth(String babyId, String month) {
        CloudMontModel cloudMontModel = getCloudMonthModel(babyId);
        if (cloudMontModel != null) {
            List<String> months = JSON.parseArray(cloudMontModel.getMonthsJsonString(), String.class);
            // List.remove(Object) drops only the first equal entry, so a month listed twice leaves
            // one copy behind.
            months.remove(month);
            String monthsJsoString = JSON.toJSONString(months);
            cloudMontModel.setBabyId(babyId);
            cloudMontModel.setMonthsJsonString(monthsJsoString);
            baseDAO.get().insertOrUpdate(cloudMontModel);
        }
    }

    /**
     * Looks the cache row up by its babyId column; callers treat a null result as "nothing
     * cached".
     */
    public CloudMontModel getCloudMonthModel(String babyId) {
        return baseDAO.get().queryEntity(CloudMontModel.class, Selector.from(CloudMontModel.class)
                .where("babyId", "=", babyId));
    }

    /**
     * Deletes every cached photo for the baby and month, then inserts the new list, so photos
     * missing from the new list disappear. Other months are untouched.
     */
    public void replaceCloudPhotos(List<CloudPhotoModel> cloudPhotoList, String babyId, String month) {
        baseDAO.get().delete(CloudPhotoModel.class, WhereBuilder.where("baby_id", "=", babyId)
                .and("month", "=", month));
        baseDAO.get().insertOrUpdateAll(cloudPhotoList);
    }

    /**
     * Reads the cached cloud photos for one baby and month, as written by replaceCloudPhotos.
     */
    public List<CloudPhotoModel> queryCloudPhotos(String babyId, String month) {
        Selector selector = Selector.from(CloudPhotoModel.class)
                .where("baby_id", "=", babyId)
                .and("month", "=", month);
        return baseDAO.get().query(CloudPhotoModel.class, selector);
    }

    /**
     * Returns 0 until a sync has stored a value. handleTimeLineSyncResult never stores 0, so 0
     * means no successful sync yet, and saveTimeLines treats that as a full load.
     */
    public long getTimeLineSyncTimestamp(long userId, String babyId) {
        return FileStoreProxy.getValue(TIME_LINE_SYNC_TIMESTAMP + userId + babyId, 0L);
    }

    /**
     * Stores the server sync timestamp under the same per-user, per-baby key the getter reads.
     */
    public void setTimeLineSyncTimestamp(long timestamp, long userId, String babyId) {
        FileStoreProxy.setValue(TIME_LINE_SYNC_TIMESTAMP + userId + babyId, timestamp);
    }


    /**
     * Fetches the album ad with no parameters; exceptions are printed and the method returns null.
     */
    public HttpResult fetchAlbumAd(HttpHelper httpHelper) {
        HttpResult httpResult = null;
        try {
            httpResult = requestWithoutParse(httpHelper, API.GET_ALBUM_AD.getUrl(), API.GET_ALBUM_AD.getMethod(), null);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * Sends the mode as a decimal string, for example mode 2 becomes "2"; returns null if the
     * request throws.
     */
    public HttpResult fetchUploadGuide(HttpHelper httpHelper, int mode) {
        HttpResult httpResult = null;
        HashMap<String, String> params = new HashMap<>();
        params.put("mode", "" + mode);
        RequestParams requestParams = new RequestParams(params);
        try {
            httpResult = requestWithoutParse(httpHelper, API.GET_UPLOAD_GUIDE.getUrl(), API.GET_UPLOAD_GUIDE.getMethod(), requestParams);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * Requests one page of printable timeline items. baby_id is always sent (as "" when empty),
     * while page_size, last_id and last_taken_at are sent only when non-empty, so a first-page
     * call leaves them out.
     */
    public HttpResult fetchPrintTimeLine(HttpHelper httpHelper, String babyId, int print_type, String page_size, String last_id, String last_taken_at) {
        HttpResult httpResult = null;
        HashMap<String, String> params = new HashMap<>();
        params.put("baby_id", TextUtils.isEmpty(babyId) ? "" : babyId);
        params.put("print_type", print_type + "");
        if (!TextUtils.isEmpty(page_size)) {
            params.put("page_size", page_size);
        }
        if (!TextUtils.isEmpty(last_id)) {
            params.put("last_id", last_id);
        }
        if (!TextUtils.isEmpty(last_taken_at)) {
            params.put("last_taken_at", last_taken_at);
        }

        RequestParams requestParams = new RequestParams(params);
        try {
            httpResult = requestWithoutParse(httpHelper, API.GET_PRINT_TIME_LINE.getUrl(), API.GET_PRINT_TIME_LINE.getMethod(), requestParams);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * Uploads pending events, photos and date titles in one JSON body, then applies the reply to
     * the local database. It returns the raw result, or null when babyId is empty or the request
     * throws.
     */
    public HttpResult postTimeLine(HttpHelper httpHelper, String babyId, JSONArray eventsArray, JSONArray timeLinesArray, JSONArray dayTitlesArray, long userId, int mode) {
        // The stored timestamp is read once and also passed to the result handler, so the handler
        // chooses between full and incremental handling based on the value that was sent, not the
        // one it is about to save.
        long timestamp = getTimeLineSyncTimestamp(userId, babyId);
        JSONObject json = new JSONObject();
        HttpResult httpResult = null;
        try {
            if (!StringUtils.isEmpty(babyId)) {
                json.put("baby_id", babyId);
                json.put("sync_timestamp", timestamp);
                // events is left out when the array is empty, but time_line and day_title are
                // added whenever they are non-null, even when empty.
                if (eventsArray != null && eventsArray.length() > 0) {
                    json.put("events", eventsArray);
                }
                if (timeLinesArray != null) {
                    json.put("time_line", timeLinesArray);
                }
                if (dayTitlesArray != null) {
                    json.put("day_title", dayTitlesArray);
                }
                JsonRequestParams requestParams = new JsonRequestParams(json.toString(), null);
                httpResult = requestWithoutParse(httpHelper, API.POST_TIME_LINE.getUrl(), API.POST_TIME_LINE.getMethod(), requestParams);
                // 保存到本地
                if (httpResult != null && httpResult.isSuccess()) {
                    // Local rows are changed only after a successful HTTP result; on failure
                    // nothing is saved and the stored timestamp stays the same.
                    handleTimeLineSyncResult(httpResult, userId, babyId, timestamp, mode);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * Applies the sync reply. A non-zero error_code only posts a DeletePhotoEvent. Otherwise it
     * decrypts the data when the reply's mode is 1, then handles events, time_line and day_title
     * in that order, and finally stores the new sync timestamp. A JSON error midway leaves the
     * earlier parts saved and the timestamp unchanged.
     */
    private void handleTimeLineSyncResult(HttpResult httpResult, long userId, String babyId, long timestamp, int mode) {
        try {
            final String res = httpResult.getResult().toString();
            JSONObject jsonobj = new JSONObject(res);
            int error_code = jsonobj.optInt("error_code", 0);
            if (error_code != 0) {//有错误码则不处理数据，发送删除事件
                String message = jsonobj.optString("message");
                // Posted as a sticky event, so a subscriber that registers after the sync still
                // receives the error code and message.
                EventBus.getDefault().postSticky(new DeletePhotoEvent(error_code, message));
            } else {//没有错误码则正常同步
                String data = jsonobj.optString("data");
                int mModel = jsonobj.optInt("mode");
                // The mode comes from the reply and only controls decryption; the mode parameter
                // is a different value that is passed on to syncEvents.
                if (mModel == 1) {
                    data = BabyHttpUtils.decrypt(data);
                }
                if (!StringUtils.isEmpty(data)) {
                    JSONObject jsbject = new JSONObject(data);
                    //首页事件信息
                    String events = jsbject.optString("events");
                    // Events are handled first, so local axes, titles and photos already carry
                    // their new server event ids when the time lines and titles in the same reply
                    // are saved.
                    if (!StringUtils.isEmpty(events)) {
                        List<EventModel> eventsTimeLine = YuerJSONUtil.getInstance().parseList(EventModel.class, events);
                        syncEvents(eventsTimeLine, userId, babyId, mode);
                    }

                    //处理云端过来的照片
                    String timeLine = jsbject.optString("time_line");
                    // time_line entries are merged against local rows by saveTimeLines, which uses
                    // the timestamp that was sent to choose between full and incremental handling.
                    if (!StringUtils.isEmpty(timeLine)) {
                        List<TimeLineModel> timeLineModelList = YuerJSONUtil.getInstance()
                                .parseList(TimeLineModel.class, timeLine);
                        saveTimeLines(timeLineModelList, userId, babyId, timestamp);
                    }

                    //首页时间线同步后的时间标题信息==》添加数据
                    String day_title = jsbject.optString("day_title");
                    if (!StringUtils.isEmpty(day_title)) {
                        List<DateTitleModel> dateTitleModelList = YuerJSONUtil.getInstance().parseList(DateTitleModel.class, day_title);
                        if (dateTitleModelList != null && dateTitleModelList.size() > 0) {
                            // Each title is stamped with the user and baby. saveDateTitle then
                            // deletes every title stored for that event and inserts this one, and
                            // it also copies the text onto the matching axis.
                            for (int i = 0; i < dateTitleModelList.size(); i++) {
                                dateTitleModelList.get(i).setUserId(userId);
                                dateTitleModelList.get(i).setBaby_id(babyId);
                                saveDateTitle(dateTitleModelList.get(i), userId, babyId, dateTitleModelList.get(i).getEvent_id());
                            }
                            // Only the first title with PERMISSION_VIEW posts a
                            // PermissionChangeEvent; break stops further posts from the same
                            // reply.
                            for (DateTitleModel model : dateTitleModelList) {
                                int errorCode = model.getSync_error();
                                if (errorCode == PermissionChangeEvent.PERMISSION_VIEW) {
                                    EventBus.getDefault().post(new PermissionChangeEvent(babyId, "TimeAxisFragment", model.getSync_error(), model.getSync_msg()));
                                    break;
                                }
                            }
                        }
                    }

                    long sync_timestamp = jsbject.optLong("sync_timestamp");
                    // A returned timestamp of 0 is stored as 1, so the next sync is not mistaken
                    // for a first sync, which saveTimeLines detects as timestamp == 0.
                    setTimeLineSyncTimestamp(sync_timestamp == 0 ? 1 : sync_timestamp, userId, babyId);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads comment changes for a numeric babyId with the HTTP method the caller supplies; a
     * successful reply is applied by handleCommentSyncResult.
     */
    public HttpResult postTimeComment(HttpHelper httpHelper, long userId, int babyId, JSONArray commentsArray, int method) {
        JSONObject json = new JSONObject();
        HttpResult httpResult = null;
        // An id below 1 or a null array returns null without making any request.
        if (babyId < 1 || commentsArray == null) {
            return null;
        }
        try {
            json.put("baby_id", babyId);
            if (commentsArray != null) {
                json.put("comments", commentsArray);
            }
            JsonRequestParams requestParams = new JsonRequestParams(json.toString(), null);
            httpResult = requestWithoutParse(httpHelper, API.POST_TIME_COMMENT_TAG.getUrl(), method, requestParams);
            // 保存到本地
            if (httpResult != null && httpResult.isSuccess()) {
                handleCommentSyncResult(httpResult, userId, babyId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * Matches each server event to the pending local axis created at the same client time on the
     * same day. On success, all rows tied to the temporary local event id move to the server id.
     * On a sync error, the pending data is removed. Server events with no pending local axis are
     * ignored.
     */
    private void syncEvents(List<EventModel> eventsTimeLine, long userId, String babyId, int mode) {
        if (eventsTimeLine == null || eventsTimeLine.size() == 0) {
            return;
        }
        for (EventModel timelineEvent : eventsTimeLine) {
            // Only axes with needSync=1 and event_id < 1 can match, so axes that are already
            // synced are never renumbered twice.
            TimeAxisModel axis = queryTimeAxisByDayAndCreated(userId, babyId, timelineEvent.getTaken_date(),
                    timelineEvent.getClient_created_at());

            // TYPE_NONE means the server accepted the event; any other sync_error is handled by
            // the delete branch below.
            if (axis != null && timelineEvent.getSync_error() == PermissionChangeEvent.TYPE_NONE) {
                // The local id is saved before setEvent_id changes the axis, because every lookup
                // below and the later delete of the old axis row need it.
                long oldEventId = axis.getEvent_id();
                // Finds the unsynced photos of that day under the old id; each is given the server
                // event id in memory and saved by insertOrUpdateAll below.
                List<TimeLineModel> timeLines = queryUnsyncedByDate(userId, babyId, axis.getDay(), oldEventId);
                if (timeLines != null && timeLines.size() > 0) {
                    for (TimeLineModel model : timeLines) {
                        model.setEvent_id(timelineEvent.getEvent_id());
                    }
                }

                // Publish records of the old event are renamed the same way; a null list is passed
                // through to insertOrUpdateAll as is.
                List<YuerPublishModel> publishModels = queryPublishesByEvent(userId, babyId, oldEventId);
                if (publishModels != null) {
                    for (YuerPublishModel pm : publishModels) {
                        pm.setEvent_id(timelineEvent.getEvent_id());
                    }
                }

                // Only an unsynced title for this day and old id is renamed; a missing title stays
                // null and is passed to insertOrUpdate as it is.
                DateTitleModel titleModel = queryUnsyncedDateTitle(userId, babyId, axis.getDay(), oldEventId);
                if (titleModel != null) {
                    titleModel.setEvent_id(timelineEvent.getEvent_id());
                }
                axis.setEvent_id(timelineEvent.getEvent_id());
                axis.setCreated_at(timelineEvent.getCreated_at());
                axis.setEvent_user(Long.valueOf(timelineEvent.getUser_id()));
                // The axis is marked synced so queryTimeAxisByDayAndCreated and
                // queryUnsyncedTimeAxes no longer pick it up.
                axis.setNeedSync(0);

                // Cached image rows keyed by the old event id are renamed so that
                // getLocalImagePath still finds their local files under the new id.
                List<TimeLineImageDO> imageDOList = queryTimeLineImages(oldEventId, userId, babyId);
                if (imageDOList != null && imageDOList.size() > 0) {
                    for (TimeLineImageDO model : imageDOList) {
                        model.setEvent_id(timelineEvent.getEvent_id());
                    }
                }

                baseDAO.get().insertOrUpdateAll(timeLines);
                baseDAO.get().insertOrUpdateAll(publishModels);
                baseDAO.get().insertOrUpdate(titleModel);
                // The old axis row is deleted by its old id before the renamed axis is saved, so
                // no stale copy keyed by the temporary id remains next to the new one.
                deleteTimeAxesByEvent(userId, babyId, oldEventId);
                baseDAO.get().insertOrUpdate(axis);
                baseDAO.get().insertOrUpdateAll(imageDOList);
                // Loads photos, counts and comments for the renamed axis so the SyncTimeAxisEvent
                // carries a ready-to-show model along with the old and new ids.
                TimeAxisModel timeAxisModel = fillTimeAxisDetails(axis, userId, babyId, mode);
                EventBus.getDefault().post(new SyncTimeAxisEvent(oldEventId, timelineEvent.getEvent_id(), timeAxisModel));
            } else if (axis != null && timelineEvent.getSync_error() != PermissionChangeEvent.TYPE_NONE) {
                deleteNeedSyncByEvent(userId, babyId, axis.getEvent_id());
                deleteUnsyncedDateTitle(userId, babyId, axis.getDay(), axis.getEvent_id());
                deleteAxisByEvent(axis.getEvent_id());
                deleteImagesByEventId(userId, babyId, axis.getEvent_id());
                EventBus.getDefault().post(new PermissionChangeEvent(babyId, "TimeAxisFragment", timelineEvent.getSync_error(), timelineEvent.getSync_msg()));
            }

        }
    }

    /**
     * Applies the server reply to comment uploads. Items flagged is_delete=1 are matched to local
     * rows and either removed or restored. The others are saved, or their local copy is dropped
     * when the server refused them. Only the last PERMISSION_VIEW refusal seen is reported, as a
     * single PermissionChangeEvent at the end.
     */
    public void handleCommentSyncResult(HttpResult httpResult, long userId, int babyId) {
        try {
            final String res = httpResult.getResult().toString();
            JSONObject jsonobj = new JSONObject(res);
            String comments = jsonobj.optString("data");
            if (!StringUtil.isEmpty(comments)) {
                List<CommentModel> commentsSync = YuerJSONUtil.getInstance().parseList(CommentModel.class, comments);
                List<CommentModel> commentDeleteList = new ArrayList<>();
                List<CommentModel> commentAddList = new ArrayList<>();
                // error and msg collect only PERMISSION_VIEW refusals; later ones overwrite
                // earlier ones, so the message shown is from the last such item.
                int error = 0;
                String msg = "";
                for (CommentModel model : commentsSync) {
                    if (model.getIs_delete() == 1) {
                        commentDeleteList.add(model);
                    } else {
                        // Only items that will be stored get the viewer's user id and the baby id;
                        // deletion items are used just as lookup keys.
                        model.setCur_user_id(userId);
                        model.setBaby_id(String.valueOf(babyId));
                        commentAddList.add(model);
                    }
                }
                for (CommentModel model : commentDeleteList) {
                    CommentModel temp;
                    // Types above TYPE_COMMENT_TEXT are found by event, author and type. Text
                    // comments are found by their server id.
                    if (model.getType() > CommentModel.TYPE_COMMENT_TEXT) {
                        temp = queryCommentByType(model.getEvent_id(), model.getUser_id(), model.getType());
                    } else {
                        temp = queryCommentById(model.getId());
                    }
                    // An accepted deletion removes the local row; a missing local row is skipped.
                    if (temp != null && model.getSync_error() == PermissionChangeEvent.TYPE_NONE) {
                        baseDAO.get().delete(temp);
                    } else if (temp != null && model.getSync_error() != PermissionChangeEvent.TYPE_NONE) {
                        if (model.getSync_error() == PermissionChangeEvent.PERMISSION_VIEW) {
                            error = model.getSync_error();
                            msg = model.getSync_msg();
                        }
                        // A refused deletion puts the comment back as visible and synced, so it is
                        // neither hidden nor sent again.
                        temp.setIs_delete(0);
                        temp.setNeedSync(0);
                        baseDAO.get().insertOrUpdate(temp);
                    }
                }
                for (CommentModel model : commentAddList) {
                    // Accepted additions are upserted. A refused addition deletes the local
                    // pending comment matched by author, event and timestamp, since the server
                    // will not keep it.
                    if (model.getSync_error() == PermissionChangeEvent.TYPE_NONE) {
                        baseDAO.get().insertOrUpdate(model);
                    } else {
                        if (model.getSync_error() == PermissionChangeEvent.PERMISSION_VIEW) {
                            error = model.getSync_error();
                            msg = model.getSync_msg();
                        }
                        deleteCommentByTimestamp(model.getUser_id(), model.getEvent_id(), model.getTimestamp());
                    }
                }

                if (error == PermissionChangeEvent.PERMISSION_VIEW) {
                    EventBus.getDefault().post(new PermissionChangeEvent(String.valueOf(babyId), "TimeAxisFragment", error, msg));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Merges server photos into local rows. When timestamp is 0, non-deleted rows are simply
     * inserted. Otherwise each server row is matched to local rows by server id when it has no
     * vid, or by vid when it has one. Matched rows are updated in place and unmatched ones are
     * inserted. Publish records are cleared first, then inserts, then updates are written.
     */
    private void saveTimeLines(List<TimeLineModel> timeLineList, long userId, String babyId, long timestamp) {
        if (timeLineList == null || timeLineList.size() <= 0) {
            return;
        }
        List<TimeLineModel> saveTimeLineList = new ArrayList<TimeLineModel>();
        List<TimeLineModel> updateTimeLineList = new ArrayList<TimeLineModel>();
        List<YuerPublishModel> publishUpdateList = new ArrayList<YuerPublishModel>();
        // 获取下同步时间内该天的照片数
        // 需要判断时间线中是否存在同id的时间线
        HashMap<String, Integer> dayMap = null;
        if (timeLineList != null && timeLineList.size() > 0) {
            dayMap = new HashMap<String, Integer>();
            for (int i = 0; i < timeLineList.size(); i++) {
                TimeLineModel model = timeLineList.get(i);
                model.setUserId(userId);
                model.setBaby_id(babyId);
                model.setHttpUrl(model.getPicture_url());
                model.setBaby_taken_time(BabyTimeUtil.formatChineseDate(model
                        .getTaken_at()));

                // On a first sync, deleted server rows are skipped because there is nothing local
                // to remove, and vid is set to the server id so that later replies can match by
                // vid.
                if (timestamp == 0) {// 首次同步或者同步出错
                    if (model.getIs_delete() == 0) {
                        model.setVid(model.getId());
                        saveTimeLineList.add(model);
                    }
                } else {
                    // vid 0 means the server row does not carry the local row id, so the local
                    // copy is looked up by server id instead.
                    long vId = model.getVid();
                    if (vId == 0) {
                        // Several local rows can share a server id; only the first is kept and
                        // updated.
                        List<TimeLineModel> vidModel = queryTimeLinesById(userId, babyId, model.getId());
                        if (vidModel != null && vidModel.size() > 0) {
                            TimeLineModel vidModelFirst = vidModel.get(0);
                            model.setVid(vidModelFirst.getVid());
                            model.setLocal_url(vidModelFirst.getLocal_url());
                            vidModelFirst.setEvent_id(model.getEvent_id());
                            vidModelFirst.setPicture_url(model.getPicture_url());
                            vidModelFirst.setIs_private(model.getIs_private());
                            vidModelFirst.setTaken_date(model.getTaken_date());
                            vidModelFirst.setTaken_at(model.getTaken_at());
                            vidModelFirst.setCreated_at(model.getCreated_at());
                            vidModelFirst.setBaby_taken_time(BabyTimeUtil.formatChineseDate(model.getTaken_at()));
                            vidModelFirst.setType(model.getType());
                            vidModelFirst.setIdentity_id(model.getIdentity_id());
                            vidModelFirst.setIdentity_name(model.getIdentity_name());
                            vidModelFirst.setHttpUrl(model.getPicture_url());
                            vidModelFirst.setShare_flag(model.getShare_flag());
                            vidModelFirst.setIs_delete(model.getIs_delete());
                            vidModelFirst.setNeedSync(model.getNeedSync());
                            // The kept row's vid is rewritten to the server id, while the server
                            // model gets the old local vid and local path. Only the kept row is
                            // written, through updateTimeLineList.
                            vidModelFirst.setVid(model.getId());
                            updateTimeLineList.add(vidModelFirst);
                            // Extra local rows with the same server id are deleted immediately, so
                            // one row per server photo remains.
                            for (int j = 1; j < vidModel.size(); j++) {
                                baseDAO.get().delete(vidModel.get(j));
                            }
                        } else {
                            model.setVid(model.getId());
                            saveTimeLineList.add(model);
                        }
                        // When the server marks the photo deleted, the publish record at the same
                        // taken time and event is also removed, together with its temporary copy.
                        if (model.getIs_delete() == 1) {// 判断是否已经被删除
                            YuerPublishModel temp = queryPublish(userId, babyId, model
                                    .getTaken_at(), model.getEvent_id());
                            if (temp != null) {
                                deletePublish(userId, babyId, temp.getVid());
                            }
                        }
                    } else {
                        // With a vid present, the local row is found directly. Its server-side
                        // fields (delete flag, sync flag, tag, identity, id, urls and taken time)
                        // are overwritten, while local-only fields stay.
                        TimeLineModel temp = queryByVid(userId, babyId, vId);
                        if (temp != null) {
                            temp.setIs_delete(model.getIs_delete());
                            temp.setNeedSync(model.getNeedSync());
                            temp.setIdentity_name(model.getIdentity_name());
                            temp.setIdentity_id(model.getIdentity_id());
                            temp.setTaken_at(model.getTaken_at());
                            temp.setTag_id(model.getTag_id());
                            temp.setTag_name(model.getTag_name());
                            temp.setId(model.getId());
                            temp.setUpdated_at(model.getUpdated_at());
                            temp.setPicture_url(model.getPicture_url());
                            temp.setHttpUrl(model.getPicture_url());
                            temp.setBaby_id(model.getBaby_id());
                            temp.setUser_id_add(model.getUser_id_add());
                            updateTimeLineList.add(temp);
                        } else {
                            saveTimeLineList.add(model);
                        }
                        // The publish record with this vid is queued so that syncPublishes clears
                        // its needSync flag and temporary copy.
                        YuerPublishModel publishTemp = queryPublishByVid(userId, babyId, vId);// 需要更新锁定状态只支持本地图片
                        if (publishTemp != null) {
                            publishUpdateList.add(publishTemp);
                        }

                        if (dayMap.get(model.getBaby_taken_time() + "," + model.getEvent_id()) != null) {
                            int present = dayMap.get(model.getBaby_taken_time() + "," + model.getEvent_id());
                            dayMap.put(model.getBaby_taken_time() + "," + model.getEvent_id(), present + 1);

                        } else {
                            dayMap.put(model.getBaby_taken_time() + "," + model.getEvent_id(), 1);
                        }
                    }
                }
            }
            // Publish records are settled first, then new rows are inserted and matched rows
            // updated; all three lists may be empty.
            syncPublishes(publishUpdateList);
            saveTimeLines(saveTimeLineList);
            updateTimeLines(updateTimeLineList);
        }

    }

    /**
     * Updates every column of each row through updateAll, unlike the column-limited updates
     * elsewhere in this class.
     */
    public void updateTimeLines(List<TimeLineModel> timelineList) {
        baseDAO.get().updateAll(timelineList);
    }

    /**
     * 清除发布的同步标记、删除临时发布并更新状态
     *
     * @param publishlist
     * @return
     */
    private int syncPublishes(List<YuerPublishModel> publishlist) {
        // Clears needSync on each publish and deletes its temporary copy, then writes the status,
        // needSync and userId columns in one updateAll. It returns that count, or 0 for a null or
        // empty list.
        int ret = 0;
        if (publishlist != null && publishlist.size() > 0) {
            int count = publishlist.size();
            for (int i = 0; i < count; i++) {
                YuerPublishModel model = publishlist.get(i);
                model.setNeedSync(0);
                deleteTempPublish(model.getUserId(),
                        model.getVid());
            }
            ret = updatePublishStatus(publishlist);

        }
        return ret;
    }

    /**
     * Deletes the temporary copy first and then the publish row for this user, baby and vid.
     */
    private void deletePublish(long user_id, String baby_id, long vid) {
        deleteTempPublish(user_id, vid);
        baseDAO.get().delete(
                YuerPublishModel.class,
                WhereBuilder.where("vid", "=", vid)
                        .and("baby_id", "=", baby_id)
                        .and("userId", "=", user_id));
    }

    /**
     * The temporary copy is matched by user and vid only, so the same vid under another baby of
     * the same user is deleted as well.
     */
    private void deleteTempPublish(long user_id, long vid) {
        baseDAO.get().delete(
                TempYuerPublishModel.class,
                WhereBuilder.where("vid", "=", vid)
                        .and("userId", "=", user_id));
    }

    /**
     * taken_at is compared with the publish table's time column, so the result is the publish made
     * at exactly that photo time for that event.
     */
    public YuerPublishModel queryPublish(long user_id, String baby_id, long taken_at, long event_id) {
        Selector selector = Selector.from(YuerPublishModel.class);
        selector.where("userId", "=", user_id);
        selector.and("baby_id", "=", baby_id);
        selector.and("time", "=", taken_at);
        selector.and("event_id", "=", event_id);
        return baseDAO.get().queryEntity(YuerPublishModel.class, selector);
    }

    /**
     * Returns every publish of one event for this user and baby; syncEvents uses it to rename them
     * to the server event id.
     */
    public List<YuerPublishModel> queryPublishesByEvent(long user_id, String baby_id, long event_id) {
        Selector selector = Selector.from(YuerPublishModel.class);
        selector.where("userId", "=", user_id);
        selector.and("baby_id", "=", baby_id);
        selector.and("event_id", "=", event_id);
        return baseDAO.get().query(YuerPublishModel.class, selector);
    }


    /**
     * Returns the cached image rows of one event, which hold the local file path for each remote
     * url.
     */
    public List<TimeLineImageDO> queryTimeLineImages(long event_id, long userId, String babyId) {
        Selector selector = Selector.from(TimeLineImageDO.class);
        selector.where("userId", "=", userId);
        selector.and("baby_id", "=", babyId);
        selector.and("event_id", "=", event_id);
        return baseDAO.get().query(TimeLineImageDO.class, selector);
    }

    /**
     * Skips the DAO and returns 0 when the list is null or empty; otherwise returns deleteAll's
     * count.
     */
    public int deleteTimeLineImages(List<TimeLineImageDO> timeLineImageDOs) {
        int iRet = 0;
        if (timeLineImageDOs != null && timeLineImageDOs.size() >= 1) {
            iRet = baseDAO.get().deleteAll(timeLineImageDOs);
        }

        return iRet;
    }

    /**
     * Removes every cached image row of one event for this user and baby, whether or not the local
     * file still exists.
     */
    @Override
    public int deleteImagesByEventId(long userId, String babyId, long event_id) {
        return baseDAO.get().delete(
                TimeLineImageDO.class,
                WhereBuilder.where("userId", "=", userId)
                        .and("baby_id", "=", babyId)
                        .and("event_id", "=", event_id));
    }

    /**
     * Removes only the cached image row for one remote url; getLocalImagePath calls it when the
     * file on disk is gone.
     */
    public int deleteTimeLineImageByUrl(long userId, String babyId, long event_id, String url) {
        return baseDAO.get().delete(
                TimeLineImageDO.class,
                WhereBuilder.where("userId", "=", userId)
                        .and("baby_id", "=", babyId)
                        .and("event_id", "=", event_id)
                        .and("http_url", "=", url));
    }

    /**
     * Looks up the cached local copy of one remote url within an event; used to swap remote urls
     * for local paths.
     */
    public TimeLineImageDO queryTimeLineImage(long userId, String babyId, long event_id, String url) {
        Selector selector = Selector.from(TimeLineImageDO.class);
        selector.where("userId", "=", userId);
        selector.and("event_id", "=", event_id);
        selector.and("baby_id", "=", babyId);
        selector.and("http_url", "=", url);

        return baseDAO.get().queryEntity(TimeLineImageDO.class, selector);
    }

    /**
     * Upserts cached image rows; parseTimeAxisResult calls it after clearing an event's image
     * rows, to save back those whose files exist.
     */
    @Override
    public int saveTimeLineImages(List<TimeLineImageDO> timeLineImageDOs) {
        return baseDAO.get().insertOrUpdateAll(timeLineImageDOs);
    }

    /**
     * Writes only the status, needSync and userId columns, so other publish fields in the passed
     * models are ignored.
     */
    private int updatePublishStatus(List<YuerPublishModel> trst) {
        return baseDAO.get().updateAll(trst, "status", "needSync", "userId");
    }

    /**
     * Returns one title for an exact date and event, picked using the Selector's created_at
     * ordering.
     */
    public DateTitleModel queryDateTitle(long userId, String babyId, long dateId, long event_id) {
        Selector vSelector = Selector.from(DateTitleModel.class);
        vSelector.where("userId", "=", userId);
        vSelector.and("baby_id", "=", babyId);
        vSelector.and("date", "=", dateId);
        vSelector.and("event_id", "=", event_id);
        vSelector.orderBy("created_at", true);
        return baseDAO.get().queryEntity(DateTitleModel.class, vSelector);
    }

    /**
     * 查询标题
     *
     * @param userId
     * @param babyId
     * @param eventId
     * @return
     */
    public DateTitleModel queryLatestDateTitle(long userId, String babyId, long eventId) {

        // Same as queryDateTitle without the date filter, so it finds the title of an event on any
        // day.
        Selector vSelector = Selector.from(DateTitleModel.class);
        vSelector.where("userId", "=", userId);
        vSelector.and("baby_id", "=", babyId);
        vSelector.and("event_id", "=", eventId);

        vSelector.orderBy("created_at", true);
        return baseDAO.get().queryEntity(DateTitleModel.class, vSelector);
    }

    /**
     * 得到指定天的时间标题
     *
     * @param dateId
     * @param event_id
     * @return
     */
    public DateTitleModel queryUnsyncedDateTitle(long userId, String babyId, long dateId, long event_id) {
        // Like queryDateTitle but limited to titles still flagged needSync=1. parseTimeAxisResult
        // uses it to keep a pending local edit instead of the server title.
        Selector vSelector = Selector.from(DateTitleModel.class);
        vSelector.where("userId", "=", userId);
        vSelector.and("baby_id", "=", babyId);
        vSelector.and("date", "=", dateId);
        vSelector.and("event_id", "=", event_id);
        vSelector.and("needSync", "=", 1);
        vSelector.orderBy("created_at", true);
        return baseDAO.get().queryEntity(DateTitleModel.class, vSelector);
    }

    /**
     * Deletes only the unsynced titles for this date and event, so titles already confirmed by the
     * server remain.
     */
    public int deleteUnsyncedDateTitle(long userId, String babyId, long date, long event_id) {
        return baseDAO.get().delete(
                DateTitleModel.class,
                WhereBuilder.where("userId", "=", userId)
                        .and("baby_id", "=", babyId)
                        .and("date", "=", date)
                        .and("event_id", "=", event_id)
                        .and("needSync", "=", 1));
    }


    /**
     * 获取未同步的数据
     *
     * @return
     */
    public List<TimeAxisModel> queryUnsyncedTimeAxes(long userId, String babyId) {
        // Returns all axes still flagged needSync=1; queryTimeAxisByDayAndCreated later matches
        // the server's reply to these rows.
        Selector vSelector = Selector.from(TimeAxisModel.class);
        vSelector.where("userId", "=", userId);
        vSelector.and("baby_id", "=", babyId);
        vSelector.and("needSync", "=", 1);
        List<TimeAxisModel> list = baseDAO.get().query(TimeAxisModel.class, vSelector);
        return list;
    }

    /**
     * Matches by event and user only, with no baby filter.
     */
    public TimeAxisModel queryTimeAxisByEvent(long userId, long event_id) {
        Selector selector = Selector.from(TimeAxisModel.class);
        selector.where("event_id", "=", event_id);
        selector.and("userId", "=", userId);
        return baseDAO.get().queryEntity(TimeAxisModel.class, selector);
    }


    /**
     * Updates only the rule column of the axes matching user, baby and event, whatever else the
     * model holds.
     */
    public int updateTimeAxisRule(TimeAxisModel timeAxisModel, long userId, String babyId, long event_id) {
        return baseDAO.get().update(
                timeAxisModel,
                WhereBuilder.where("userId", "=", userId)
                        .and("baby_id", "=", babyId)
                        .and("event_id", "=", event_id), "rule");
    }

    /**
     * Returns one page of local axes with photos and comments filled in, or null in two cases: no
     * axis other than show_type 4 exists, or the page is empty.
     */
    public List<TimeAxisModel> queryTimeAxesPageFiltered(long userId, String babyId, int mode, String lastDay,
                                                         String lastCreatedAt,
                                                         int lastEventId, int pageSize) {
        // Checking first keeps "no local data" (null) apart from a later empty page, which
        // fillTimeAxisList also turns into null.
        boolean existsAxes = hasAnyTimeAxis(userId, babyId);
        // 无任何axis表数据的话，返回null
        if (!existsAxes) {
            return null;
        }
        // Paging is driven by the stored database cursor and by the caller's last day, created_at
        // and event id, as described in queryTimeAxesPage.
        List<TimeAxisModel> axisList = queryTimeAxesPage(userId, babyId, lastDay, lastCreatedAt, lastEventId,
                pageSize);
        axisList = fillTimeAxisList(axisList, userId, babyId, mode);
        return axisList;
    }


    /**
     * 获取未同步的数据
     *
     * @return
     */
    public List<DateTitleModel> queryUnsyncedDateTitles(long userId, String babyId) {
        // Titles with event_id <= 0 are left out; they wait until syncEvents gives their event a
        // server id. The order string "date desc,created_at" is passed through to the ORDER BY
        // clause.
        Selector vSelector = Selector.from(DateTitleModel.class);
        vSelector.where("userId", "=", userId);
        vSelector.and("baby_id", "=", babyId);
        vSelector.and("needSync", "=", 1);
        vSelector.and("event_id", ">", 0);// 需要被同步的事件需要确保有id
        vSelector.orderBy("date desc,created_at", true);
        List<DateTitleModel> list = baseDAO.get().query(DateTitleModel.class,
                vSelector);
        return list;
    }

    /**
     * Pending deletions that are sent only for comments that already have a server id. A local
     * comment with id <= 0 that is deleted before upload never appears here.
     */
    public List<CommentModel> queryUnsyncedDeleteComments(long userId, String babyId) {
        Selector vSelector = Selector.from(CommentModel.class);
        vSelector.where("cur_user_id", "=", userId);
        vSelector.and("baby_id", "=", babyId);
        vSelector.and("needSync", "=", 1);
        vSelector.and("is_delete", "=", 1);
        vSelector.and("id", ">", 0);// 需要被同步的删除必须是确保有id
        List<CommentModel> list = baseDAO.get().query(CommentModel.class,
                vSelector);
        return list;
    }

    /**
     * Pending additions are comments with no server id yet (id < 1) on events that already have
     * one (event_id > 0).
     */
    public List<CommentModel> queryUnsyncedAddComments(long userId, String babyId) {
        Selector vSelector = Selector.from(CommentModel.class);
        vSelector.where("cur_user_id", "=", userId);
        vSelector.and("baby_id", "=", babyId);
        vSelector.and("needSync", "=", 1);
        vSelector.and("is_delete", "=", 0);
        vSelector.and("id", "<", 1);
        vSelector.and("event_id", ">", 0);// 需要被同步的事件需要确保有id
        List<CommentModel> list = baseDAO.get().query(CommentModel.class,
                vSelector);
        return list;
    }


    /**
     * Keeps one title per event: every stored title of the event, on any date, is deleted before
     * the new one is inserted.
     */
    public int saveDateTitle(DateTitleModel datetTitle, long userId, String babyId, long event_id) {
        deleteDateTitles(userId, babyId, event_id);
        return replaceDateTitle(datetTitle, userId, babyId, event_id);
    }

    /**
     * The axis title column is updated before the title row is inserted, so lists that read only
     * the axis show the new text. It returns insert's result.
     */
    private int replaceDateTitle(DateTitleModel datetTitle, long userId, String babyId, long event_id) {
        updateTimeAxisTitle(userId, babyId, event_id, datetTitle.getTitle());
        return baseDAO.get().insert(datetTitle);
    }

    /**
     * Deletes all titles of the event for this user and baby, whatever their date or sync flag.
     */
    public void deleteDateTitles(long userId, String babyId, long event_id) {
        baseDAO.get().delete(
                DateTitleModel.class,
                WhereBuilder.where("userId", "=", userId)
                        .and("baby_id", "=", babyId)
                        .and("event_id", "=", event_id));
    }

    /**
     * Sets needSync on every title in memory and writes only that column; null is ignored.
     */
    public void setDateTitlesSyncFlag(List<DateTitleModel> titles, int val) {
        if (null != titles) {
            for (DateTitleModel model : titles) {
                model.setNeedSync(val);
            }
            baseDAO.get().updateAll(titles, "needSync");
        }
    }

    /**
     * Builds the day_title array for postTimeLine with title, date and event_id per entry. A
     * failing put still adds the partly filled object, and a null or empty list gives an empty
     * array that is logged and returned.
     */
    public JSONArray dateTitlesToJson(List<DateTitleModel> dateTitleList) {
        JSONArray dateTitlesJSONArr = new JSONArray();
        if (dateTitleList != null && dateTitleList.size() > 0) {
            final int dateTitleSize = dateTitleList.size();
            for (int i = 0; i < dateTitleSize; i++) {
                DateTitleModel dateTitleModel = dateTitleList.get(i);
                JSONObject dateTitleJSON = new JSONObject();
                try {
                    dateTitleJSON.put("title", dateTitleModel.getTitle());
                    dateTitleJSON.put("date", dateTitleModel.getDate());
                    dateTitleJSON.put("event_id", dateTitleModel.getEvent_id());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dateTitlesJSONArr.put(dateTitleJSON);
            }
        }
        LogUtils.log(dateTitlesJSONArr.toString());
        return dateTitlesJSONArr;
    }

    /**
     * Builds the events array for postTimeLine. The axis day is sent under taken_date and
     * created_at goes in as stored. An entry whose put fails is still added, partly filled.
     */
    public JSONArray timeAxesToJson(List<TimeAxisModel> timeAxisModelList) {
        JSONArray timeArr = new JSONArray();
        if (timeAxisModelList != null && timeAxisModelList.size() > 0) {
            for (TimeAxisModel timeAxisModel : timeAxisModelList) {
                JSONObject timeAxisModelJSO = new JSONObject();
                try {
                    timeAxisModelJSO.put("identity_id", timeAxisModel.getIdentity_id());
                    timeAxisModelJSO.put("identity_name", timeAxisModel.getIdentity_name());
                    timeAxisModelJSO.put("taken_date", timeAxisModel.getDay());
                    timeAxisModelJSO.put("unique_key", timeAxisModel.getUnique_key());
                    timeAxisModelJSO.put("title", timeAxisModel.getTitle());
                    timeAxisModelJSO.put("rule", timeAxisModel.getRule());
                    timeAxisModelJSO.put("type", timeAxisModel.getType());// 事件类型
                    timeAxisModelJSO.put("mark_name", timeAxisModel.getMark_name());//mini name
                    timeAxisModelJSO.put("mark_id", timeAxisModel.getMark_id());//mini id
                    timeAxisModelJSO.put("created_at", timeAxisModel.getCreated_at());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                timeArr.put(timeAxisModelJSO);
            }
        }
        return timeArr;
    }

    /**
     * Requests one homepage page from the server with the paging cursor taken from a previous
     * reply; all values are sent as strings and null is returned if the request throws.
     */
    public HttpResult fetchTimeLineHomepage(HttpHelper httpHelper, String baby_id, String last_day, String last_created_at, int last_id, int page_size, int big_event) {
        HttpResult httpResult = null;
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("baby_id", baby_id);
        params.put("last_day", last_day);
        params.put("last_created_at", last_created_at);
        params.put("last_id", String.valueOf(last_id));
        params.put("page_size", String.valueOf(page_size));
        params.put("big_event", String.valueOf(big_event));
        try {
            httpResult = requestWithoutParse(httpHelper, API.GET_TIME_LINE_HOMEPAGE.getUrl(), API.GET_TIME_LINE_HOMEPAGE.getMethod(), new RequestParams(params));
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * 同步结束后保存相关信息
     *
     * @param xResult
     * @param userId
     * @param babyId
     */
    private void saveSyncState(JSONObject xResult, long userId, String babyId) {
        // Stores the cursors from a homepage reply. last_id is read with getInt, so a reply
        // without it throws before anything is written and every cursor keeps its old value.
        // Missing strings become "" and missing numbers become 0.
        try {
            String last_day = xResult.optString("last_day");
            String last_created_at = xResult.optString("last_created_at");
            int last_id = xResult.getInt("last_id");
            int isLastPage = xResult.optInt("is_last_page");// 1 代表最后一页
            int bubble_interval = xResult.optInt("bubble_interval");// 同步时间间隔:单位秒
            final String lastDayKeyVal = lastDayKey + userId + babyId;
            // The raw server cursor is stored first; getLastDay, getLastId and getLastCreatedAt
            // return it for the next request.
            FileStoreProxy.setString(lastDayKeyVal, last_day);
            final String lastIdKeyVal = lastIdKey + userId + babyId;
            FileStoreProxy.setValue(lastIdKeyVal, last_id);
            final String lastCreatedAtKeyVal = lastCreatedAtKey + userId + babyId;
            FileStoreProxy.setString(lastCreatedAtKeyVal, last_created_at);

            // The same values are stored again as the database cursor, with defaults replacing
            // them on the last page.
            saveDbSyncState(userId, babyId, last_day, last_created_at, isLastPage);
            final String bubbleIntervalKeyVal = bubbleIntervalKey + userId + babyId;
            // A reply without bubble_interval stores 0, which replaces the 604800 default that
            // getBubbleInterval would otherwise return.
            FileStoreProxy.setValue(bubbleIntervalKeyVal, bubble_interval);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefix for the per-user, per-baby time the bubble was last shown.
     */
    private final String lastBubbleTimeKey = "last_bubble_time";

    /**
     * Stores the time as a long under the bubble key for this user and baby.
     */
    public void setLastBubbleTime(long time, long userId, String babyId) {
        FileStoreProxy.setValue(lastBubbleTimeKey + userId + babyId, time);
    }

    /**
     * Reads the same key back with a default of 0 when nothing has been stored.
     */
    public int getLastBubbleTime(long userId, String babyId) {
        return FileStoreProxy.getValue(lastBubbleTimeKey + userId + babyId, 0);
    }

    /**
     * Prefix for the last time the invite was shown, kept as the caller's string.
     */
    private final String lastShowInviteTimeKey = "last_show_invite_time";

    public void setLastShowInviteTime(long userId, String babyId, String dateTime) {
        FileStoreProxy.setString(lastShowInviteTimeKey + userId + babyId, dateTime);
    }

    /**
     * Returns null when nothing has been stored for this user and baby.
     */
    public String getLastShowInviteTime(long userId, String babyId) {
        return FileStoreProxy.getString(lastShowInviteTimeKey + userId + babyId, null);
    }

    /**
     * Prefix for the per-user, per-baby invite flag read by hasInviteShown.
     */
    private final String hasInviteShowKey = "has_invite_show";

    /**
     * 是否显示过邀请函年龄图榜 如果{@code true}则没有显示过
     *
     * @param userId
     * @param babyId
     * @return
     */
    public boolean hasInviteShown(long userId, String babyId) {
        // Returns true until setHasInviteShown stores a value for this user and baby.
        return FileStoreProxy.getValue(hasInviteShowKey + userId + babyId, true);
    }

    /**
     * 设置已经显示过邀请函年龄图榜
     */
    public void setHasInviteShown(long userId, String babyId, boolean hasShown) {
        // Stores the caller's value unchanged; hasInviteShown returns it from then on.
        FileStoreProxy.setValue(hasInviteShowKey + userId + babyId, hasShown);
    }

    private final String inviteShowIndexKey = "invite_show_index";

    /**
     * 得到下一条应该显示的邀请函年龄图榜建议
     *
     * @param userId
     * @param babyId
     * @return
     */
    public int getInviteShowIndex(long userId, String babyId) {
        // Defaults to 0, the first suggestion, when no index has been stored.
        return FileStoreProxy.getValue(inviteShowIndexKey + userId + babyId, 0);
    }

    /**
     * 设置下次应该显示的邀请函年龄图榜建议
     *
     * @param userId
     * @param babyId
     * @param nextIndex
     */
    public void setInviteShowIndex(long userId, String babyId, int nextIndex) {
        FileStoreProxy.setValue(inviteShowIndexKey + userId + babyId, nextIndex);
    }

    /**
     * Prefix for the last timeline sync time, stored as the caller's string and read back as null
     * when absent.
     */
    private final String lastSyncTimeLineTimeKey = "last_sync_time_line_time";

    public void setLastSyncTimeLineTime(long userId, String babyId, String dateTime) {
        FileStoreProxy.setString(lastSyncTimeLineTimeKey + userId + babyId, dateTime);
    }

    public String getLastSyncTimeLineTime(long userId, String babyId) {
        return FileStoreProxy.getString(lastSyncTimeLineTimeKey + userId + babyId, null);
    }

    private void saveDbSyncState(long userId, String babyId, String lastDay, String lastCreatedAt, int isLastPage) {
        // 最后一页时，不含"-"的值换成默认值
        if (isLastPage == 1) {
            // The replacement happens only on the last page: a created_at that is empty or has no
            // "-" becomes "0". For example, "" becomes "0" and "-5" is kept.
            if (StringUtil.isEmpty(lastCreatedAt) || !lastCreatedAt.contains("-")) {
                lastCreatedAt = zeroValue;
            }
            // A last_day with no "-" becomes the default day value on the last page. For example,
            // "123" becomes "-28800" and "-3" stays "-3".
            if (StringUtil.isEmpty(lastDay) || !lastDay.contains("-")) {
                lastDay = defaultTimeZoneOffset;
            }
        }
        // On earlier pages both values are stored exactly as the server sent them.
        FileStoreProxy.setString(dbLastDayKey + userId + babyId, lastDay);
        FileStoreProxy.setString(dbLastCreatedAtKey + userId + babyId, lastCreatedAt);
    }

    /**
     * Falls back to "0" when no database cursor has been stored.
     */
    public String getDbLastCreatedAt(long userId, String babyId) {
        String last_create_at = FileStoreProxy.getStringOrDefault(dbLastCreatedAtKey + userId + babyId, zeroValue, null);
        return last_create_at;
    }

    /**
     * Yuer同步的时候首先请求DB数据，由于事件是第一天的
     * 导致了标题没有第一天，这个时候定的值永远不会大于第一天的时间，现在需要存储这个值，表示这个值存在，而且这个值是可对比的：-28800
     */
    public String getDbLastDay(long userId, String babyId) {
        // Falls back to defaultTimeZoneOffset when nothing has been stored, the same value
        // saveDbSyncState writes on the last page.
        String last_day = FileStoreProxy.getStringOrDefault(dbLastDayKey + userId + babyId, defaultTimeZoneOffset, null);
        return last_day;
    }

    public String getLastDay(long userId, String babyId) {
        // Server last_day cursor, "0" when nothing has been stored.
        String last_day = FileStoreProxy.getStringOrDefault(lastDayKey + userId + babyId, zeroValue, null);
        return last_day;
    }

    public int getLastId(long userId, String babyId) {
        // Server last_id cursor, 0 when nothing has been stored; queryTimeAxesPage puts it into
        // its SQL as an event id bound.
        int last_id = FileStoreProxy.getValue(lastIdKey + userId + babyId, 0);
        return last_id;
    }

    public String getLastCreatedAt(long userId, String babyId) {
        // Unlike the database cursor, this returns null when nothing has been stored.
        String last_created_at = FileStoreProxy.getString(lastCreatedAtKey + userId + babyId, null);
        return last_created_at;
    }

    public int getBubbleInterval(long userId, String babyId) {
        final String bubbleIntervalKeyVal = bubbleIntervalKey + userId + babyId;
        // Interval in seconds, defaulting to 604800 (7 × 86400) until a homepage reply stores
        // bubble_interval.
        int bubbleIntervalRet = FileStoreProxy.getValue(bubbleIntervalKeyVal, 604800);// 7天
        return bubbleIntervalRet;
    }

    /**
     * Saves one homepage page and returns its axes. It returns null for a null or failed result,
     * an empty babyId or an empty data field, and an empty list for codes 403, 404 and
     * PERMISSION_VIEW. Otherwise it returns the flattened axes, after storing photos, cached
     * images, comments and axes and then the paging cursor. An exception returns whatever list was
     * built so far, which may be null.
     */
    public List<TimeAxisModel> parseTimeAxisResult(HttpResult httpResult, long userId, long day, String babyId,
                                                   String baby_sn, boolean is_baby_birthday, boolean isMarkReq, int mode,
                                                   long start_at, long end_at) {
        List<TimeAxisModel> tempList = null;
        if (httpResult == null) {
            return tempList;
        }
        if (!httpResult.isSuccess()) {
            return tempList;
        }
        if (StringUtil.isEmpty(babyId)) {
            return tempList;
        }
        final String res = httpResult.getResult().toString();
        JSONObject jsobject = null;
        try {
            jsobject = new JSONObject(res);
            int code = jsobject.getInt("code");
            // Codes 403 and 404 return an empty list without touching local rows or cursors.
            if (code == 403 || code == 404) {
                return new ArrayList<>();
            } else if (code == PermissionChangeEvent.PERMISSION_VIEW) {
                String message = jsobject.getString("msg");
                // babyId is parsed as an integer here; a non-numeric id throws, the outer catch
                // handles it, and the method returns null.
                if (Integer.valueOf(babyId) > 0) {
                    EventBus.getDefault().post(new PermissionChangeEvent(babyId, "TimeAxisFragment", PermissionChangeEvent.PERMISSION_VIEW, message));
                }
                return new ArrayList<>();
            }

            String sxresult = jsobject.optString("data");
            // An empty data field returns null, not an empty list, so callers can tell "no
            // payload" apart from "no events".
            if (StringUtils.isEmpty(sxresult)) {
                return null;
            }
            JSONObject jsbject = new JSONObject(sxresult);
            if (jsbject.has("invite_ad")) {
                String str = jsbject.optString(
                        "invite_ad");
                if (StringUtils.isNotEmpty(str)) {
                    List<InviteAd> inviteAdList = YuerJSONUtil.getInstance()
                            .parseList(InviteAd.class, str);
                    // Deletes the user's invite ads for all babies before saving the new list for
                    // this baby, so only the latest ads remain.
                    deleteInviteAds(userId);
                    saveInviteAds(userId, babyId, inviteAdList);
                }
            }
            // events_timeline is a list of wrappers, each holding events; they are flattened into
            // one list of axes in server order.
            String timestr = jsbject.optString("events_timeline");
            List<TimeLineModel> timeLineList = new ArrayList<TimeLineModel>();
            List<CommentModel> commentList = new ArrayList<CommentModel>();
            List<TimeLineImageDO> timeLineImageDOList = new ArrayList<TimeLineImageDO>();
            if (!StringUtils.isEmpty(timestr)) {
                List<TimeLineWrapper> timeLine = YuerJSONUtil.getInstance()
                        .parseList(TimeLineWrapper.class, timestr);
                if (timeLine != null && timeLine.size() > 0) {
                    tempList = new ArrayList<TimeAxisModel>();
                    for (TimeLineWrapper model : timeLine) {// 遍历所有时间线
                        tempList.addAll(model.events);
                    }
                    // Each axis is checked for null and then made ready to store. The same pass
                    // collects its photos, still-valid cached images and comments into the three
                    // batch lists.
                    for (int i = 0; i < tempList.size(); i++) {
                        TimeAxisModel timeAxisModel = tempList.get(i);
                        if (timeAxisModel != null) {
                            // A pending local title edit replaces the server title, so the edit
                            // still shows until postTimeLine uploads it.
                            DateTitleModel dateTitleModel = queryUnsyncedDateTitle(userId, babyId, timeAxisModel.getDay(), timeAxisModel.getEvent_id());// 需要更新的时间标题
                            if (dateTitleModel != null) {// 同步时间标题
                                final String title = dateTitleModel.getTitle();
                                if (!StringUtils.isEmpty(title)) {
                                    timeAxisModel.setTitle(title);
                                }
                            }
                            // An axis without created_at gets the current UTC seconds as a string,
                            // so the created_at cursors in queryTimeAxesPage have a value to
                            // compare.
                            if (StringUtil.isEmpty(timeAxisModel.getCreated_at()))
                                timeAxisModel.setCreated_at(String.valueOf(BabyTimeUtil.currentUtcSeconds()));
                            timeAxisModel.setUserId(userId);
                            timeAxisModel.setBaby_id(babyId);
                            // Server photos are queued for saveTimeLineList, and each photo's
                            // cached image row is looked up by event and remote url.
                            if (timeAxisModel.getTimelines() != null) {// 包含时间线
                                timeLineList.addAll(timeAxisModel
                                        .getTimelines());
                                for (TimeLineModel temp : timeAxisModel
                                        .getTimelines()) {
                                    TimeLineImageDO vTimeLineImageDO = queryTimeLineImage(userId, babyId, timeAxisModel
                                            .getEvent_id(), temp.getPicture_url());

                                    if (vTimeLineImageDO != null) {
                                        try {
                                            File imageFile = new File(vTimeLineImageDO
                                                    .getLocal_url());
                                            // Only image rows whose local file still exists are
                                            // kept to be saved again; rows with a missing file are
                                            // dropped.
                                            if (imageFile != null && imageFile.exists()) {
                                                timeLineImageDOList
                                                        .add(vTimeLineImageDO);
                                            }
                                        } catch (Exception ex) {
                                        }
                                    }
                                }
                                // Every image row of the event is deleted in both branches; the
                                // kept rows are written back at the end, so stale rows do not
                                // survive a refresh.
                                deleteImagesByEventId(userId, babyId, timeAxisModel.getEvent_id());
                            } else {
                                deleteImagesByEventId(userId, babyId, timeAxisModel.getEvent_id());
                            }
                            if (timeAxisModel.getComments() != null && timeAxisModel.getComments().size() > 0) {
                                for (CommentModel item : timeAxisModel.getComments()) {
                                    CommentModel dbItem = queryCommentById(item.getId());
                                    // A comment the user deleted locally but has not yet synced
                                    // stays marked deleted and pending, even though the server
                                    // still sends it.
                                    if (dbItem != null && dbItem.getIs_delete() == 1 && dbItem.getNeedSync() == 1) {
                                        item.setIs_delete(1);
                                        item.setNeedSync(1);
                                    }
                                    // Server comments use their id as timestamp, so
                                    // deleteCommentByTimestamp and queryCommentByTimestamp can
                                    // find them like local ones.
                                    item.setTimestamp(item.getId());
                                }
                                // Only comments with id > 0 are cleared for the event, so local
                                // comments not yet uploaded survive before the server list is
                                // saved.
                                deleteCommentsByEvent(timeAxisModel.getEvent_id());
                                commentList.addAll(timeAxisModel.getComments());
                            }
                        }
                    }
                } else {
                    tempList = new ArrayList<TimeAxisModel>();
                }
            } else {
                tempList = new ArrayList<TimeAxisModel>();
            }
            // day 0 is the first-page request. Synced data, stale axes and show_type 4, 5 and 6
            // axes are cleared before the page is saved, and an invite axis is added only for the
            // birthday flag with a non-empty page.
            if (day == 0) {
                // 第一次请求时清理本地数据
                deleteSynced(userId, babyId);
                deleteStaleTimeAxes(userId, babyId);
                deleteTimeAxesByShowType(userId, babyId);// 删除show_type为4、5、6的项
                if (is_baby_birthday && tempList.size() > 0) {
                    addInviteAdTimeAxis(userId, mode, babyId, baby_sn, is_baby_birthday, start_at, end_at);
                }
            }
            // Cached images are saved before the photos, so saveTimeLineList can swap in their
            // local paths through getLocalImagePath.
            if (timeLineImageDOList.size() > 0) {
                saveTimeLineImages(timeLineImageDOList);
            }

            if (timeLineList.size() > 0) {
                saveTimeLineList(timeLineList, userId, babyId);
            }
            if (commentList.size() > 0) {
                saveComments(commentList, userId, babyId);
            }
            if (tempList.size() > 0) {
                saveTimeAxes(tempList);
            }
            // Cursors are stored from the data object only after all rows are saved; an exception
            // earlier skips this, and the old cursor stays.
            saveSyncState(jsbject, userId, babyId);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return tempList;
    }

    /**
     * Merges server photos into local rows matched by user, baby, event and remote url. A match
     * keeps its local vid and picture path and takes the server's id, privacy, times, type,
     * identity and share flag. A new photo uses a cached local file as its picture when one exists
     * and takes its server id as vid.
     */
    public void saveTimeLineList(List<TimeLineModel> timeLineModelList, long userId, String babyId) {
        List<TimeLineModel> temlist = new ArrayList<TimeLineModel>();
        if (timeLineModelList != null && timeLineModelList.size() > 0) {
            for (int i = 0; i < timeLineModelList.size(); i++) {
                TimeLineModel timelineModel = timeLineModelList.get(i);
                timelineModel.setUserId(userId);
                timelineModel.setBaby_id(String.valueOf(babyId));
                timelineModel.setHttpUrl(timelineModel.getPicture_url());
                timelineModel.setBaby_taken_time(BabyTimeUtil.formatChineseDate(timelineModel
                        .getTaken_at()));
                // The match uses the httpUrl column, which always holds the remote url, while
                // picture_url may hold a local path.
                TimeLineModel dbTimeLineModel = queryTimeLineByUrl(userId, babyId, timelineModel
                        .getEvent_id(), timelineModel.getPicture_url());
                if (dbTimeLineModel != null) {
                    dbTimeLineModel.setId(timelineModel.getId());
                    dbTimeLineModel.setIs_private(timelineModel.getIs_private());
                    dbTimeLineModel.setTaken_date(timelineModel.getTaken_date());
                    dbTimeLineModel.setTaken_at(timelineModel.getTaken_at());
                    dbTimeLineModel.setCreated_at(timelineModel.getCreated_at());
                    dbTimeLineModel.setBaby_taken_time(BabyTimeUtil.formatChineseDate(timelineModel.getTaken_at()));
                    dbTimeLineModel.setType(timelineModel.getType());
                    dbTimeLineModel.setIdentity_id(timelineModel.getIdentity_id());
                    dbTimeLineModel.setIdentity_name(timelineModel.getIdentity_name());
                    dbTimeLineModel.setHttpUrl(timelineModel.getPicture_url());
                    dbTimeLineModel.setShare_flag(timelineModel.getShare_flag());
                    temlist.add(dbTimeLineModel);
                } else {
                    // getLocalImagePath returns "" when there is no cached row or the file is
                    // gone, and then the remote picture_url is kept.
                    String updateLocalPath = getLocalImagePath(userId, babyId, timelineModel.getEvent_id(), timelineModel.getHttpUrl());
                    if (!StringUtil.isEmpty(updateLocalPath)) {
                        timelineModel.setPicture_url(updateLocalPath);
                    }
                    // vid equals the server id for new rows, so later incremental syncs can find
                    // them by vid.
                    timelineModel.setVid(timelineModel.getId());
                    temlist.add(timelineModel);
                }
            }
            // Saves the combined list of updated and new photos in one call to the inherited
            // saveTimeLines.
            saveTimeLines(temlist);
        }
    }

    /**
     * Returns the local file path of a cached remote url, or "" when there is none. When the row
     * exists but its file is missing, the row is deleted, so the next call skips the file check.
     */
    private String getLocalImagePath(long userId, String babyId, long event_id, String http_url) {
        String ret = "";
        TimeLineImageDO dbTimeLineImageDO = queryTimeLineImage(userId, babyId, event_id, http_url);
        if (dbTimeLineImageDO != null) {
            File imageFile = new File(dbTimeLineImageDO.getLocal_url());
            if (imageFile != null && imageFile.exists()) {
                ret = dbTimeLineImageDO.getLocal_url();
            } else {
                deleteTimeLineImageByUrl(userId, babyId, event_id, http_url);
            }
        }
        return ret;
    }

    /**
     * Matches by event and server id only, with no user or baby filter; comments with id <= 0,
     * which have not been uploaded, are kept.
     */
    public void deleteCommentsByEvent(long event_id) {
        baseDAO.get()
                .delete(CommentModel.class, WhereBuilder.where("event_id", "=", event_id).and("id", ">", 0));
    }

    /**
     * Stamps each comment with the viewing user and baby before the inherited batch save; a null
     * or empty list is ignored.
     */
    public void saveComments(List<CommentModel> comments, long userId, String babyId) {
        if (comments == null || comments.size() == 0)
            return;
        for (CommentModel comment : comments) {
            comment.setCur_user_id(userId);
            comment.setBaby_id(babyId);
        }
        saveComments(comments);
    }

    /**
     * Matches by id alone across all users and babies; handleCommentSyncResult and
     * parseTimeAxisResult call it with server ids.
     */
    public CommentModel queryCommentById(long id) {
        Selector selector = Selector.from(CommentModel.class);
        selector.where("id", "=", id);
        CommentModel commentModel = baseDAO.get().queryEntity(CommentModel.class, selector);
        return commentModel;
    }

    /**
     * Finds an author's single comment of a given type on an event; handleCommentSyncResult uses
     * it for types above TYPE_COMMENT_TEXT.
     */
    public CommentModel queryCommentByType(long event_id, long user_id, int type) {
        Selector selector = Selector.from(CommentModel.class);
        selector.where("event_id", "=", event_id);
        selector.and("type", "=", type);
        selector.and("user_id", "=", user_id);
        CommentModel commentModel = baseDAO.get().queryEntity(CommentModel.class, selector);
        return commentModel;
    }

    /**
     * The extra type > 0 condition makes this return nothing when the requested type is 0 or
     * negative.
     */
    public CommentModel queryPositiveComment(long event_id, long user_id, int type) {
        Selector selector = Selector.from(CommentModel.class);
        selector.where("event_id", "=", event_id);
        selector.and("type", "=", type);
        selector.and("user_id", "=", user_id);
        selector.and("type", ">", 0);
        CommentModel commentModel = baseDAO.get().queryEntity(CommentModel.class, selector);
        return commentModel;
    }

    /**
     * Returns the author's comments of other positive types on the same event, leaving out the
     * given type and types <= 0.
     */
    public List<CommentModel> queryOtherTypeComments(long event_id, long user_id, int type) {
        Selector selector = Selector.from(CommentModel.class);
        selector.where("event_id", "=", event_id);
        selector.and("type", "!=", type);
        selector.and("user_id", "=", user_id);
        selector.and("type", ">", 0);
        List<CommentModel> commentModels = baseDAO.get().query(CommentModel.class, selector);
        return commentModels;
    }

    /**
     * Matches on cur_user_id, the viewing user stamped when saving, not on the comment's author.
     */
    public CommentModel queryCommentByTimestamp(long userId, String babyId, long event_id, long timestamp) {
        Selector selector = Selector.from(CommentModel.class);
        selector.where("cur_user_id", "=", userId);
        selector.and("baby_id", "=", babyId);
        selector.and("event_id", "=", event_id);
        selector.and("timestamp", "=", timestamp);
        return baseDAO.get().queryEntity(CommentModel.class, selector);
    }

    /**
     * Writes only is_delete and needSync, so a soft delete does not overwrite other comment
     * fields.
     */
    public int updateCommentDeleteState(CommentModel model) {
        return baseDAO.get().update(model, "is_delete", "needSync");
    }

    /**
     * Upserts one comment row as is, without stamping user or baby.
     */
    public int saveComment2(CommentModel model) {
        return baseDAO.get().insertOrUpdate(model);
    }

    /**
     * Returns the visible comments of an event across all users, ordered by created_at;
     * fillTimeAxisDetails attaches them to the axis.
     */
    public List<CommentModel> queryComments(long event_id) {
        Selector vSelector = Selector.from(CommentModel.class);
        vSelector.where("event_id", "=", event_id);
        vSelector.and("is_delete", "=", "0");
        vSelector.orderBy("created_at", false);
        List<CommentModel> list = baseDAO.get().query(CommentModel.class,
                vSelector);
        return list;
    }

    /**
     * Deletes exactly this comment row through the DAO.
     */
    @Override
    public int deleteComment(CommentModel model) {
        return baseDAO.get().delete(model);
    }

    /**
     * Matches on user_id, the author, unlike queryCommentByTimestamp, which matches on the viewing
     * user.
     */
    public int deleteCommentByTimestamp(long userId, long event_id, long timestamp) {
        return baseDAO.get()
                .delete(CommentModel.class, WhereBuilder.where("user_id", "=", userId).and("event_id", "=", event_id).and("timestamp", "=", timestamp));
    }

    /**
     * Finds a local photo by its remote url through the httpUrl column; saveTimeLineList uses it
     * to update a photo instead of inserting a duplicate.
     */
    private TimeLineModel queryTimeLineByUrl(long userId, String babyId, long event_id, String url) {
        Selector vSelector = Selector.from(TimeLineModel.class);
        vSelector.where("userId", "=", userId);
        vSelector.and("event_id", "=", event_id);
        vSelector.and("baby_id", "=", babyId);
        vSelector.and("httpUrl", "=", url);
        return baseDAO.get().queryEntity(TimeLineModel.class, vSelector);
    }

    /**
     * Clears every invite ad for the user, whatever the baby or mode.
     */
    private void deleteInviteAds(long userId) {
        baseDAO.get().delete(InviteAd.class,
                WhereBuilder.where("user_id", "=", userId));
    }

    /**
     * Stamps each ad with user and baby and upserts it; the list is iterated directly, so it must
     * not be null.
     */
    private void saveInviteAds(long userId, String babyId, List<InviteAd> list) {
        for (InviteAd model : list) {
            model.setUser_id(userId);
            model.setBaby_id(babyId);
            baseDAO.get().insertOrUpdate(model);
        }
    }

    /**
     * Adds one invite axis with show_type 6 when the first stored ad for this user and mode is
     * active and was not closed after the start of today. It adds nothing when no ad exists.
     */
    public void addInviteAdTimeAxis(long userId, int m_model,
                                    String baby_id, String baby_sn, boolean is_baby_birthday, long start_at, long end_at) {
        List<InviteAd> invateList = queryInviteAds(userId, m_model);
        Calendar calendar = Calendar.getInstance();
        // Both the current time and the start of today are taken in seconds from the same Calendar
        // reading, so they agree.
        long currentSecond = calendar.getTimeInMillis() / 1000;
        long todayTimestamp = BabyTimeUtil.truncateToDay(calendar.getTimeInMillis() / 1000);
        if (invateList != null && invateList.size() > 0) {
            InviteAd invateModel = invateList.get(0);
            {
                boolean isShow = false;
                // && binds tighter than ||, so an end_at of 0 shows the ad whatever its start.
                // With start 100 and end 200, a current time of 150 shows it and 250 does not.
                if (invateModel.getEnd_at() == 0 || currentSecond >= invateModel.getStart_at() && currentSecond <= invateModel.getEnd_at()) {
                    isShow = true;
                    List<InviteAdClose> closeList = queryInviteAdCloses(userId, m_model);
                    if (closeList != null && closeList.size() > 0) {
                        InviteAdClose closeModel = closeList.get(0);
                        // A close time later than the truncated day value means the user closed
                        // the ad today, so it stays hidden until the day changes.
                        if (closeModel.getClose_time() > todayTimestamp) {
                            isShow = false;
                        }
                    }
                }
                if (isShow) {
                    List<TimeAxisModel> timeList = new ArrayList<TimeAxisModel>();
                    TimeAxisModel timeAxisModel = new TimeAxisModel();
                    timeAxisModel.setUserId(userId);
                    timeAxisModel.setBaby_id(baby_id);
                    // show_type 6 makes fillTimeAxisDetails attach the ad, and
                    // deleteTimeAxesByShowType removes the axis again on the next day-0 refresh.
                    timeAxisModel.setShow_type(6);
                    timeAxisModel.setMiniType(0);
                    // day is the current time in seconds, not truncated, so the axis sorts as the
                    // newest entry in day-ordered queries.
                    timeAxisModel.setDay(calendar.getTimeInMillis() / 1000);
                    timeAxisModel.setCreated_at(String.valueOf(BabyTimeUtil.currentUtcSeconds()));
                    timeAxisModel.setTitle("");
                    timeList.add(timeAxisModel);
                    saveTimeAxes(timeList);
                }
            }
        }
        return;
    }

    /**
     * Records that the special entry with this miniType should be hidden for the user and baby.
     */
    public void saveUnShowSpecial(long userId, int baby_id, int val) {
        UnShowSpecialModel model = new UnShowSpecialModel();
        model.setUser_id(userId);
        model.setBaby_id(baby_id);
        model.setMiniType(val);
        baseDAO.get().insertOrUpdate(model);
    }

    /**
     * Builds a lookup of hidden miniTypes, each mapped to true; it is empty when nothing is
     * hidden.
     */
    private HashMap<Integer, Boolean> getUnShowSpecialMap(long userId, String babyId) {
        HashMap<Integer, Boolean> unShowMap = new HashMap<Integer, Boolean>();
        List<UnShowSpecialModel> unList = queryUnShowSpecials(userId, babyId);
        if (unList != null && unList.size() >= 1) {
            int size = unList.size();
            for (int i = 0; i < size; i++) {
                UnShowSpecialModel unModel = unList.get(i);
                unShowMap.put(unModel.getMiniType(), true);
            }
        }
        return unShowMap;
    }

    /**
     * Returns every hidden-special record for the baby and user, as saved by saveUnShowSpecial.
     */
    public List<UnShowSpecialModel> queryUnShowSpecials(long userId, String babyId) {
        Selector selector = Selector.from(UnShowSpecialModel.class);
        selector.where("baby_id", "=", babyId);
        selector.and("user_id", "=", userId);
        return baseDAO.get().query(UnShowSpecialModel.class, selector);
    }

    /**
     * Builds the baby's special-time entries for the current date, skipping the miniTypes in the
     * map.
     */
    private List<SpecialTimeModel> querySpecialTimes(String babyId, HashMap<Integer, Boolean> unShowMap) {
        Calendar c = Calendar.getInstance();
        Date currentDate = c.getTime();
        List<SpecialTimeModel> specialTimeList = BabySpecialTimeUtil.getInstance().buildSpecialTimes(babyId, currentDate, unShowMap);
        return specialTimeList;
    }

    /**
     * Gets the pregnancy special-time entries for the user, skipping the miniTypes in the map.
     */
    private List<SpecialTimeModel> queryPregnancySpecialTimes(long userId, HashMap<Integer, Boolean> unShowMap) {
        List<SpecialTimeModel> specialTimeList = PregnancyDataUtil.getInstance().getSpecialTimes(userId, unShowMap);
        return specialTimeList;
    }

    /**
     * Raw SQL with bound user and mode values; callers that want one ad use the first row of the
     * list.
     */
    private List<InviteAd> queryInviteAds(long userId, int m_model) {
        String sql = "select * from " + TableUtils.getTableName(InviteAd.class)
                + " where  user_id=? and mode=? ";
        List<InviteAd> ret = baseDAO.get().query(sql, InviteAd.class,
                new String[]{String.valueOf(userId), String.valueOf(m_model)});
        return ret;
    }

    /**
     * Close records for the user and mode; addInviteAdTimeAxis reads only the first.
     */
    private List<InviteAdClose> queryInviteAdCloses(long userId, int m_model) {
        Selector selector = Selector.from(InviteAdClose.class);
        selector.where("user_id", "=", userId);
        selector.and("mode", "=", m_model);
        List<InviteAdClose> ret = baseDAO.get().query(InviteAdClose.class, selector);
        return ret;
    }

    /**
     * Fills each axis in place and returns the same list; a null or empty list returns null, so
     * empty pages look like "no data" to callers.
     */
    public List<TimeAxisModel> fillTimeAxisList(List<TimeAxisModel> axisListRet, long userId, String babyId, int mode) {
        boolean axisFlag = true;
        if (axisListRet == null) {
            axisFlag = false;
        } else {
            int axisCount = axisListRet.size();
            if (axisCount < 1) {
                axisFlag = false;
                axisListRet = null;
            }

        }
        if (axisFlag) {
            for (int i = 0; i < axisListRet.size(); i++) {
                TimeAxisModel temp = axisListRet.get(i);
                fillTimeAxisDetails(temp, userId, babyId, mode);
            }
        }
        return axisListRet;
    }

    /**
     * Loads up to 12 photos for the axis, swapping remote urls for cached local files, and adjusts
     * the photo count. When there are photos, it also attaches the visible comments. With no
     * photos, the count is set to 0 and comments are not loaded. Invite axes (show_type 6) also
     * get the first stored ad for the mode.
     */
    public TimeAxisModel fillTimeAxisDetails(TimeAxisModel temp, long userId, String babyId, int mode) {
        // 取出显示的照片信息
        List<TimeLineModel> timelines = queryByEventWithLimit(userId,
                babyId, temp.getEvent_id(), 12);
        if (timelines != null && timelines.size() > 0) {
            int count = temp.getTimeline_count();
            int c = 0;
            // Photos still waiting for upload are added to the stored server count, because the
            // server count does not include them yet.
            c = countNeedSyncByEvent(userId, babyId, temp.getEvent_id());
            int timelineSize = timelines.size();
            if (timelineSize > 0) {
                // For example, a stored count of 5 plus 2 pending gives 7. If 12 photos were
                // loaded, the count is raised to 12 so it never shows fewer than the list holds.
                count = c + count;
                temp.setTimeline_count(count);
                if (count < timelineSize) {// 总数不应小于相片列表数
                    temp.setTimeline_count(timelineSize);
                }
            }
            // getLocalImagePath may delete cached rows whose files are gone, so filling an axis
            // can also prune the image cache.
            for (TimeLineModel timelineModel : timelines) {
                String updateLocalPath = getLocalImagePath(userId, babyId, timelineModel.getEvent_id(), timelineModel.getHttpUrl());
                if (!StringUtil.isEmpty(updateLocalPath)) {
                    timelineModel.setPicture_url(updateLocalPath);
                }
            }
            temp.setTimelines(timelines);
            List<CommentModel> comments = queryComments(temp.getEvent_id());
            if (comments != null && comments.size() > 0) {
                temp.setComments(comments);
            }

        } else {
            temp.setTimeline_count(0);
        }
        if (temp.getShow_type() == 6) { //邀请图
            List<InviteAd> inviteList = queryInviteAds(userId, mode);
            if (inviteList != null && inviteList.size() > 0) {
                InviteAd inviteAd = inviteList.get(0);
                temp.setInviteAd(inviteAd);
            }
        }

        return temp;
    }

    /**
     * Returns every axis of the user and baby, newest day first; deleteStaleTimeAxes scans them
     * all.
     */
    private List<TimeAxisModel> queryTimeAxes(long userId, String babyId) {
        String sql = "Select * from " + TableUtils.getTableName(TimeAxisModel.class)
                + " where userId=? and baby_id =?  order By day desc";
        return baseDAO.get().query(sql, TimeAxisModel.class,
                new String[]{String.valueOf(userId),
                        String.valueOf(babyId)});
    }


    /**
     * 分页查询，每次查询30条数据，有新的同步的这30条数据外面会再补下新数据
     *
     * @param userId
     * @param babyId
     * @param lastDay
     * @param lastCreatedAt
     * @param lastEventId
     * @param m
     * @return
     */
    public List<TimeAxisModel> queryTimeAxesPage(final long userId, final String babyId, String lastDay, String lastCreatedAt,
                                                 int lastEventId, int m) {
        // The paging mode depends on lastCreatedAt: "0" gives the first 30 rows, "-1" gives all
        // rows, and any other value gives the next 30 older rows. lastCreatedAt must not be null,
        // since switch on a null string throws. In the default case lastDay and lastCreatedAt must
        // parse as integers. An empty babyId returns null.
        String sql;
        List<TimeAxisModel> timeAxisModelList = null;
        if (StringUtil.isEmpty(babyId))
            return timeAxisModelList;
        final String dbLastDay = String.valueOf(getDbLastDay(userId, babyId));
        final String dbLastCreatedAt = String.valueOf(getDbLastCreatedAt(userId, babyId));
        // Window of rows at or after the database cursor: the cursor's day with created_at at or
        // after it and event id at or above the stored last_id, or any later day. For example,
        // with last_id 57 this reads "event_id>=57 or event_id<=0". event_id <= 0 always passes,
        // so unsynced local events stay visible.
        final String sqlAppend = "and ((day =? and created_at>=? and (event_id>=" + getLastId(userId, babyId) + " or event_id<=0))or(day >?))";

        switch (lastCreatedAt) {
            case "0":// 如果是第一次查询，则查询30条数据出来
                sql = "Select * from " + TableUtils.getTableName(TimeAxisModel.class)
                        + " where userId=? and baby_id =? " + sqlAppend + " order By day desc,created_at desc limit " + 30;
                timeAxisModelList = baseDAO.get().query(sql, TimeAxisModel.class, new String[]{String.valueOf(userId),
                        String.valueOf(babyId), dbLastDay, dbLastCreatedAt, dbLastDay});
                break;
            // "-1" uses the same window without LIMIT, returning every row covered by the database
            // cursor.
            case "-1":
                sql = "Select * from " + TableUtils.getTableName(TimeAxisModel.class)
                        + " where userId=? and baby_id =? " + sqlAppend + " order By day desc,created_at desc";
                timeAxisModelList = baseDAO.get().query(sql, TimeAxisModel.class, new String[]{String.valueOf(userId),
                        String.valueOf(babyId), dbLastDay, dbLastCreatedAt, dbLastDay});
                break;
            default:
                //如果这个值存在则说明已经同步过首页
                if (getDbLastDay(userId, babyId) != null && getDbLastCreatedAt(userId, babyId) != null &&
                        Integer.valueOf(lastDay) <= Integer.valueOf(getDbLastDay(userId, babyId)) &&
                        Integer.valueOf(lastCreatedAt) <= Integer.valueOf(getDbLastCreatedAt(userId, babyId))) {
                    // When the caller's position is at or before the database cursor, only rows
                    // older than it are returned: the same day with created_at at or before it and
                    // a lower event id (or a local event), or any earlier day.
                    sql = "Select * from " + TableUtils.getTableName(TimeAxisModel.class)
                            + " where userId=? and baby_id =? " + "and ((day =? and created_at<=? and (event_id<? or event_id<=0))or(day <?)) order By day desc,created_at desc limit " + 30;
                    timeAxisModelList = baseDAO.get().query(sql, TimeAxisModel.class, new String[]{String.valueOf(userId),
                            String.valueOf(babyId), lastDay, lastCreatedAt, String.valueOf(lastEventId), lastDay});
                } else {
                    // Otherwise both conditions must hold, so the page keeps rows that are inside
                    // the database-cursor window and also older than the caller's position.
                    sql = "Select * from " + TableUtils.getTableName(TimeAxisModel.class)
                            + " where userId=? and baby_id =? " + sqlAppend + " and ((day =? and created_at<=? and (event_id<? or event_id<=0))or(day <?)) order By day desc,created_at desc limit " + 30;
                    timeAxisModelList = baseDAO.get().query(sql, TimeAxisModel.class, new String[]{String.valueOf(userId),
                            String.valueOf(babyId), dbLastDay, dbLastCreatedAt, dbLastDay,
                            lastDay, lastCreatedAt, String.valueOf(lastEventId), lastDay});
                }
        }

        return timeAxisModelList;
    }

    /**
     * Pages the axes that carry a mark_name. The mb_ values are the marked list's own cursor, and
     * the same window and older-than conditions as queryTimeAxesPage are used, without LIMIT. An
     * empty babyId returns null.
     */
    public List<TimeAxisModel> queryMarkedTimeAxesPage(final long userId, final String babyId, String lastDay, String lastCreatedAt,
                                                       int mode, String mb_slast_day, String mbs_last_created, int mb_slast_id) {
        String sql;
        List<TimeAxisModel> tempList = null;
        if (StringUtil.isEmpty(babyId))
            return tempList;
        final String markedLastDay = String.valueOf(mb_slast_day);
        final String markedLastCreated = String.valueOf(mbs_last_created);
        // mb_slast_id goes into the SQL as a number, and event_id <= 0 always passes, as in
        // queryTimeAxesPage.
        final String sqlAppend = "and ((day =? and created_at>=? and (event_id>=" + mb_slast_id + " or event_id<=0))or(day >?))";
        // mode 0 returns every marked row inside the cursor window, newest first.
        if (mode == 0) {
            sql = "Select * from " + TableUtils.getTableName(TimeAxisModel.class)
                    + " where userId=? and baby_id =? and (mark_name is not null or mark_name!='') "
                    + sqlAppend
                    + " order By day desc,created_at desc";
            tempList = baseDAO.get().query(sql, TimeAxisModel.class, new String[]{String.valueOf(userId),
                    String.valueOf(babyId), markedLastDay, markedLastCreated, markedLastDay});
        } else {
            //如果这个值存在则说明已经同步过首页
            if (mb_slast_day != null && mbs_last_created != null &&
                    Integer.valueOf(lastDay) <= Integer.valueOf(mb_slast_day) &&
                    Integer.valueOf(lastCreatedAt) <= Integer.valueOf(mbs_last_created)) {
                sql = "Select * from " + TableUtils.getTableName(TimeAxisModel.class)
                        + " where userId=? and baby_id =? " + "and (mark_name is not null or mark_name!='') and ((day =? and created_at<=? and (event_id<? or event_id<=0))or(day <?)) order By day desc,created_at desc";
                tempList = baseDAO.get().query(sql, TimeAxisModel.class, new String[]{String.valueOf(userId),
                        String.valueOf(babyId), lastDay, lastCreatedAt, String.valueOf(mode), lastDay});
            } else {
                // The non-zero mode branches use mode as the event id bound, and lastDay and
                // lastCreatedAt must parse as integers.
                sql = "Select * from " + TableUtils.getTableName(TimeAxisModel.class)
                        + " where userId=? and baby_id =? " + "and (mark_name is not null or mark_name!='') " + sqlAppend + " and ((day =? and created_at<=? and (event_id<? or event_id<=0))or(day <?)) order By day desc,created_at desc";
                tempList = baseDAO.get().query(sql, TimeAxisModel.class, new String[]{String.valueOf(userId),
                        String.valueOf(babyId), markedLastDay, markedLastCreated, markedLastDay,
                        lastDay, lastCreatedAt, String.valueOf(mode), lastDay});
            }
        }


        return tempList;
    }

    /**
     * True when at least one axis other than show_type 4 exists; the limit of 3 keeps the check to
     * a few rows.
     */
    public boolean hasTimeAxes(long userId, String babyId) {
        Selector selector = Selector.from(TimeAxisModel.class);
        selector.where("userId", "=", userId);
        selector.and("baby_id", "=", babyId);
        selector.and("show_type", "!=", 4);
        selector.limit(3);
        List<TimeAxisModel> tempList = baseDAO.get().query(
                TimeAxisModel.class, selector);
        boolean ret = true;
        if (tempList == null || tempList.size() == 0) {
            ret = false;
        }
        return ret;
    }

    /**
     * Saves axes so that each user, baby, day and event keeps a single row. An existing row takes
     * the server's title, user, types, identity, created_at and rule, while its other local
     * columns stay. New axes are inserted as they are. Returns insertOrUpdateAll's count, or 0 for
     * null or empty input.
     */
    public int saveTimeAxes(List<TimeAxisModel> timeList) {
        int ret = 0;
        if (timeList == null || timeList.size() == 0)
            return ret;
        List<TimeAxisModel> temp = new ArrayList<TimeAxisModel>();
        for (TimeAxisModel model : timeList) {
            TimeAxisModel dbModel = queryTimeAxisByDayAndEvent(model.getUserId(),
                    model.getBaby_id(), model.getDay(), model.getEvent_id());
            if (dbModel != null) {
                dbModel.setTitle(model.getTitle());
                dbModel.setEvent_user(model.getEvent_user());
                dbModel.setShow_type(model.getShow_type());
                dbModel.setIdentity_id(model.getIdentity_id());
                dbModel.setIdentity_name(model.getIdentity_name());
                // The stored count is the number of photos delivered with this axis, 0 when none;
                // fillTimeAxisDetails adds pending uploads on top when reading.
                dbModel.setTimeline_count(model.getTimelines() == null ? 0
                        : model.getTimelines().size());
                dbModel.setCreated_at(model.getCreated_at());
                dbModel.setType(model.getType());
                dbModel.setRule(model.getRule());
                temp.add(dbModel);
            } else {
                temp.add(model);
            }
        }
        ret = baseDAO.get().insertOrUpdateAll(temp);
        return ret;
    }

    /**
     * Deletes in one batch each axis of the user and baby that either has no photos counted by
     * countByEvent, or has a positive event id and a non-zero countVisibleByEvent. Axes with
     * photos but no visible count, and local axes (event_id <= 0) that have photos, are kept.
     */
    public void deleteStaleTimeAxes(long userId, String babyId) {

        List<TimeAxisModel> axes = queryTimeAxes(userId, babyId);
        if (axes == null || axes.size() == 0)
            return;
        int size = axes.size();
        List<TimeAxisModel> rawaxes = new ArrayList<TimeAxisModel>();
        for (int i = 0; i < size; i++) {
            TimeAxisModel t = axes.get(i);
            // Runs one count query per axis, so the cost grows with the number of stored axes.
            int eventTimeLineNum = countByEvent(userId, babyId, t.getEvent_id());
            if (eventTimeLineNum == 0) {
                rawaxes.add(t);
            } else {
                int eventTimeLineValidNum = countVisibleByEvent(userId, babyId, t.getEvent_id());
                if (t.getEvent_id() > 0 && eventTimeLineValidNum > 0) {
                    rawaxes.add(t);
                }
            }
        }
        // parseTimeAxisResult calls this on a day-0 refresh before saving the new page, so the
        // deleted server axes are written back from the reply.
        baseDAO.get().deleteAll(rawaxes);
    }

    /**
     * Same selection as deleteStaleTimeAxes but for axes with a mark_name. Each matching axis is
     * deleted one at a time together with its synced photos.
     */
    public void deleteStaleMarkedTimeAxes(long userId, String babyId) {

        String sql = "Select * from " + TableUtils.getTableName(TimeAxisModel.class)
                + " where userId=? and baby_id =? and (mark_name is not null or mark_name!='') ";
        List<TimeAxisModel> axes = baseDAO.get().query(sql, TimeAxisModel.class,
                new String[]{String.valueOf(userId),
                        String.valueOf(babyId)});

        int size = axes.size();
        List<TimeAxisModel> rawaxes = new ArrayList<TimeAxisModel>();
        for (int i = 0; i < size; i++) {
            TimeAxisModel t = axes.get(i);
            int eventTimeLineNum = countByEvent(userId, babyId, t.getEvent_id());
            if (eventTimeLineNum == 0) {
                // Synced photos of the event are removed before the axis itself.
                deleteTimeLinesByEvent(userId, babyId, t.getEvent_id());
                baseDAO.get().delete(t);
            } else {
                int eventTimeLineValidNum = countVisibleByEvent(userId, babyId, t.getEvent_id());
                if (t.getEvent_id() > 0 && eventTimeLineValidNum > 0) {
                    deleteTimeLinesByEvent(userId, babyId, t.getEvent_id());
                    baseDAO.get().delete(t);
                }
            }

        }

    }

    /**
     * Deletes only photos that have a server id (id > 0) and are not pending upload, so local
     * photos waiting for sync survive.
     */
    public void deleteTimeLinesByEvent(long userId, String babyId, long event_id) {
        baseDAO.get().delete(TimeLineModel.class, WhereBuilder.where("userId", "=", userId).and("baby_id", "=", babyId).and("id", ">", "0").and("event_id", "=", event_id).and("needSync", "!=", 1));
    }

    /**
     * Three separate deletes remove show_type 4, 5 and 6 axes for the user and baby; other show
     * types are kept.
     */
    public void deleteTimeAxesByShowType(long userId, String babyId) {
        baseDAO.get().delete(TimeAxisModel.class, WhereBuilder.where("userId", "=", userId).and("baby_id", "=", babyId).and("show_type", "=", 4));
        baseDAO.get().delete(TimeAxisModel.class, WhereBuilder.where("userId", "=", userId).and("baby_id", "=", babyId).and("show_type", "=", 5));
        baseDAO.get().delete(TimeAxisModel.class, WhereBuilder.where("userId", "=", userId).and("baby_id", "=", babyId).and("show_type", "=", 6));
    }

    /**
     * Removes every axis row of the event for this user and baby; syncEvents uses it to drop the
     * row saved under the temporary id.
     */
    public int deleteTimeAxesByEvent(long userId, String babyId, long event_id) {
        return baseDAO.get().delete(TimeAxisModel.class, WhereBuilder.where("userId", "=", userId).and("baby_id", "=", babyId).and("event_id", "=", event_id));
    }

    /**
     * Returns one axis of that day, whichever event it belongs to.
     */
    public TimeAxisModel queryTimeAxisByDay(long userId, String babyId,
                                            long day) {
        Selector vSelector = Selector.from(TimeAxisModel.class);
        vSelector.where("userId", "=", userId);
        vSelector.and("baby_id", "=", babyId);
        vSelector.and("day", "=", day);
        return baseDAO.get().queryEntity(TimeAxisModel.class, vSelector);
    }

    /**
     * Identifies the single axis row that saveTimeAxes updates instead of inserting a duplicate.
     */
    public TimeAxisModel queryTimeAxisByDayAndEvent(long userId, String babyId,
                                                    long day, long event_id) {
        Selector vSelector = Selector.from(TimeAxisModel.class);
        vSelector.where("userId", "=", userId);
        vSelector.and("baby_id", "=", babyId);
        vSelector.and("day", "=", day);
        vSelector.and("event_id", "=", event_id);
        return baseDAO.get().queryEntity(TimeAxisModel.class, vSelector);
    }

    /**
     * Matches only pending local axes (needSync=1, event_id < 1) by day and client creation time,
     * which is how syncEvents pairs a server event with the row that produced it.
     */
    public TimeAxisModel queryTimeAxisByDayAndCreated(long userId, String babyId, long day, String created_at) {
        Selector vSelector = Selector.from(TimeAxisModel.class);
        vSelector.where("userId", "=", userId);
        vSelector.and("baby_id", "=", babyId);
        vSelector.and("day", "=", day);
        vSelector.and("created_at", "=", created_at);
        vSelector.and("needSync", "=", 1);
        vSelector.and("event_id", "<", 1);
        return baseDAO.get().queryEntity(TimeAxisModel.class, vSelector);
    }


    /**
     * Deletes by event id alone, across users and babies.
     */
    @Override
    public int deleteAxisByEvent(long event_id) {
        return baseDAO.get().delete(
                TimeAxisModel.class,
                WhereBuilder.where("event_id", "=", event_id));
    }

    /**
     * True when any axis other than show_type 4 exists for the user and baby;
     * queryTimeAxesPageFiltered returns null otherwise.
     */
    private boolean hasAnyTimeAxis(long userId, String babyId) {
        final Selector selector = Selector.from(TimeAxisModel.class)
                .where("userId", "=", userId)
                .and("baby_id", "=", babyId)
                .and("show_type", "!=", "4");
        TimeAxisModel model = baseDAO.get().queryEntity(TimeAxisModel.class, selector);
        return model != null;
    }


    /**
     * When countLatestByEvent finds nothing for the event, its titles and axis rows are deleted;
     * otherwise nothing changes.
     */
    public int refreshTimeAxisEvent(long userId, String babyId, long event_id) {
        int num = countLatestByEvent(userId, babyId, event_id);
        if (num == 0) {
            deleteDateTitles(userId, babyId, event_id);
            deleteTimeAxesByEvent(userId, babyId, event_id);
        }
        // Always returns 0, whether or not rows were deleted.
        return 0;
    }

    /**
     * A fresh model carries only the title, and the update is limited to the title column, so
     * other axis columns of the matched rows stay as they are.
     */
    public int updateTimeAxisTitle(long userId, String babyId, long event_id, String title) {
        TimeAxisModel timeAxisModel = new TimeAxisModel();
        timeAxisModel.setTitle(title);
        return baseDAO.get().update(timeAxisModel,
                WhereBuilder.where("userId", "=", userId)
                        .and("baby_id", "=", babyId)
                        .and("event_id", "=", event_id), "title");
    }

    /**
     * Writes title, day and rule from the given model to every axis of the event; other columns
     * stay.
     */
    public int updateTimeAxisTitleAndDay(TimeAxisModel timeAxisModel, long userId, String babyId, long event_id) {

        return baseDAO.get().update(timeAxisModel,
                WhereBuilder.where("userId", "=", userId)
                        .and("baby_id", "=", babyId)
                        .and("event_id", "=", event_id), "title", "day", "rule");
    }

    /**
     * Writes timeline_count and its show_type, the count capped at 3. For example, 5 photos store
     * show_type 3 and 2 photos store 2. Returns the update count.
     */
    public int queryEventTimeLinesLimited(long userId, String babyId, long event_id, int timeline_count) {
        TimeAxisModel timeAxisModel = new TimeAxisModel();
        timeAxisModel.setTimeline_count(timeline_count);
        timeAxisModel.setShow_type(toShowType(timeline_count));
        return baseDAO.get()
                .update(timeAxisModel, WhereBuilder.where("userId", "=", userId)
                        .and("baby_id", "=", babyId)
                        .and("event_id", "=", event_id), "timeline_count", "show_type");
    }

    /**
     * Updates taken_at, taken_date and baby_taken_time of each photo, matched by vid, one update
     * per item.
     */
    public void updateTimeLineTakenFields(List<TimeLineModel> timeLineModelList, long userId, String babyId) {
        for (TimeLineModel item : timeLineModelList) {
            baseDAO.get().update(item, WhereBuilder.where("userId", "=", userId)
                    .and("baby_id", "=", babyId)
                    .and("vid", "=", item.getVid()), "taken_at", "taken_date", "baby_taken_time");
        }
    }

    /**
     * Counts above 3 map to 3 and lower counts pass through unchanged, including 0 and negative
     * values.
     */
    private int toShowType(int timeline_count) {
        return timeline_count > 3 ? 3 : timeline_count;
    }

    /**
     * @param userId
     * @param baby_id
     * @param first_time
     * @param last_time
     * @param count
     * @return
     */
    public List<YuerPublishModel> queryPublishes(long userId, int baby_id, long first_time, long last_time, int count, int state, int needSync) {
        // -1 means no upper bound. Long.MAX_VALUE is used as a large value, not as a wall-clock
        // time.
        if (last_time == -1) {
            last_time = Long.MAX_VALUE;
        }
        // A count of -1 is passed to limit as 0.
        if (count == -1) {
            count = 0;
        }
        // upTime is matched in the inclusive range first_time through last_time for the user and
        // baby; with last_time -1 this means from first_time onward.
        Selector selector = Selector.from(YuerPublishModel.class)
                .orderBy("upTime", true).limit(count)
                .where("upTime", ">=", first_time)
                .and("upTime", "<=", last_time).and("userId", "=", userId)
                .and("baby_id", "=", baby_id);
        // A state or needSync of -1 leaves out that filter, so the caller can ask for any status
        // or sync flag.
        if (state != -1) {
            selector.and("status", "=", state);
        }
        if (needSync != -1) {
            selector.and("needSync", "=", needSync);
        }
        List<YuerPublishModel> list = baseDAO.get().query(YuerPublishModel.class, selector);
        return list;
    }

    /**
     * 未被同步的时间线
     *
     * @param userId
     * @param baby_id
     * @param begin
     * @param end
     * @param limit
     * @return
     */
    public List<TimeLineModel> queryUnsyncedTimeLines(long userId, int baby_id, long begin, long end, int limit) {
        // Photos never uploaded (id < 0), still pending and not deleted, with taken_at between
        // begin and end inclusive, oldest first, up to limit rows.
        Selector selector = Selector.from(TimeLineModel.class)
                .where("taken_at", ">=", begin)
                .and("taken_at", "<=", end).and("userId", "=", userId)
                .and("baby_id", "=", baby_id).and("is_delete", "=", 0)
                .and("id", "<", 0)
                .and("needSync", "=", 1).orderBy("taken_at", true).limit(limit);

        List<TimeLineModel> list = baseDAO.get().query(TimeLineModel.class, selector);
        return list;
    }

    /**
     * 同步图片的宝宝范围为全部，因为是一个宝宝一个宝宝同步，遍历一边的宝宝可能查不到数据，故不能限定范围
     *
     * @param userId
     * @param baby_id
     * @param limit
     * @return
     */
    public List<TimeLineModel> queryUnsyncedTimeLinesNoRange(long userId, int baby_id, int limit) {
        // Same filter without the taken_at range, for upload passes that go baby by baby.
        Selector selector = Selector.from(TimeLineModel.class)
                .where("userId", "=", userId)
                .and("baby_id", "=", baby_id).and("is_delete", "=", 0)
                .and("id", "<", 0)
                .and("needSync", "=", 1).orderBy("taken_at", true).limit(limit);
        List<TimeLineModel> list = baseDAO.get().query(TimeLineModel.class, selector);
        return list;
    }

    /**
     * 宝宝未删除的照片，按拍摄时间倒序，从第 start 条起取 size 条
     */
    public List<TimeLineModel> getTimeLinePage(long userId, String babyId, int start, int size) {
        // SQLite "limit ?,?" takes offset then count, so start 20 and size 10 return the 21st to
        // 30th newest photos.
        String sql = "Select * from " + TableUtils.getTableName(TimeLineModel.class)
                + " where userId=? and baby_id =? and is_delete=0 order By taken_at desc limit ?,?";
        return baseDAO.get().query(sql, TimeLineModel.class, new String[]{String.valueOf(userId), babyId,
                String.valueOf(start), String.valueOf(size)});
    }

    public List<TimeAxisModel> queryTimeAxesBySn(long userId, String baby_sn) {
        // Returns the user's axes stored with this baby_sn, in no stated order.
        Selector selector = Selector.from(TimeAxisModel.class)
                .where("userId", "=", userId).and("baby_sn", "=", baby_sn);

        List<TimeAxisModel> list = baseDAO.get().query(TimeAxisModel.class, selector);
        return list;
    }

    public PhotoGuideDO queryPhotoGuide(long userId, int mode) {
        // Returns one photo guide row for the user and mode, or null when none is stored.
        Selector selector = Selector.from(PhotoGuideDO.class)
                .where("userId", "=", userId).and("mode", "=", mode);

        return baseDAO.get().queryEntity(PhotoGuideDO.class, selector);
    }

    public List<AlbumFuncItem> queryAlbumFuncItems(long userId) {
        // Returns all album function items saved for the user.
        Selector selector = Selector.from(AlbumFuncItem.class)
                .where("userId", "=", userId);

        return baseDAO.get().query(AlbumFuncItem.class, selector);
    }

    /**
     * 查询宝宝所有账单
     */
    public List<HuCaiBillModel> queryHuCaiBills(long userId, String babyId) {
        // Returns every HuCai bill of the user and baby, in no stated order.
        Selector selector = Selector.from(HuCaiBillModel.class)
                .where("user_id", "=", userId)
                .and("baby_id", "=", babyId);
        List<HuCaiBillModel> list = baseDAO.get().query(HuCaiBillModel.class, selector);
        return list;
    }

    /**
     * 查询订单是否存在
     */
    public boolean hasHuCaiBill(long userId, String baby_id, String orderId) {
        // True when a bill with this order id exists for the user and baby.
        Selector selector = Selector.from(HuCaiBillModel.class)
                .where("user_id", "=", userId)
                .and("baby_id", "=", baby_id)
                .and("order_id", "=", orderId);
        HuCaiBillModel billModel = baseDAO.get().queryEntity(HuCaiBillModel.class, selector);
        return billModel != null;
    }

    /**
     * Counts photos of the order whose status is 1; a null query result counts as 0.
     */
    public int countHuCaiPhotos(long userId, String baby_id, String orderId) {
        Selector selector = Selector.from(HuCaiPhotoModel.class)
                .where("user_id", "=", userId)
                .and("baby_id", "=", baby_id)
                .and("order_id", "=", orderId)
                .and("status", "=", 1);
        List<HuCaiPhotoModel> list = baseDAO.get().query(HuCaiPhotoModel.class, selector);
        return list == null ? 0 : list.size();
    }

    /**
     * 查询宝宝所有照片
     */
    public List<HuCaiPhotoModel> queryHuCaiPhotos(long userId, String baby_id) {
        // Returns every HuCai photo of the user and baby, whatever its order or status.
        Selector selector = Selector.from(HuCaiPhotoModel.class)
                .where("user_id", "=", userId)
                .and("baby_id", "=", baby_id);
        List<HuCaiPhotoModel> list = baseDAO.get().query(HuCaiPhotoModel.class, selector);
        return list;
    }

    /**
     * 根据订单ID查找照片
     */
    public List<HuCaiPhotoModel> queryHuCaiPhotosByOrder(long userId, String baby_id, String orderId) {
        // Returns the photos of one order for the user and baby.
        Selector selector = Selector.from(HuCaiPhotoModel.class)
                .where("user_id", "=", userId)
                .and("baby_id", "=", baby_id)
                .and("order_id", "=", orderId);
        List<HuCaiPhotoModel> list = baseDAO.get().query(HuCaiPhotoModel.class, selector);
        return list;
    }

    /**
     * 查询未支付的照片
     */
    public List<HuCaiPhotoModel> queryUnpaidHuCaiPhotos(long userId, String baby_id) {
        // Complement of the status-1 count in countHuCaiPhotos: every photo of the baby whose
        // status is not 1.
        Selector selector = Selector.from(HuCaiPhotoModel.class)
                .where("user_id", "=", userId)
                .and("baby_id", "=", baby_id)
                .and("status", "!=", 1);
        return baseDAO.get().query(HuCaiPhotoModel.class, selector);
    }

    /**
     * 根据状态查询照片
     */
    public List<HuCaiPhotoModel> queryHuCaiPhotosByStatus(long userId, String baby_id, int status) {
        // Returns the photos with exactly the given status.
        Selector selector = Selector.from(HuCaiPhotoModel.class)
                .where("user_id", "=", userId)
                .and("baby_id", "=", baby_id)
                .and("status", "=", status);
        return baseDAO.get().query(HuCaiPhotoModel.class, selector);
    }

    /**
     * 更新照片状态
     */
    public void updateHuCaiPhotoStatus(long userId, String baby_id, HuCaiPhotoModel huCaiPhotoModel) {
        // Writes only the status column of the photo matched by user, baby and vid.
        baseDAO.get().update(huCaiPhotoModel, WhereBuilder.where("user_id", "=", userId)
                .and("baby_id", "=", baby_id)
                .and("vid", "=", huCaiPhotoModel.getVid()), "status");
    }

    /**
     * 删除照片
     */
    public void deleteHuCaiPhoto(long userId, String baby_id, long vid) {
        // Deletes the photo matched by user, baby and vid.
        baseDAO.get().delete(HuCaiPhotoModel.class, WhereBuilder.where("user_id", "=", userId)
                .and("baby_id", "=", baby_id)
                .and("vid", "=", vid));
    }

    /**
     * 删除订单和订单下的照片
     */
    public void deleteHuCaiOrder(long userId, String baby_id, String orderId) {
        // The bill row is deleted first, then every photo with the same order id, so no photos are
        // left for a removed order.
        baseDAO.get().delete(HuCaiBillModel.class, WhereBuilder.where("user_id", "=", userId)
                .and("baby_id", "=", baby_id)
                .and("order_id", "=", orderId));
        baseDAO.get().delete(HuCaiPhotoModel.class, WhereBuilder.where("user_id", "=", userId)
                .and("baby_id", "=", baby_id)
                .and("order_id", "=", orderId));
    }
}
