/*
 * Keeps a baby's photo timeline in step between the server and a local database, and builds the
 * day-by-day axis the UI shows from it. syncTimeLine reads a per-user, per-baby timestamp from
 * FileStoreProxy and posts local changes with it. parseTimeLineData then stores the returned
 * timeline rows, day titles and upload info, and saves the new timestamp last; a stored timestamp
 * of 0 selects a full download, and any other value an incremental one. Queries, updates and
 * deletes all go through the inherited baseDAO, keyed by userId, baby_sn and vid.
 * getTimeAxisModels groups undeleted rows by baby_taken_time, merges in generated special dates,
 * and wraps each day as a TimeAxisModel, while toJsonArray and dateTitlesToJson turn local rows
 * back into request arrays.
 */
package com.velmefen.baby.ui.main.timeaxis;

import com.alibaba.fastjson.JSON;
import com.velmefen.baby.common.app.API;
import com.velmefen.baby.common.data.EncryptDO;
import com.velmefen.baby.common.data.IdentityDO;
import com.velmefen.baby.common.utils.YuerJSONUtil;
import com.velmefen.baby.ui.main.timeaxis.common.BabyTimeManager;
import com.velmefen.baby.ui.main.timeaxis.model.DateTitleModel;
import com.velmefen.baby.ui.main.timeaxis.model.SpecialTimeModel;
import com.velmefen.baby.ui.main.timeaxis.model.TimeAxisModel;
import com.velmefen.baby.ui.main.timeaxis.model.TimeAxisPowerModel;
import com.velmefen.baby.ui.main.timeaxis.model.TimeLineModel;
import com.velmefen.baby.ui.main.timeaxis.publish.TempYuerPublishModel;
import com.velmefen.baby.ui.main.timeaxis.publish.YuerPublishModel;
import com.velmefen.baby.ui.util.BabyTimeUtil;
import com.velmefen.baby.ui.util.SpecialTimeUtil;
import com.oblatia.framework.biz.push.socket.SocketClientManager;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;
import com.oblatia.sdk.common.database.table.TableUtils;
import com.oblatia.sdk.common.exception.HttpException;
import com.oblatia.sdk.common.exception.ParseException;
import com.oblatia.sdk.common.filestore.FileStoreProxy;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Injected as a singleton, so one instance and its key prefix are shared by every caller.
 */
@Singleton
public class TimeAxisManager extends BabyTimeManager {
    /**
     * Prefix of the FileStoreProxy key. The user id and baby sn are appended to it, so each user
     * and baby pair keeps its own sync timestamp.
     */
    private final String syncTimestampKey;//上次拉取时间线的时间戳
    private static final String TAG = TimeAxisManager.class.getName();


    @Inject
    public TimeAxisManager() {
        syncTimestampKey = "time_line_sync_timestamp_perfs_key";
    }


    /**
     * 获取上次拉取时间线的时间戳
     *
     * @return
     */
    public long getSyncTimestamp(long userId, String babySn) {
        // The key is the prefix followed by userId and babySn with no separator, e.g. userId 42
        // and babySn "B7" give "time_line_sync_timestamp_perfs_key42B7". The fallback is 0, and a
        // timestamp of 0 makes parseTimeLineData take the full-sync branch.
        return FileStoreProxy.getLong(syncTimestampKey + (userId) + (babySn), 0l);
    }

    /**
     * 保存最新一次拉取时间线的时间戳
     *
     * @param time
     */
    public void setSyncTimestamp(long time, long userId, String babySn) {
        // Called by parseTimeLineData after each parsed response, and must build the key exactly
        // as getSyncTimestamp does or the next sync would read 0 again.
        FileStoreProxy.setLong(syncTimestampKey + (userId) + (babySn), time);
    }


    /**
     * 同步时间线
     *
     * @param httpHelper
     * @param baby_sn
     * @param time_line
     * @param day_title
     * @param userId
     * @return
     */
    public HttpResult syncTimeLine(HttpHelper httpHelper, String baby_sn, JSONArray time_line, JSONArray day_title, long userId) {
        // The stored timestamp is read here, so callers never pass it. A pair that was never
        // synced gets 0 and therefore receives a full timeline.
        long sync_timestamp = getSyncTimestamp(userId, baby_sn);
        return doSyncTimeLine(httpHelper, baby_sn, time_line, day_title, sync_timestamp, userId);
    }

    /**
     * 检查当前用户对当前时间轴的权限
     *
     * @param httpHelper
     * @param userId
     * @param baby_sn
     * @param identity_id
     * @return
     */
    public TimeAxisPowerModel checkTimeAxisPower(HttpHelper httpHelper, long userId, String baby_sn, int identity_id) {
        // Stays null on every failure path: an unsuccessful or null result, an empty data field,
        // or any of the caught exceptions, which are only printed.
        TimeAxisPowerModel model = null;
        try {
            JSONObject reqJson = new JSONObject();
            reqJson.put("baby_sn", baby_sn);
            reqJson.put("identity_id", identity_id);
            // The body is a JSON string holding just baby_sn and identity_id, sent with the URL
            // and method that API.POST_TIME_LINE_CHECK_POWER supplies.
            HttpResult result = requestWithoutParse(httpHelper, API.POST_TIME_LINE_CHECK_POWER.getUrl(), API.POST_TIME_LINE_CHECK_POWER.getMethod(), new JsonRequestParams(reqJson.toString(), null));
            if (result != null && result.isSuccess()) {
                try {
                    JSONObject jo = new JSONObject(result.getResult().toString());
                    String resJson = jo.optString("data");
                    // When the response mode is 1, the data string goes through
                    // SocketClientManager.a().a before it is parsed; for any other mode, data is
                    // parsed as received.
                    if (jo.optInt("mode") == 1) {
                        resJson = SocketClientManager.a().a(resJson);
                    }
                    // An empty data string leaves model null instead of parsing it.
                    if (!StringUtils.isNull(resJson)) {
                        model = (TimeAxisPowerModel) new YuerJSONUtil().parseObject(TimeAxisPowerModel.class, resJson);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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

        return model;
    }

    /**
     * 执行时间线同步
     *
     * @param httpHelper
     * @param baby_sn
     * @param time_line
     * @param day_title
     * @param sync_timestamp
     * @param userId
     * @return
     */
    private HttpResult doSyncTimeLine(HttpHelper httpHelper, String baby_sn, JSONArray time_line, JSONArray day_title, long sync_timestamp, long userId) {
        // Remains null if an exception is thrown before the request returns, so callers must
        // handle a null result as well as an unsuccessful one.
        HttpResult result = null;
        JSONObject reqJson = new JSONObject();
        try {
            // Without a baby sn, nothing is sent and null is returned; the timestamp was already
            // read by syncTimeLine but is not changed.
            if (StringUtils.isNull(baby_sn)) {
                return null;
            }
            reqJson.put("baby_sn", baby_sn);
            reqJson.put("sync_timestamp", sync_timestamp);
            LogUtils.d("postTimeLineData", "baby_sn:" + baby_sn + "\nsync_timestamp:" + sync_timestamp + "\ntime_line:" + time_line + "\nday_title:" + day_title);
            // The time_line and day_title keys are left out entirely when their arrays are null,
            // so a request may carry only baby_sn and sync_timestamp.
            if (time_line != null) {
                reqJson.put("time_line", time_line);
            }
            if (day_title != null) {
                reqJson.put("day_title", day_title);
            }
            result = requestWithoutParse(httpHelper, API.POST_TIME_LINE.getUrl(), API.POST_TIME_LINE.getMethod(), new JsonRequestParams(reqJson.toString(), null));
            // The response is parsed and stored only when it succeeded. The same result object is
            // returned either way, and parseTimeLineData catches its own JSON errors, so a bad
            // body does not change what is returned.
            if (result != null && result.isSuccess()) {
                //解析返回值
                parseTimeLineData(result, userId, baby_sn, sync_timestamp);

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
        return result;
    }

    /**
     * 管理宝宝身份
     *
     * @param httpHelper
     * @param identityDO
     * @return
     */
    public HttpResult manageBabyIdentity(HttpHelper httpHelper, IdentityDO identityDO) {
        if (null == identityDO) {
            return null;
        }
        // identityDO is serialized with fastjson and then read back into an org.json JSONObject,
        // whose string form becomes the request body.
        String json = JSON.toJSONString(identityDO);
        HttpResult result = null;
        try {
            JSONObject reqJson = new JSONObject(json);
            // EncryptDO.class is handed to requestWithinParseJson along with the request. Any
            // caught exception leaves result null, and a null identityDO returns null before any
            // request is made.
            result = requestWithinParseJson(httpHelper, API.BABY_IDENTITY_MANAGE.getUrl(), API.BABY_IDENTITY_MANAGE.getMethod(), new JsonRequestParams(reqJson.toString(), null), EncryptDO.class);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * The three sections (time_line, day_title and upload_info) are handled independently, and
     * each is skipped when its field is empty. The sync timestamp is saved last, so a
     * JSONException anywhere earlier leaves the old timestamp in place.
     */
    private void parseTimeLineData(HttpResult result, long userId, String baby_sn, long sync_timestamp) {
        LogUtils.d("parseTimeLineData", "Start:" + BabyTimeUtil.b());
        try {
            String resJson = result.getResult().toString();
            JSONObject jo = new JSONObject(resJson);
            String data = jo.optString("data");
            // Same mode handling as checkTimeAxisPower: mode 1 passes data through
            // SocketClientManager.a().a first.
            if (jo.optInt("mode") == 1) {
                data = SocketClientManager.a().a(data);
            }
            // An empty data string skips everything, including the timestamp update, so the next
            // sync sends the same timestamp again.
            if (!StringUtils.isNull(data)) {
                JSONObject joData = new JSONObject(data);
                String time_line = joData.optString("time_line");
                if (!StringUtils.isNull(time_line)) {
                    //时间线图片/照片
                    List<TimeLineModel> timeLineModelList = new ArrayList<TimeLineModel>();
                    //需要标记同步成功的视频
                    List<YuerPublishModel> publishList = new ArrayList<YuerPublishModel>();
                    List<TimeLineModel> tList = YuerJSONUtil.getInstance().parseList(TimeLineModel.class, time_line);
                    if (tList != null) {

                        LogUtils.d("parseTimeLineData", "tList:" + tList.size());
                        for (int i = 0; i < tList.size(); i++) {
                            TimeLineModel timeLineModel = tList.get(i);
                            if (timeLineModel != null) {
                                // Every non-null row gets the user id, the baby sn and a
                                // baby_taken_time produced by BabyTimeUtil.a from its taken_at,
                                // before the full or incremental branch is chosen.
                                timeLineModel.setUserId(userId);
                                timeLineModel.setBaby_sn(baby_sn);
                                timeLineModel.setBaby_taken_time(BabyTimeUtil.a(timeLineModel.getTaken_at()));
                                if (sync_timestamp == 0) {//全量同步
                                    //只保存未删除的数据
                                    if (timeLineModel.getIs_delete() == 0) {
                                        // A full sync consults no local row, so vid is simply the
                                        // server id and local_url stays as parsed.
                                        timeLineModel.setVid(timeLineModel.getId());
                                        timeLineModelList.add(timeLineModel);// 加入到保存的列表中
                                    }
                                } else {
                                    //增量同步
                                    long vid = timeLineModel.getVid();
                                    // 有vid时，标记对应视频已同步
                                    if (vid != 0) {
                                        // Unlike the full branch, incremental rows are passed to
                                        // saveTimeLines even when is_delete is set. A row whose
                                        // vid matches a local publish record for this user queues
                                        // that record to be marked synced after the rows are
                                        // saved.
                                        YuerPublishModel publishModel = getPublishModel(userId, vid);
                                        if (publishModel != null) {
                                            publishList.add(publishModel);
                                        }
                                    }

                                    //查找本地是否已有该时间线
                                    TimeLineModel localModel = getTimeLineById(userId, timeLineModel.getId());
                                    // A row already stored under the same id for this user keeps
                                    // the local vid as well as the local path, so the link to
                                    // on-device data survives the server copy replacing it.
                                    if (localModel != null) {

                                        timeLineModel.setVid(localModel.getVid());

                                        // 保留本地图片路径
                                        timeLineModel.setLocal_url(localModel.getLocal_url());
                                    } else {
                                        if (vid == 0) {//本地没有且无vid时，用id作为vid
                                            timeLineModel.setVid(timeLineModel.getId());
                                        } else {
                                            // A new row that carries a vid is matched to the local
                                            // row with that vid only to borrow its local_url; the
                                            // vid from the server is kept.
                                            TimeLineModel localVideo = getTimeLineByVid(userId, vid);
                                            if (localVideo != null) {// 拿到本地视频的路径
                                                timeLineModel.setLocal_url(localVideo.getLocal_url());
                                            }
                                        }
                                    }
                                    // 加入到保存的列表中
                                    timeLineModelList.add(timeLineModel);
                                }
                            }
                        }
                        LogUtils.d("parseTimeLineData", "timeLineModelList:" + timeLineModelList.size() + " :" + BabyTimeUtil.b());
                        //保存时间线数据
                        saveTimeLines(timeLineModelList);
                        // saveTimeLines runs before markPublishesSynced, so publish records are
                        // only changed after the timeline rows have been handed to baseDAO.c.
                        LogUtils.d("parseTimeLineData", "timeLineModelList:" + timeLineModelList.size() + " :" + BabyTimeUtil.b());
                        //标记视频已同步
                        markPublishesSynced(publishList);
                    }
                }

                //解析日期描述
                String day_title = joData.optString("day_title");
                if (!StringUtils.isNull(day_title)) {
                    List<DateTitleModel> dateTitleModelList = new ArrayList<DateTitleModel>();
                    List<DateTitleModel> tList = YuerJSONUtil.getInstance().parseList(DateTitleModel.class, day_title);
                    if (tList != null) {
                        for (int i = 0; i < tList.size(); i++) {
                            DateTitleModel dateTitleModel = tList.get(i);
                            // Each title is stamped with the user id and baby sn before saving; no
                            // other field is changed.
                            dateTitleModel.setUserId(userId);
                            dateTitleModel.setBaby_sn(baby_sn);
                            dateTitleModelList.add(dateTitleModel);
                        }
                        //保存日期描述
                        saveDateTitles(dateTitleModelList);
                    }
                }

                //解析上传图片信息
                String upload_info = joData.optString("upload_info");
                if (!StringUtils.isNull(upload_info)) {
                    List<TimeAxisUploadInfoModel> infoModelList = new ArrayList<TimeAxisUploadInfoModel>();
                    List<TimeAxisUploadInfoModel> tList = YuerJSONUtil.getInstance().parseList(TimeAxisUploadInfoModel.class, upload_info);
                    if (tList != null) {
                        for (int i = 0; i < tList.size(); i++) {
                            TimeAxisUploadInfoModel infoModel = tList.get(i);
                            // Only the user id is set here; baby_sn and date stay as parsed from
                            // the upload_info JSON.
                            infoModel.setUserId(userId);
                            infoModelList.add(infoModel);
                        }
                        //保存上传图片信息
                        saveUploadInfos(infoModelList);
                    }
                }
                //最新的同步时间戳
                long updateTimestamp = joData.optLong("sync_timestamp");
                // A missing or zero sync_timestamp is stored as 1 so the next call does not take
                // the full-sync branch, which runs only for exactly 0. For example, when the
                // server sends none, optLong gives 0, 1 is saved, and the next request sends 1.
                if (updateTimestamp == 0) {
                    updateTimestamp = 1;
                }
                //保存最新拉取数据的时间戳
                setSyncTimestamp(updateTimestamp, userId, baby_sn);
                LogUtils.d("parseTimeLineData", "End:" + BabyTimeUtil.b());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 标记视频已同步
     *
     * @param publishList
     */
    private int markPublishesSynced(List<YuerPublishModel> publishList) {
        // Returns the count from updatePublishes, or 0 when the list is null or empty, in which
        // case baseDAO is not called.
        int publishCount = 0;
        if (publishList != null && publishList.size() > 0) {
            int size = publishList.size();
            for (int i = 0; i < size; i++) {
                YuerPublishModel publishModel = publishList.get(i);
                // needSync is set on the in-memory model before the list is passed to
                // updatePublishes, whose column list includes needSync.
                publishModel.setNeedSync(0);
                //删除草稿缓存
                deleteTempPublish(publishModel.getUserId(), publishModel.getVid());
            }
            publishCount = updatePublishes(publishList);
        }
        return publishCount;
    }


    /**
     * 根据vid获取数据库中已有视频
     *
     * @param userId
     * @param VID
     * @return
     */
    private YuerPublishModel getPublishModel(long userId, long VID) {
        // Matches on userId and vid, passes the selector to baseDAO.b and casts its result.
        // parseTimeLineData treats null as having no local record.
        return (YuerPublishModel) baseDAO.b(YuerPublishModel.class,
                Selector.from(YuerPublishModel.class).where("userId", "=", userId)
                        .and("vid", "=", VID));
    }

    /**
     * 删除草稿缓存
     *
     * @param userId
     * @param VID
     */
    private void deleteTempPublish(long userId, long VID) {
        baseDAO.a(TempYuerPublishModel.class, WhereBuilder.create("vid", "=", VID)
                .and("userId", "=", userId));
    }

    /**
     * 更新发布记录的状态
     *
     * @param models
     * @return
     */
    private int updatePublishes(List<YuerPublishModel> models) {
        // The columns named are status, needSync and userId; no other fields are listed.
        return baseDAO.a(models, "status", "needSync", "userId");
    }

    /**
     * 按userId和vid删除发布记录
     *
     * @return
     */
    public int countPublishes(long userId, long vid) {
        return baseDAO.a(YuerPublishModel.class,
                WhereBuilder.create("userId", "=", userId).and("vid", "=", vid));
    }


    /**
     * 根据时间线id获取图片
     *
     * @param userId
     * @param id
     * @return
     */
    private TimeLineModel getTimeLineById(long userId, int id) {
        // id is the timeline id received in time_line. The match is per user only, not per baby
        // sn.
        return (TimeLineModel) baseDAO.b(TimeLineModel.class,
                Selector.from(TimeLineModel.class).where("userId", "=", userId)
                        .and("id", "=", id));
    }

    /**
     * 根据vid获取时间线
     *
     * @param userId
     * @param VID
     * @return
     */
    public TimeLineModel getTimeLineByVid(long userId, long VID) {
        return (TimeLineModel) baseDAO.b(TimeLineModel.class,
                Selector.from(TimeLineModel.class).where("userId", "=", userId)
                        .and("vid", "=", VID));
    }

    /**
     * 根据拍摄日期获取一条未删除的时间线
     *
     * @param userId
     * @param baby_sn
     * @param taken_time
     * @return
     */
    private TimeLineModel getTimeLineByTakenTime(long userId, String baby_sn, String taken_time) {
        // Matches one undeleted row for the user, baby and baby_taken_time. getSpecialTimeLines
        // uses a non-null result to skip generating a node for that day.
        return (TimeLineModel) baseDAO.b(TimeLineModel.class,
                Selector.from(TimeLineModel.class).where("userId", "=", userId)
                        .and("baby_sn", "=", baby_sn)
                        .and("is_delete", "=", 0)
                        .and("baby_taken_time", "=", taken_time));

    }

    /**
     * 获取未删除的时间线，按taken_at排序
     *
     * @return
     */
    public List<TimeLineModel> getTimeLines(long userId, String baby_sn) {
        List<TimeLineModel> timeLineModels = null;
        // An empty baby sn returns null, not an empty list.
        if (StringUtils.isNull(baby_sn)) {
            return null;
        }
        timeLineModels = baseDAO.a(TimeLineModel.class,
                Selector.from(TimeLineModel.class)
                        .where("userId", "=", userId)
                        .and("baby_sn", "=", baby_sn)
                        .and("is_delete", "=", 0)
                        .orderBy("taken_at", true));
        return timeLineModels;
    }

    public List<TimeLineModel> getTimeLinePage(long userId, String baby_sn, int start, int size) {

        // limit takes an offset and then a count: start 20 with size 10 returns the 21st to 30th
        // newest undeleted rows. The arguments are bound as strings in the order userId, baby_sn,
        // start, size.
        String sql = "Select * from " + TableUtils.getTableName(TimeLineModel.class)
                + " where userId=? and baby_sn =? and is_delete=0 "
                + " order By taken_at desc limit ?,?";

        return baseDAO.a(sql, TimeLineModel.class, new String[]{
                String.valueOf(userId),
                baby_sn,
                String.valueOf(start),
                String.valueOf(size)});
    }

    /**
     * 获取按拍摄日期分组的时间线，按taken_at倒序
     *
     * @return
     */
    private List<TimeLineModel> getGroupedTimeLines(long userId, String baby_sn) {
        List<TimeLineModel> timeLineModels = null;
        if (StringUtils.isNull(baby_sn)) {
            return null;
        }
        // Grouping by baby_taken_time yields one row per day, newest first, so buildTimeAxis has
        // to fetch each day's full set separately.
        String sql = "Select * from " + TableUtils.getTableName(TimeLineModel.class)
                + " where userId=? and baby_sn=? and is_delete=0 group by  baby_taken_time order By taken_at desc";
        timeLineModels = baseDAO.a(sql, TimeLineModel.class, new String[]{String.valueOf(userId), baby_sn});
        return timeLineModels;
    }

    /**
     * 根据用户id、宝宝sn、拍摄日期获取时间线
     *
     * @param userId
     * @param baby_sn
     * @param taken_time
     * @return
     */
    public List<TimeLineModel> getTimeLinesByTakenTime(long userId, String baby_sn, String taken_time) {
        List<TimeLineModel> timeLineModels = null;
        // Returns every undeleted row of one day; buildTimeAxis uses the size of this list as the
        // day's photo count.
        timeLineModels = baseDAO.a(TimeLineModel.class,
                Selector.from(TimeLineModel.class)
                        .where("userId", "=", userId)
                        .and("baby_sn", "=", baby_sn)
                        .and("baby_taken_time", "=", taken_time)
                        .and("is_delete", "=", 0)//是否已经删除: 0:存在 1:删除
                        .orderBy("taken_at", true));
        return timeLineModels;
    }


    /**
     * 按时间线id去重，重复的记录从数据库删除
     *
     * @param timeLineModels
     * @return
     */
    private List<TimeLineModel> removeDuplicateTimeLines(List<TimeLineModel> timeLineModels) {
        if (timeLineModels != null && timeLineModels.size() > 0) {
            List<TimeLineModel> targets = new ArrayList<>();
            List<TimeLineModel> mDoubleLists = new ArrayList<>();


            Map<Integer, TimeLineModel> mRemoveMap = new HashMap<>();
            for (ListIterator iterator = timeLineModels.listIterator(); iterator.hasNext(); ) {
                TimeLineModel model = (TimeLineModel) iterator.next();
                int id = model.getId();
                if (id > 0) {
                    if (!mRemoveMap.containsKey(id)) {
                        mRemoveMap.put(id, model);
                        targets.add(model);
                    } else {
                        mDoubleLists.add(model);
                    }
                } else {
                    targets.add(model);
                }

            }
            if (mDoubleLists != null && mDoubleLists.size() > 0) {
                deleteTimeLineList(mDoubleLists);
                LogUtils.e("mDoubleLists:" + mDoubleLists.size());
            }
            return targets;
        }
        return timeLineModels;
    }

    /**
     * 根据用户id、宝宝sn、拍摄日期、用户身份获取时间线
     */
    public List<TimeLineModel> getTimeLinesByIdentity(long userId, String baby_sn, String taken_time, int identity_id) {
        List<TimeLineModel> timeLineModels = null;
        // Same filter as getTimeLinesByTakenTime, but narrowed to one identity_id.
        timeLineModels = baseDAO.a(TimeLineModel.class,
                Selector.from(TimeLineModel.class)
                        .where("userId", "=", userId)
                        .and("baby_sn", "=", baby_sn)
                        .and("baby_taken_time", "=", taken_time)
                        .and("is_delete", "=", 0)//是否已经删除: 0:存在 1:删除
                        .and("identity_id", "=", identity_id)
                        .orderBy("taken_at", true));

        return timeLineModels;
    }

    /**
     * 获取某天的日期描述
     *
     * @return
     */
    public DateTitleModel getDateTitle(long userId, String baby_sn, long date) {
        DateTitleModel dateTitleModel = null;
        // Matches date exactly, so the caller must pass the same value that buildTimeAxis computes
        // with BabyTimeUtil.d. The cast means a single object comes back even if several rows
        // match.
        dateTitleModel = (DateTitleModel) baseDAO.b(DateTitleModel.class,
                Selector.from(DateTitleModel.class).where("userId", "=", userId)
                        .and("baby_sn", "=", baby_sn)
                        .and("date", "=", date).orderBy("date", true));
        return dateTitleModel;
    }

    /**
     * 获取某天的上传信息
     *
     * @return TimeAxisUploadInfoModel
     */
    public TimeAxisUploadInfoModel getUploadInfo(long userId, String baby_sn, long date) {
        TimeAxisUploadInfoModel uploadInfoModel = null;
        // Same exact-date lookup as getDateTitle, against the upload info rows saved by
        // parseTimeLineData.
        uploadInfoModel = (TimeAxisUploadInfoModel) baseDAO.b(TimeAxisUploadInfoModel.class,
                Selector.from(TimeAxisUploadInfoModel.class).where("userId", "=", userId)
                        .and("date", "=", date)
                        .and("baby_sn", "=", baby_sn)
                        .orderBy("date", true));
        return uploadInfoModel;
    }

    /**
     * 查询 时间轴展示图片
     *
     * @return
     */
    public List<TimeAxisModel> getTimeAxisModels(long userId, String baby_sn, String babyBirthday, Date monthDate) {
        // Passes hasSpecial as false, which is the case that merges special date nodes into the
        // axis.
        return buildTimeAxis(userId, baby_sn, babyBirthday, monthDate, false);
    }

    /**
     * 生成时间轴展示列表，hasSpecial为false时加入特殊时间节点
     *
     * @param userId
     * @param baby_sn
     * @param babyBirthday
     * @param hasSpecial
     * @return
     */
    private List<TimeAxisModel> buildTimeAxis(long userId, String baby_sn, String babyBirthday, Date monthDate, boolean hasSpecial) {
        // An empty baby sn makes getGroupedTimeLines return null, and the method then returns this
        // empty list.
        List<TimeAxisModel> timeAxisModels = new ArrayList<TimeAxisModel>();
        List<TimeLineModel> timeLines = getGroupedTimeLines(userId, baby_sn);
        if (timeLines != null) {
            if (!hasSpecial) {
                //添加特殊时间节点
                List<TimeLineModel> specialTimeLines = getSpecialTimeLines(userId, baby_sn, babyBirthday, monthDate);
                if (specialTimeLines != null && specialTimeLines.size() > 0) {
                    // Special nodes are appended to the grouped rows and the whole list is
                    // re-sorted newest first with TimeLineComparator; when there are none, the SQL
                    // order is kept.
                    timeLines.addAll(specialTimeLines);
                    Collections.sort(timeLines, new TimeLineComparator());
                }
            }

            // position is the running index of each day's first photo across the whole axis: days
            // with 1, 3 and 2 photos get pos 0, 1 and 4. Special nodes do not advance it.
            int position = 0;
            int size = timeLines.size();
            for (int i = 0; i < size; i++) {
                TimeAxisModel timeAxisModel = new TimeAxisModel();
                TimeLineModel timeLine = timeLines.get(i);
                long tt = BabyTimeUtil.d(timeLine.getTaken_at());
                timeAxisModel.setTaken_at(tt);
                // Special nodes are told apart by a non-zero type, which getSpecialTimeLines
                // copies from SpecialTimeModel. Each becomes a type 4 entry holding only its one
                // generated row, with no title, pos or photo_num.
                if (!hasSpecial && timeLine.getType() != 0) {//特殊时间节点
                    timeAxisModel.setType(4);
                    List<TimeLineModel> list = new ArrayList<>();
                    list.add(timeLine);
                    timeAxisModel.setList(list);
                } else {
                    //获取当天日期的标题
                    DateTitleModel dateTitle = getDateTitle(userId, baby_sn, tt);
                    if (dateTitle != null) {
                        timeAxisModel.setDiscribe(dateTitle.getTitle());
                    }

                    // The day is fetched again in full by baby_taken_time, since the grouped query
                    // returned only one row per day.
                    List<TimeLineModel> timeLineList = getTimeLinesByTakenTime(userId, baby_sn, timeLine.getBaby_taken_time());


                    if (timeLineList != null) {
                        int photo_num = timeLineList.size();
                        if (photo_num > 0) {
                            // The type follows the photo count: 1 for one photo, 2 for two, 3 for
                            // three or more. A day with an empty list gets photo_num 0 and no type
                            // is set.
                            if (photo_num == 1) {
                                timeAxisModel.setType(1);
                            } else if (photo_num == 2) {
                                timeAxisModel.setType(2);
                            } else {
                                timeAxisModel.setType(3);
                            }
                            timeAxisModel.setPhoto_num(photo_num);
                        } else {
                            timeAxisModel.setPhoto_num(0);
                        }
                        timeAxisModel.setPos(position);
                        position += photo_num;
                    }
                    timeAxisModel.setList(timeLineList);
                }
                timeAxisModels.add(timeAxisModel);
            }
        }

        return timeAxisModels;
    }

    /**
     * 获取特殊时间节点图片
     *
     * @param userId
     * @param baby_sn
     * @param babyBirthday
     * @return
     */
    public List<TimeLineModel> getSpecialTimeLines(long userId, String baby_sn, String babyBirthday, Date monthDate) {
        //添加特殊时间节点
        List<TimeLineModel> specialTimeLines = new ArrayList<>();
        // Special dates come from SpecialTimeUtil for the given birthday and month. A date that
        // already has an undeleted row for this baby is skipped, so only days without photos get a
        // generated row.
        List<SpecialTimeModel> specialTimeModels = SpecialTimeUtil.getInstance().getSpecialTimeList(babyBirthday, monthDate);
        if (specialTimeModels != null && specialTimeModels.size() > 0) {
            int size = specialTimeModels.size();
            for (int i = 0; i < size; i++) {
                SpecialTimeModel specialTimeModel = specialTimeModels.get(i);
                TimeLineModel specialTimeLine = getTimeLineByTakenTime(userId, baby_sn, specialTimeModel.getBaby_taken_time());
                if (specialTimeLine == null) {
                    // The generated row is not saved here. Only baby_taken_time, userId, type,
                    // taken_at and tag_name are set on it, and tag_name carries the special date's
                    // baby info.
                    specialTimeLine = new TimeLineModel();
                    specialTimeLine.setBaby_taken_time(specialTimeModel.getBaby_taken_time());
                    specialTimeLine.setUserId(userId);
                    specialTimeLine.setType(specialTimeModel.getType());
                    specialTimeLine.setTaken_at(specialTimeModel.getTaken_at());
                    specialTimeLine.setTag_name(specialTimeModel.getBaby_info());
                    specialTimeLines.add(specialTimeLine);
                }
            }
        }
        return specialTimeLines;
    }

    /**
     * Sorts newest first: compare returns 1 when the second row's taken_at is larger, so comparing
     * 100 against 200 gives 1 and 200 is placed before 100. Equal values give 0.
     */
    class TimeLineComparator implements Comparator {
        //按taken_at从大到小
        @Override
        public int compare(Object object1, Object object2) {
            return compareByTakenAt(((TimeLineModel) object1), (((TimeLineModel) object2)));
        }

        public int compareByTakenAt(TimeLineModel h1, TimeLineModel h2) {
            if (h2.getTaken_at() > h1.getTaken_at()) {
                // h2 的taken_at 大于 h1
                return 1;
            } else if (h2.getTaken_at() == h1.getTaken_at()) {
                // h2 的taken_at 等于 h1
                return 0;
            } else {
                // h2 的taken_at 小于 h1
                return -1;
            }
        }
    }

    /**
     * 保存时间线
     *
     * @param list
     * @return
     */
    public int saveTimeLines(List<TimeLineModel> list) {
        // The whole list goes to baseDAO.c in one call; parseTimeLineData calls this once per sync
        // with every row it kept.
        return baseDAO.c(list);
    }

    /**
     * 删除时间线
     *
     * @param userId
     * @param vid
     * @param baby_sn
     */
    public void deleteTimeLines(long userId, long vid, String baby_sn) {
        // Matches on vid together with user and baby sn, so rows of other babies with the same vid
        // are left alone.
        baseDAO.a(TimeLineModel.class, WhereBuilder
                .create("vid", "=", vid)
                .and("userId", "=", userId)
                .and("baby_sn", "=", baby_sn));
    }

    /**
     * 更新时间线
     *
     * @param timeLineModel
     * @param userId
     * @param baby_sn
     * @return int
     */
    public int updateTimeLine(TimeLineModel timeLineModel, long userId, String baby_sn) {
        // Matches the row by vid, user and baby sn, and lists only is_delete, updated_at and
        // needSync as columns, whereas replaceTimeLine passes no column list.
        return baseDAO.a(timeLineModel, WhereBuilder
                .create("vid", "=", timeLineModel.getVid())
                .and("userId", "=", userId)
                .and("baby_sn", "=", baby_sn), "is_delete", "updated_at", "needSync");
    }

    /**
     * 替换时间线
     *
     * @param timeLineModel
     * @param userId
     * @param baby_sn
     * @return int
     */
    public int replaceTimeLine(TimeLineModel timeLineModel, long userId, String baby_sn) {
        return baseDAO.a(timeLineModel, WhereBuilder
                .create("vid", "=", timeLineModel.getVid())
                .and("userId", "=", userId)
                .and("baby_sn", "=", baby_sn));
    }

    /**
     * 清除时间线
     *
     * @param userId
     * @param baby_sn
     */
    public void clearTimeLines(long userId, String baby_sn) {
        // Matches every row of this user and baby regardless of is_delete or needSync.
        baseDAO.a(TimeLineModel.class, WhereBuilder
                .create("userId", "=", userId)
                .and("baby_sn", "=", baby_sn));
    }

    /**
     * 更新TimeLineModel的删除及同步状态
     *
     * @param timeLineModel
     * @return
     */
    public int updateTimeLineState(TimeLineModel timeLineModel) {
        // Uses the same three columns as updateTimeLine but no WhereBuilder, leaving row matching
        // to baseDAO.a.
        return baseDAO.a(timeLineModel, "is_delete", "updated_at", "needSync");
    }

    private int deleteTimeLineList(List<TimeLineModel> mDoubleLists) {
        return baseDAO.a(mDoubleLists);
    }

    /**
     * 批量更新时间线状态
     *
     * @param timeLineModels
     */
    public void updateTimeLinesState(List<TimeLineModel> timeLineModels) {
        baseDAO.a(timeLineModels, "is_delete", "updated_at", "needSync");
    }

    /**
     * 获取未同步的时间线
     *
     * @param userId
     * @param baby_sn
     * @return
     */
    public List<TimeLineModel> getUnsyncedTimeLines(long userId, String baby_sn) {
        // Selects rows with needSync equal to 1; deleted rows are included, so their is_delete
        // value can be sent.
        return baseDAO.a(TimeLineModel.class,
                Selector.from(TimeLineModel.class).where("userId", "=", userId)
                        .and("baby_sn", "=", baby_sn)
                        .and("needSync", "=", 1)
                        .orderBy("taken_at", true));
    }

    /**
     * 时间轴转为json
     *
     * @param list
     * @return
     */
    public JSONArray toJsonArray(List<TimeLineModel> list) {
        // Starts from a null array, so appendTimeLineJson creates a new one.
        return appendTimeLineJson(null, list);
    }

    public JSONArray appendTimeLineJson(JSONArray data, List<TimeLineModel> list) {
        // A null array is replaced by a new one. Rows are appended in list order to the given
        // array, and that same array is returned.
        if (data == null) {
            data = new JSONArray();
        }
        if (list != null && list.size() > 0) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                TimeLineModel model = list.get(i);
                JSONObject jo = new JSONObject();
                try {
                    jo.put("picture_url", model.getPicture_url());// 图片地址
                    jo.put("is_private", model.getIs_private());// 是否隐私图片
                    jo.put("is_delete", model.getIs_delete());//是否已经删除: 0:存在 1:删除
                    jo.put("taken_at", model.getTaken_at());// 图片拍摄时间
                    jo.put("updated_at", model.getUpdated_at());// 数据最后更新时间
                    // Rows with an id of 0 or less are sent without an id field; every other field
                    // is written for every row.
                    if (model.getId() > 0) {
                        jo.put("id", model.getId());// 已同步时间线图片id
                    }
                    jo.put("tag_name", model.getTag_name());// 标签
                    jo.put("identity_name", model.getIdentity_name());// 身份名称
                    jo.put("identity_id", model.getIdentity_id());// 身份id
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                data.put(jo);
            }
        }
        LogUtils.e(data.toString());
        return data;
    }


    /**
     * 批量更新时间线是否需要同步标识
     *
     * @param timeLines
     * @param needSync
     */
    public void setTimeLinesNeedSync(List<TimeLineModel> timeLines, int needSync) {
        // needSync is set on each model before the list and the single column name needSync are
        // passed to baseDAO.a; a null list does nothing.
        if (timeLines != null) {
            for (TimeLineModel model : timeLines) {
                model.setNeedSync(needSync);
            }
            baseDAO.a(timeLines, "needSync");
        }
    }

    /**
     * 保存日期标题
     *
     * @param list
     * @return
     */
    public int saveDateTitles(List<DateTitleModel> list) {
        return baseDAO.c(list);
    }

    /**
     * 保存上传信息
     *
     * @param list
     * @return
     */
    public int saveUploadInfos(List<TimeAxisUploadInfoModel> list) {
        return baseDAO.c(list);
    }

    /**
     * 获取未同步的dateTitle
     *
     * @param userId  用户id
     * @param baby_sn 宝宝sn
     * @return 日期标题列表
     */
    public List<DateTitleModel> getUnsyncedDateTitles(long userId, String baby_sn) {
        return baseDAO.a(DateTitleModel.class,
                Selector.from(DateTitleModel.class).where("userId", "=", userId)
                        .and("baby_sn", "=", baby_sn)
                        .and("needSync", "=", 1)
                        .orderBy("date", true));
    }

    /**
     * 根据用户id 获取本地日期描述
     *
     * @param userId
     * @return
     */
    public List<DateTitleModel> getDateTitles(long userId) {
        return baseDAO.a(DateTitleModel.class,
                Selector.from(DateTitleModel.class).where("userId", "=", userId)
                        .orderBy("date", true));
    }

    /**
     * 替换日期描述
     *
     * @param dateTitleModel DateTitleModel
     * @param date           日期
     * @param userId         用户id
     * @param baby_sn        宝宝SN
     * @return
     */
    public int replaceDateTitle(DateTitleModel dateTitleModel, long date, long userId, String baby_sn) {
        // The delete runs first so the match on date, user and baby sn cannot remove the new
        // title. The returned count comes only from saveDateTitle.
        deleteDateTitles(date, userId, baby_sn);
        return saveDateTitle(dateTitleModel);
    }

    /**
     * 保存日期描述
     */
    public int saveDateTitle(DateTitleModel dateTitleModel) {

        // Stores a single model through baseDAO.a, unlike saveDateTitles, which sends a list to
        // baseDAO.c.
        return baseDAO.a(dateTitleModel);
    }

    /**
     * 删除 日期描述
     *
     * @param date
     * @param userId
     * @param baby_sn
     */
    public void deleteDateTitles(long date, long userId, String baby_sn) {
        baseDAO.a(DateTitleModel.class, WhereBuilder
                .create("date", "=", date)
                .and("userId", "=", userId)
                .and("baby_sn", "=", baby_sn));
    }

    /**
     * 标记日期tag的needSync
     *
     * @param dateTitles
     * @param needSync
     */
    public void setDateTitlesNeedSync(List<DateTitleModel> dateTitles, int needSync) {
        // Same pattern as setTimeLinesNeedSync: the in-memory flag is set first, then only the
        // needSync column is named.
        if (dateTitles != null) {
            for (DateTitleModel model : dateTitles) {
                model.setNeedSync(needSync);
            }
            baseDAO.a(dateTitles, "needSync");
        }
    }

    /**
     * 日期标题 转为json数组
     *
     * @param list
     * @return
     */
    public JSONArray dateTitlesToJson(List<DateTitleModel> list) {
        // Only title and date are sent for each entry; a null or empty list gives an empty array.
        JSONArray data = new JSONArray();
        if (list != null && list.size() > 0) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                DateTitleModel model = list.get(i);
                JSONObject wdo = new JSONObject();
                try {
                    wdo.put("title", model.getTitle());// 日期描述
                    wdo.put("date", model.getDate());// 日期
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                data.put(wdo);
            }
        }
        LogUtils.e(data.toString());
        return data;
    }


}
