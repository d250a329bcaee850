/*
 * Keeps the local publish state for timeline media and drives its upload. Records live in two
 * tables, the temp table of TempYuerPublishModel rows and the Yuer table of YuerPublishModel rows;
 * each row is found by user and vid and carries a numeric status (0, 1, 2 or 4) and a needSync
 * flag. The methods support one path: copy Yuer records into the temp table, upload them with
 * uploadYuerPublishes, whose callbacks rewrite the temp rows and report to a
 * Publish2QiniuListener, then copy temp status back onto the Yuer rows by user and vid and clear
 * the temp table. Separate helpers cache photo positions by time, post event edits to the server
 * and refresh stored media URLs.
 */
package com.velmefen.baby.ui.main.timeaxis.publish;

import com.velmefen.baby.app.API;
import com.velmefen.baby.app.BabyApplication;
import com.velmefen.baby.manager.BabyManager;
import com.velmefen.baby.ui.main.timeaxis.model.TimeAxisModel;
import com.velmefen.baby.ui.main.timeaxis.model.TimeLineImageDO;
import com.velmefen.baby.ui.main.timeaxis.model.TimeLineModel;
import com.velmefen.baby.ui.utils.BabyFileUploadUtil;
import com.velmefen.baby.ui.utils.BabyTimeUtil;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;
import com.oblatia.sdk.common.database.table.TableUtils;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.core.LogUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName TimeAxisPublishManager
 * @Description 时光轴发布管理类
 */
@Singleton
public class TimeAxisPublishManager extends BabyManager {

    @Inject
    public TimeAxisPublishManager() {
    }

    /**
     * 将该用户的记录状态置为4
     */
    public void markCompleted(long userId) {
        // Goes through updateUserStatus, so rows already at status 2 or 0 keep their status and
        // only the user's other temp rows become 4.
        updateUserStatus(userId, 4);
    }
    /**
     * 将该用户的记录状态置为1
     */
    public void markQueued(long userId) {
        // Same filter as markCompleted. Rows at 2 or 0 are skipped, and every other temp row of
        // the user goes to status 1.
        updateUserStatus(userId, 1);
    }

    /**
     * 更新指定用户临时表记录的状态( 排除状态为0和2的记录 )
     * @param userId
     * @param status
     */
    public int updateUserStatus(long userId, int status) {
        // Writes only the status column, taken from a fresh model, onto all of the user's temp
        // rows whose status is neither 2 nor 0. Example: with rows at 1, 4, 2 and 0, a call with
        // status 4 touches the first two rows and leaves the 2 and 0 rows alone. The count comes
        // back from the DAO update and is logged.
        int count = 0;
        TempYuerPublishModel item = new TempYuerPublishModel();
        item.setStatus(status);
        count = baseDAO.get().update(item, WhereBuilder.create("userId","=",userId).and("status", "!=", 2).and("status", "!=", 0),"status");
        LogUtils.log("status:"+status+",size:"+count);
        return count;
    }

    /**
     * True when the temp table has status 1 or 4 rows, or when the Yuer table has status 4 or
     * status 0 rows for this user.
     */
    public boolean hasAnyPending(long userId) {
        return hasQueuedPublish(userId) || (countYuerPending(userId) + countYuerFailed(userId)) > 0;
    }

    /**
     * Checks the temp table only and counts rows at status 1 or 4. queryPublishList and
     * hasAnyPending both branch on this result.
     */
    public boolean hasQueuedPublish(long userId) {
        return countTempByStatus(userId,1) > 0 || countTempUploading(userId) > 0;
    }

    /**
     * Reads the temp table, not the Yuer table, and is true only when the user has temp rows at
     * status 4.
     */
    public boolean hasPendingYuer(long userId) {
        return countTempUploading(userId) > 0;
    }


    /**
     * Builds one temp row per source record. Status is 4 when uploading is true and 1 otherwise,
     * so copyToTemp(list, true) puts every copied row straight at 4. event_id and needSync are not
     * copied.
     */
    public void copyToTemp(List<YuerPublishModel> models, boolean uploading) {
        List<TempYuerPublishModel> tempList = new ArrayList<>();
        if (models != null && models.size() > 0) {
            TempYuerPublishModel item;
            YuerPublishModel yuerPublishModel;
            for (int i = 0, size = models.size(); i < size; i++) {
                item = new TempYuerPublishModel();
                yuerPublishModel = models.get(i);
                item.setUserId(yuerPublishModel.getUserId());
                item.setBaby_id(yuerPublishModel.getBaby_id());
                item.setVid(yuerPublishModel.getVid());
                if (uploading) {
                    item.setStatus(4);
                }else {
                    item.setStatus(1);
                }
                item.setType(yuerPublishModel.getType());
                item.setStrFilePathName(yuerPublishModel.getStrFilePathName());
                item.setStrFileName(yuerPublishModel.getStrFileName());
                item.setCreated_at(yuerPublishModel.getCreated_at());
                item.setVideo_time(yuerPublishModel.getVideo_time());
                item.setTime(yuerPublishModel.getTime());
                item.setStart_time(yuerPublishModel.getStart_time());
                item.setEnd_time(yuerPublishModel.getEnd_time());
                item.setIs_src(yuerPublishModel.is_src());
                item.setFile_size(yuerPublishModel.getFile_size());
                tempList.add(item);
            }
        }

        // Runs even when models is null or empty, in which case the DAO gets an empty list.
        baseDAO.get().insertOrUpdateAll(tempList);
    }

    /**
     * 将Yuer表中状态为4的记录置为1并保存
     * @param userId
     */
    public List<YuerPublishModel> takePendingPublishes(long userId) {
        // Returns null, not an empty list, when the user has no Yuer rows at status 4. Otherwise
        // the same model objects come back with status set to 1, after they have been saved by
        // insert-or-update.
        List<YuerPublishModel> list = queryYuerPending(userId);
        List<YuerPublishModel> tempList = null;
        if (list != null && list.size() > 0) {
            int size = list.size();
            tempList = new ArrayList<>();
            YuerPublishModel item;
            for (int i = 0; i < size; i++) {
                item = list.get(i);
                item.setStatus(1);
                tempList.add(item);
            }
            saveYuerPublishes(tempList);
        }
        return tempList;
    }

    /**
     * 清空所有的Temp表数据
     */
    public int clearAllTemp() {
        // The filter is userId >= 0, so it removes the temp rows of every user, not just one. Only
        // rows with a negative userId survive.
        return baseDAO.get().delete(TempYuerPublishModel.class, WhereBuilder.create("userId", ">=", 0));
    }

    /**
     * 按状态查询临时表数据
     *
     * @param status
     * @return
     */
    public List<TempYuerPublishModel> queryTempByStatus(long userId,int status) {
        // Plain equality on both user and status. Only this user's rows with exactly this status
        // are returned.
        return baseDAO.get().query(TempYuerPublishModel.class, Selector.from(TempYuerPublishModel.class).where("userId", "=", userId).and("status", "=", status));
    }

    /**
     * 查询状态不为2的视频记录
     * @return
     */
    public List<TempYuerPublishModel> queryTempNotCancelled(long userId) {
        // Returns every status except 2, so rows at 0, 1 and 4 are all included.
        return baseDAO.get().query(TempYuerPublishModel.class, Selector.from(TempYuerPublishModel.class).where("status","!=",2).and("userId","=",userId));
    }

    /**
     * 查询状态为2的视频记录
     * @return
     */
    public List<TempYuerPublishModel> queryTempDone(long userId) {
        // Uses the SQL "==" operator, which SQLite treats the same as "=", so only status 2 rows
        // of this user match.
        return baseDAO.get().query(TempYuerPublishModel.class, Selector.from(TempYuerPublishModel.class).where("status", "==", 2).and("userId", "=", userId));
    }

    /**
     * 统计状态为2的视频记录数
     *
     * @return
     */
    public int countTempCompleted(long userId) {
        // Counts temp rows at status 2, the status the upload success callback writes.
        return countTempByStatus(userId,2);
    }


    /**
     * Counts temp rows at status 4. The hasQueuedPublish, hasPendingYuer and isNothingQueued
     * checks all rely on it.
     */
    public int countTempUploading(long userId) {
        return countTempByStatus(userId,4);
    }


    private int countTempByStatus(long userId,int status) {
        // Loads the full matching rows and counts them in memory. A null result from the DAO
        // counts as 0.
        List<TempYuerPublishModel> list = baseDAO.get().query(TempYuerPublishModel.class, Selector.from(TempYuerPublishModel.class).where("userId", "=", userId).and("status", "=", status));
        return list!=null ? list.size() : 0;
    }

    /**
     * 判断状态为1和4的记录是否都为空
     */
    public boolean isNothingQueued(long userId) {
        // Gives the reverse of hasQueuedPublish. It is true only when the user has no temp rows at
        // status 1 and none at status 4.
        List<TempYuerPublishModel> tempList = queryTempByStatus(userId,1);
        return (tempList == null || tempList.size() <= 0) && countTempUploading(userId) <= 0;
    }

    /**
     * 将该用户的记录状态置为0
     */
    public void markFailed(long userId){
        // Rows already at 2 or 0 are filtered out by updateUserStatus, so this moves only rows at
        // other statuses, such as 1 or 4, to 0.
        updateUserStatus(userId, 0);
    }

    /**
     * 删除temp中的记录
     * @param userId
     * @param vid
     * @return
     */
    public int deleteTempByVid(long userId, long vid) {
        // Deletes the temp row or rows for this user and vid. The delete count from the DAO is
        // returned.
        return baseDAO.get().delete(TempYuerPublishModel.class, WhereBuilder.create("vid","=", vid).and("userId", "=", userId));
    }

    /**
     * 删除Yuer中已经排队的数据
     * @param userId
     */
    public void deleteQueuedYuer(long userId){
        // Affects only the Yuer table, and only this user's rows at status 1, which are the rows
        // takePendingPublishes leaves behind.
        baseDAO.get().delete(YuerPublishModel.class, WhereBuilder.create("userId","=", userId).and("status", "=", 1));
    }


    /**
     * 将该用户temp表中的记录同步到Yuer表中
     * @param userId
     */
    public void deleteTempForUser(long userId) {
        // Nothing is deleted here despite the name. The user's temp rows are copied onto their
        // Yuer rows and stay in the temp table.
        List<TempYuerPublishModel> tempList = queryAllTempForUser(userId);
        syncTempListToYuer(tempList);
    }

    /**
     * 将temp中的数据逐条同步到yuer表中
     * @param models
     */
    public void syncTempListToYuer(List<TempYuerPublishModel> models) {
        // A null or empty list does nothing. Each row is synced on its own by user and vid, and no
        // per-row counts are returned.
        if (models != null && models.size() > 0) {
            for (int i = 0, size = models.size(); i < size; i++) {
                syncTempToYuerModel(models.get(i));
            }
        }
    }

    /**
     * 同步该用户的temp记录后清空temp表
     *
     * @param userId
     * @return
     */
    public int clearTempForUser(long userId) {
        // Order matters. Temp status must reach the Yuer rows before clearAllTemp runs, because
        // that call deletes the temp rows of all users, not only this one. The value returned is
        // the number of rows deleted.
        int size = 0;
        deleteTempForUser(userId);
        size = clearAllTemp();
        return size;
    }

    /**
     * 将temp表中指定vid的数据同步到yuer表中
     * @param userId
     * @param vid
     * @return
     */
    public int syncTempToYuer(long userId, long vid) {
        // Returns 0 when no temp row matches the user and vid, because syncTempToYuerModel ignores
        // a null item.
        int size = 0;
        size = syncTempToYuerModel(queryTempByVid(userId, vid));
        return size;
    }

    /**
     * 查询该用户所有temp中的记录
     * @param userId
     * @return
     */
    public List<TempYuerPublishModel> queryAllTempForUser(long userId) {
        // Returns the user's temp rows at every status, with no ordering requested.
        return baseDAO.get().query(TempYuerPublishModel.class, Selector.from(TempYuerPublishModel.class).where("userId", "=", userId));
    }

    /**
     * temp表中指定用户的所有视频记录数
     * @param userId
     * @return
     */
    public int countAllTempForUser(long userId) {
        // Counts rows in memory after a full query. Null from the DAO is treated as 0.
        List<TempYuerPublishModel> list = queryAllTempForUser(userId);
        return list != null ? list.size() : 0;
    }


    /**
     * Fetches a single entity. The upload callbacks use this to find the temp row for the vid they
     * report on.
     */
    private TempYuerPublishModel queryTempByVid(long userId, long vid) {
        return baseDAO.get().queryEntity(TempYuerPublishModel.class, Selector.from(TempYuerPublishModel.class).where("userId", "=", userId).and("vid", "=", vid));
    }


    /**
     * Looks up the image row by event id and vid alone, with no user filter.
     */
    public TimeLineImageDO queryTimeLineImage(long eventId, long vid) {
        return baseDAO.get().queryEntity(TimeLineImageDO.class, Selector.from(TimeLineImageDO.class).where("event_id", "=", eventId).and("vid", "=", vid));
    }
    /**
     * Deletes exactly the given entities and returns the DAO's count.
     */
    public int deleteTimeLineImages(List<TimeLineImageDO> timeLineImageDOs) {
        return baseDAO.get().deleteAll(timeLineImageDOs);
    }


    /**
     * 后台连续上传
     * @param userId
     * @param models
     */
    public void uploadYuerPublishes(final long userId, List<YuerPublishModel> models, final Publish2QiniuListener uploadListener) {

        // Translates the file uploader's callbacks into temp table updates and calls on
        // uploadListener. Several callbacks forward values under other parameter names: a bucket
        // goes where filePath is declared, and the model argument is null.
        final BabyFileUploadUtil.TimeAxisImageUploadListener listener = new BabyFileUploadUtil.TimeAxisImageUploadListener() {

            // On success the temp row moves to status 2 with needSync 1, and strFileName becomes
            // the uploaded key. Only those three columns are written.
            @Override
            public void onUploadSuccess(final String bucket, String keyPath,
                    final long vid, String url) {
                TempYuerPublishModel item = queryTempByVid(userId, vid);
                if (item != null) {
                    item.setStatus(2);
                    item.setNeedSync(1);
                    item.setStrFileName(keyPath);
                    baseDAO.get().update(item, "status", "needSync", "strFileName");
                }

                // Runs even when no temp row matched. The listener then gets a null model, so
                // implementations must allow for that. The item is a TempYuerPublishModel passed
                // as a YuerPublishModel, so it must be a subtype.
                uploadListener.onFileUploaded(bucket, keyPath, item);
            }

            // Forwards the compressed path and vid as onUploadComplete; no database write happens
            // here.
            @Override
            public void onFileCompressed(String filePath, long vid) {
                // The compressed file replaces the source path of the record.
                uploadListener.onUploadComplete(filePath, vid);
            }

            // Before the row is updated, a failure is reported to analytics and the crash
            // reporter. The message carries the row's toMString text, or an empty string when no
            // row is found.
            @Override
            public void onUploadFail(String bucket, final long vid,
                                      String key, String code, String msg) {
                TempYuerPublishModel item = queryTempByVid(userId, vid);
                String mId;
                if (item == null) {
                    mId="";
                }else {
                    mId = item.toMString();
                }
                Map<String, String> params = new HashMap<>();
                params.put("code", code);
                params.put("msg", msg+"___"+mId);
                // Sends the analytics event with the code, and with the message joined to the row
                // text by "___".
                AnalysisClickAgent.onEvent(BabyApplication.getContext(), "zpscsb", params);
                // A new Throwable is built only to carry the code, message and row text to the
                // crash reporter. It is never thrown.
                Throwable t = new Throwable("code:" + code + "; msg:" + msg+";\n"+mId);
                CrashReport.postCatchedException(t);

                // A failed row is reset to status 0 with needSync 0, and updateTempStatus writes
                // only those two columns.
                if (item != null) {
                    item.setStatus(0);
                    item.setNeedSync(0);
                    updateTempStatus(item);
                }

                // Like the success path, this calls the listener even when the item is null.
                uploadListener.onUploadFailed(bucket, msg, item);
            }

            @Override
            public void onProgress(String bucket, long vid, int progress) {
                // Passes the bucket as the filePath argument and null as the model.
                uploadListener.onUploadProgress(bucket, progress, vid, null);
            }

            @Override
            public void onCoverUploadSuccess(String bucket, String url, long vid) {
                // A cover upload is reported as onUploadSuccess with a null model. The temp table
                // is not touched.
                uploadListener.onUploadSuccess(bucket, vid, null);
            }
        };
        // All models go to the shared uploader at once, and each of its callbacks finds its temp
        // row through userId and vid.
        BabyFileUploadUtil.getInstance(BabyApplication.getContext()).startUpload(models, true, getHttpBizProtocol(), listener);
    }


    /**
     * Copies only time and chinaTime into new TempPhotoModel rows. pos is not set here. A null or
     * empty input gives an empty list.
     */
    public List<TempPhotoModel> convertPhotosToTemp(List<PhotoModel> photoModels) {
        List<TempPhotoModel> tempList = new ArrayList<>();
        if (photoModels != null && photoModels.size() > 0) {
            PhotoModel model;
            TempPhotoModel tempModel;
            for (int i = 0, size = photoModels.size(); i < size; i++) {
                model = photoModels.get(i);
                tempModel = new TempPhotoModel();
                tempModel.setTime(model.getTime());
                tempModel.setChinaTime(model.getChinaTime());
                tempList.add(tempModel);
            }
        }
        return  tempList;
    }

    public int deleteAllTempPhotos() {
        // Removes every cached photo row whose columnId is 0 or more.
        return baseDAO.get().delete(TempPhotoModel.class, WhereBuilder.create("columnId", ">=", 0));
    }

    /**
     * Skips the DAO for a null or empty list and returns 0 in that case. Otherwise it returns the
     * insert-or-update count.
     */
    public int saveTempPhotos(List<TempPhotoModel> tempModels) {
        int size = 0;
        if (tempModels != null && tempModels.size() > 0) {
            size = baseDAO.get().insertOrUpdateAll(tempModels);
        }
        return size;
    }

    /**
     * Each map key is a date string, and it is stored both as chinaTime and as a time parsed by
     * BabyTimeUtil.parseChineseDate. The value becomes pos. positions must not be null, and a null
     * value cannot be unboxed into pos.
     */
    public int saveTempPhotoPositions(HashMap<String, Integer> positions) {
        List<TempPhotoModel> tempList = new ArrayList<>();
        Iterator<Map.Entry<String, Integer>> entries = positions.entrySet().iterator();
        TempPhotoModel model;
        String key;
        int pos;
        while(entries.hasNext()){
            Map.Entry<String, Integer> entry = entries.next();
            key = entry.getKey();
            pos = entry.getValue();
            model = new TempPhotoModel();
            model.setChinaTime(key);
            model.setTime(BabyTimeUtil.parseChineseDate(key));
            model.setPos(pos);
            tempList.add(model);
        }
        return saveTempPhotos(tempList);
    }

    /**
     * Converts the photos with convertPhotosToTemp and then saves them, so the stored rows carry
     * times but no pos set here.
     */
    public int savePhotoModels(List<PhotoModel> photoModels) {
        List<TempPhotoModel> tempList = convertPhotosToTemp(photoModels);
        return saveTempPhotos(tempList);
    }

    /**
     * 传递时间戳，查询到最近一条图片的位置
     * @param timestamp
     * @return
     */
    public int findNearestPhotoPos(long timestamp) {
        // Returns the pos of the cached photo whose time is closest to timestamp. Ties go to the
        // later time: with rows at 100 and 200 and a timestamp of 150, both are 50 away and the
        // row at 200 wins. An empty table gives 0.
        int pos = 0;
        LogUtils.log("token_at:"+timestamp);
        long time = 0;
        //根据时间差找最近值
        String sql = "Select * from "+ TableUtils.getTableName(TempPhotoModel.class) +" order By ABS(time - "+timestamp+") asc, time desc limit 1";
        // The timestamp is already part of the SQL text, so no bind arguments are passed.
        List<TempPhotoModel> list = baseDAO.get().query(sql,TempPhotoModel.class,new String[0]);
        if (list != null && list.size() > 0) {
            TempPhotoModel model = list.get(0);
            time = model.getTime();
            pos = model.getPos();
        }
        LogUtils.log("nearTime:" + time);
        return pos;
    }

    /**
     * Sends the event's fields together with a delete_timeline array, which holds one {id,
     * identity_id} object per entry of deleteList. The array is always sent, even when it is
     * empty. The return value is null if building the body or the request throws before a result
     * arrives.
     */
    public HttpResult editTimeAxisEvent(HttpHelper httpHelper, TimeAxisModel timeAxisModel, List<TimeLineModel> deleteList) {
        HttpResult httpResult = null;
        //编辑事件
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("event_id", timeAxisModel.getEvent_id());
            jsonObject.put("taken_date", timeAxisModel.getDay());
            jsonObject.put("title",timeAxisModel.getTitle());
            jsonObject.put("rule", timeAxisModel.getRule());
            jsonObject.put("mark_name", timeAxisModel.getMark_name());
            jsonObject.put("mark_id", timeAxisModel.getMark_id());

            JSONArray jsonArray = new JSONArray();
            //添加删除的数据
            if (deleteList != null && deleteList.size() > 0) {
                int size = deleteList.size();
                JSONObject itemJson;
                TimeLineModel timeLineModel;
                for (int i = 0; i < size; i++) {
                    itemJson = new JSONObject();
                    timeLineModel = deleteList.get(i);
                    // A JSON error on one item is only printed. The partly filled object is still
                    // added, and the loop goes on.
                    try {
                        itemJson.put("id", timeLineModel.getId());
                        itemJson.put("identity_id", timeLineModel.getIdentity_id());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(itemJson);
                }
            }

            jsonObject.put("delete_timeline", jsonArray);

            // The request is sent without the base class parsing the response. On a successful
            // result the body is read once more, but nothing from it is kept.
            httpResult = requestWithoutParse(httpHelper, API.EVENT_EDIT.getUrl(), API.EVENT_EDIT.getMethod(), new JsonRequestParams(jsonObject.toString(), null));
            if (httpResult != null && httpResult.isSuccess()) {
                parseEncryptResult(httpResult);
            }
        } catch (JSONException e) {
            e.printStackTrace();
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
     * 暂时不解析
     * @param httpResult
     */
    private void parseEncryptResult(HttpResult httpResult) {
        try {
            // Reads the "data" field into a local variable and drops it, so this call changes no
            // state. A body that is not JSON is only printed.
            JSONObject jsonObject = new JSONObject(httpResult.getResult().toString());
            String encryptString = jsonObject.optString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * 查询Yuer表中那条数据
     *
     * @param userId
     * @param baby_id
     * @param eventId
     * @param strFilePathName
     * @return
     */
    public YuerPublishModel queryYuerByKey(long userId, String baby_id, long eventId, String strFilePathName) {
        // Matches user, baby_id as a string, event_id and strFilePathName. queryEntity returns a
        // single row.
        return baseDAO.get().queryEntity(YuerPublishModel.class, Selector.from(YuerPublishModel.class).where("userId", "=", userId).and("baby_id", "=", baby_id).and("event_id", "=", eventId).and("strFilePathName", "=", strFilePathName));
    }

    /**
     * 查询Yuer表中那条数据
     *
     * @param userId
     * @param baby_id
     * @param strFilePathName
     * @return
     */
    public YuerPublishModel queryYuerByBabyAndPath(long userId, int baby_id, String strFilePathName) {
        // The same lookup without event_id, and here baby_id is passed as an int.
        return baseDAO.get().queryEntity(YuerPublishModel.class, Selector.from(YuerPublishModel.class).where("userId", "=", userId).and("baby_id", "=", baby_id).and("strFilePathName", "=", strFilePathName));
    }

    /**
     * Inserts new rows and updates existing ones in one call. takePendingPublishes uses it to save
     * rows reset to status 1.
     */
    public int saveYuerPublishes(List<YuerPublishModel> model) {
        return baseDAO.get().insertOrUpdateAll(model);
    }

    /**
     * Counts the user's Yuer rows at status 2, through the same ordered query the other status
     * counts use.
     */
    public int countYuerSynced(long userId) {
        List<YuerPublishModel> list = queryYuerByStatus(userId, 2);
        return (list == null) ? 0 : list.size();
    }

    /**
     * Counts the user's Yuer rows at every status. Null from the DAO counts as 0.
     */
    public int countAllYuer(long userId) {
        List<YuerPublishModel> list2 = queryAllYuer(userId);
        return (list2 == null) ? 0 : list2.size();
    }

    /**
     * Counts the user's Yuer rows at status 0, which hasAnyPending adds to the status 4 count.
     */
    public int countYuerFailed(long userId) {
        return countYuerByStatus(userId, 0);
    }

    public int countYuerPending(long userId) {
        return countYuerByStatus(userId, 4);
    }

    /**
     * An empty list and a null list both give 0. Otherwise the count is the list size.
     */
    public int countYuerByStatus(long userId,int status){
        List<YuerPublishModel> list = queryYuerByStatus(userId,status);
        return (list == null || list.size() <= 0) ? 0 : list.size();
    }


    public List<YuerPublishModel> queryYuerFailed(long userId) {
        return queryYuerByStatus(userId, 0);
    }

    public List<YuerPublishModel> queryYuerPending(long userId) {
        return queryYuerByStatus(userId, 4);
    }

    private List<YuerPublishModel> queryYuerByStatus(long userId,int status){
        // Sorts with the clause "created_at desc,time" plus the DAO's boolean ordering flag, so
        // queryPublishList shows lists from the failed and pending queries in this same order.
        return baseDAO.get().query(YuerPublishModel.class, Selector.from(YuerPublishModel.class).where("userId", "=", userId).and("status", "=", status).orderBy("created_at desc,time",true));
    }

    /**
     * Only rows tied to an event, that is with event_id greater than 0, and with the given status
     * and needSync match.
     */
    public List<YuerPublishModel> queryYuerEventUnsynced(long userId, int status, int needSync) {
        return baseDAO.get().query(YuerPublishModel.class, Selector.from(YuerPublishModel.class).where("userId", "=", userId).and("status","=",status)
                .and("event_id", ">", 0).and("needSync","=",needSync));
    }

    /**
     * Returns one row for the user, baby, vid and status combination, as chosen by queryEntity.
     */
    public YuerPublishModel queryYuerByBabyVidStatus(long userId, String baby_id, long vid, int status) {
        return baseDAO.get().queryEntity(YuerPublishModel.class, Selector.from(YuerPublishModel.class).where("userId", "=", userId).and("baby_id", "=", baby_id).and("vid", "=", vid).and("status", "=", status));
    }

    public List<YuerPublishModel> queryAllYuer(long userId) {
        return baseDAO.get().query(YuerPublishModel.class, Selector.from(YuerPublishModel.class).where("userId", "=", userId));
    }

    /**
     * 查询发布的数据：有待发布数据时从临时表查询，否则从Yuer表查询状态为4和0的数据
     * @param userId
     * @return
     */
    public List<YuerPublishModel> queryPublishList(long userId) {
        // The raw List lets the temp rows be returned as List<YuerPublishModel>, since the temp
        // model is used as a Yuer model. When the temp table holds rows at status 1 or 4, the list
        // is every temp row of the user at any status, ordered by time. Otherwise it is the Yuer
        // status 4 rows followed by the status 0 rows.
        List list;
        if (hasQueuedPublish(userId)) {
            list = baseDAO.get().query(TempYuerPublishModel.class,
                    Selector.from(TempYuerPublishModel.class).where("userId",
                            "=", userId).orderBy("time", true));
        } else {
            list = new ArrayList<>();
            List<YuerPublishModel> pendingList = queryYuerPending(userId);
            List<YuerPublishModel> failList = queryYuerFailed(userId);
            if (pendingList != null) {
                list.addAll(pendingList);
            }
            if (failList != null) {
                list.addAll(failList);
            }
        }
        return list;
    }

    /**
     * Writes only status, needSync and userId from the given model.
     */
    public int updateYuerStatus(YuerPublishModel model) {
        return baseDAO.get().update(model, "status", "needSync","userId");
    }

    /**
     * 将temp中的单条数据同步到yuer表中
     * @param item
     * @return
     */
    private int syncTempToYuerModel(TempYuerPublishModel item) {
        // Builds a partial model that carries only the fields to copy. The update then matches
        // Yuer rows by the temp row's userId and vid and writes only status, needSync, userId and
        // strFileName, so a successful upload's key reaches the Yuer table. Returns 0 for a null
        // item.
        int size = 0;
        if (item != null) {
            YuerPublishModel yuerPublishModel = new YuerPublishModel();
            yuerPublishModel.setVid(item.getVid());
            yuerPublishModel.setUserId(item.getUserId());
            yuerPublishModel.setStatus(item.getStatus());
            yuerPublishModel.setNeedSync(item.getNeedSync());
            yuerPublishModel.setStrFileName(item.getStrFileName());
            size = baseDAO.get().update(yuerPublishModel, WhereBuilder.create("userId","=",item.getUserId()).and("vid","=",item.getVid()), "status", "needSync", "userId","strFileName");
        }
        return size;
    }

    /**
     * Writes only status and needSync. The failure callback uses it to reset a row.
     */
    public int updateTempStatus(TempYuerPublishModel item) {
        return baseDAO.get().update(item, "status", "needSync");
    }

    /**
     * A batch version of updateYuerStatus that writes the same three columns for every model in
     * the list.
     */
    public int updateYuerList(List<YuerPublishModel> list) {
        return baseDAO.get().updateAll(list, "status", "needSync","userId");
    }

    /**
     * Deletes the given Yuer entities and returns the DAO's count.
     */
    public int deleteYuerList(List<YuerPublishModel> list) {
        return baseDAO.get().deleteAll(list);
    }

    /**
     * Deletes the given temp entities and returns the DAO's count.
     */
    public int deleteTempList(List<TempYuerPublishModel> list) {
        return baseDAO.get().deleteAll(list);
    }


    /**
     * 根据vid和baby_id删除一条数据
     *
     * @param babyId
     * @param vid
     * @return
     */
    public int deleteYuerByBabyVid(long userId, String babyId, long vid) {
        // Only this user's rows with this baby_id and vid are removed.
        return baseDAO.get().delete(YuerPublishModel.class, WhereBuilder.create("userId", "=", userId).and("baby_id", "=", babyId).and("vid", "=", vid));
    }


    /**
     * 根据vid删掉该数据
     * @param userId
     * @param vid
     */
    public void deleteYuerByVid(long userId,long vid){
        // Removes the user's Yuer rows with this vid, whatever their baby_id or status.
        baseDAO.get().delete(YuerPublishModel.class, WhereBuilder.create("vid", "=", vid).and("userId", "=", userId));
    }

    /**
     * 根据StrFileName删除记录
     *
     * @param babyId
     * @param fileName
     * @return
     */
    public int deleteYuerByFileName(long userId, String babyId, String fileName) {
        // Matches on the stored strFileName, which the upload success path sets to the uploaded
        // key.
        return baseDAO.get().delete(YuerPublishModel.class, WhereBuilder.create("userId", "=", userId).and("baby_id", "=", babyId).and("strFileName", "=", fileName));
    }


    /**
     * 刷新TimeLineModel和TimeLineImageDO表中的url地址
     * @param userId
     * @param baby_id
     * @param vid
     * @param url
     */
    public void updateHttpUrl(long userId,String baby_id,long  vid,String url) {
        // For a timeline row with type 0 the url goes into httpUrl; for any other type it goes
        // into video_url. Only that one column is written.
        TimeLineModel timeLineModel = baseDAO.get().queryEntity(TimeLineModel.class, Selector.from(TimeLineModel.class).where("userId", "=", userId).and("baby_id", "=", baby_id).and("vid", "=", vid));
        if (timeLineModel != null) {
            if(timeLineModel.getType() == 0){
                timeLineModel.setHttpUrl(url);
                baseDAO.get().update(timeLineModel,"httpUrl");
            }else {
                timeLineModel.setVideo_url(url);
                baseDAO.get().update(timeLineModel,"video_url");
            }

        }

        // The matching image row, found by user, baby and vid, also gets the url in http_url,
        // whether or not a timeline row was found.
        TimeLineImageDO dateTimeLineImageDO = baseDAO.get().queryEntity(TimeLineImageDO.class, Selector.from(TimeLineImageDO.class).where("userId", "=", userId).and("baby_id", "=", baby_id).and("vid", "=", vid));
        if (dateTimeLineImageDO != null) {
            dateTimeLineImageDO.setHttp_url(url);
            baseDAO.get().update(dateTimeLineImageDO,"http_url");
        }

    }


    /**
     * 类型为1时刷新TimeLineModel表中的httpUrl地址
     * @param userId
     * @param baby_id
     * @param vid
     * @param url
     */
    public void updateVideoUrl(long userId,String baby_id,long  vid,String url) {
        // Only a timeline row with type 1 changes, and the url is written into httpUrl, not
        // video_url. Any other type is left as it is.
        TimeLineModel timeLineModel = baseDAO.get().queryEntity(TimeLineModel.class, Selector.from(TimeLineModel.class).where("userId", "=", userId).and("baby_id", "=", baby_id).and("vid", "=", vid));
        if (timeLineModel != null) {
            if(timeLineModel.getType() == 1){
                timeLineModel.setHttpUrl(url);
                baseDAO.get().update(timeLineModel,"httpUrl");
            }
        }
    }

    /**
     * Receives the progress and results of uploadYuerPublishes. Its parameter names do not always
     * match what is passed: progress and cover success send a bucket and a null model, while
     * onFileUploaded and onUploadFailed get the temp row, or null when none matched.
     */
    public interface Publish2QiniuListener {
        /**
         * 上传文件进度
         * @param filePath
         * @param percent
         * @param vid
         * @param model
         */
        void onUploadProgress(String filePath, int percent, long vid, YuerPublishModel model);

        /**
         * 上传未成功时回调
         * @param bucket
         * @param vid
         */
        void onUploadComplete(String bucket, long vid);

        /**
         * 上传文件成功
         * @param filePath
         * @param vid
         * @param model
         */
        void onUploadSuccess(String filePath, long vid, YuerPublishModel model);

        /**
         * 文件推送成功
         * @param key
         * @param fileName
         * @param model
         */
        void onFileUploaded(String key, String fileName, YuerPublishModel model);

        /**
         * 上传文件失败
         * @param filePath
         * @param msg
         * @param model
         */
        void onUploadFailed(String filePath, String msg, YuerPublishModel model);
    }
}
