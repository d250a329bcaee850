/*
 * Keeps one user's thirteen antenatal checkup rows in the local database, matches them with the
 * server, and derives check dates, reminder times and home-screen items from the due date. Each
 * row is keyed by userId and a gcid from 1 to 13, where gcid n is the nth entry of
 * getCheckpointDays. getUserDataList is the common read path: it fills missing checkpoints with
 * defaults and stores them before most other methods use the rows. A local edit clears hasUpload;
 * syncUserData posts those rows, marks them uploaded on success and can then call
 * refreshFromServer, which merges the server checklist by gcid order and rewrites every row. Reads
 * and delete-then-insert writes share a lock on the class object, so the lock holds across
 * instances.
 */
package com.oblatia.pregnancy.tools.manager;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.oblatia.framework.imageuploader.ImageUploader;
import com.oblatia.framework.imageuploader.ImageupLoaderType;
import com.oblatia.framework.imageuploader.UploadParams;
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.pregnancy.data.AntenatalCareDetailDO;
import com.oblatia.pregnancy.data.AntenatalCareHomeDO;
import com.oblatia.pregnancy.data.AntenatalCareListItemDO;
import com.oblatia.pregnancy.data.AntenatalCareUserDataDO;
import com.oblatia.pregnancy.data.AntenatalCareUserInfoDO;
import com.oblatia.pregnancy.data.AntenatalRemoteDO;
import com.oblatia.pregnancy.data.BScanDO;
import com.oblatia.pregnancy.middleware.utils.PregnancyUtil;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolAPI;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager;
import com.oblatia.pregnancy.tools.event.AntenatalCareEvent;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * baseDAO and requestWithoutParse are not declared here, so they come from
 * PregnancyToolBaseManager. The class holds no fields of its own, and all state lives in the
 * database rows.
 */
public class AntenatalCareUserDataManager extends PregnancyToolBaseManager {
    /**
     * Injected with no arguments. The synchronized refreshFromServer only serialises calls on one
     * instance, while the class-object locks below span every instance.
     */
    @Inject
    public AntenatalCareUserDataManager() {
    }

    /**
     * 将时间设为当天的23:59:00
     *
     * @param time
     */
    public long toEndOfDayMillis(long time) {
        // Works in the default time zone and keeps the date of the given time. The millisecond
        // field is not reset, so an input of 10:15:30.250 becomes 23:59:00.250 on the same day.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * 获取孕期某一天的时间
     *
     * @param dueDateCal 预产期时间
     * @param day        孕期第几天
     */
    public long getAntenatalDayMillis(Calendar dueDateCal, int day) {
        // A null due date yields 0, which callers then store as the check time.
        if (dueDateCal == null) {
            return 0;
        }
        // Cloned so that moving the date does not change the caller's due-date calendar.
        Calendar targetDayCal = (Calendar) dueDateCal.clone();
        // Going back 280 days, which is 40 × 7 and the last checkpoint, gives day 0 of the
        // pregnancy. The offset is then added, so day 84 lands 196 days before the due date.
        targetDayCal.add(Calendar.DAY_OF_YEAR, -280);
        targetDayCal.add(Calendar.DAY_OF_YEAR, day);
        // Uses the same 23:59:00 time of day as toEndOfDayMillis, so a check date always falls at
        // the end of its day.
        targetDayCal.set(Calendar.HOUR_OF_DAY, 23);
        targetDayCal.set(Calendar.MINUTE, 59);
        targetDayCal.set(Calendar.SECOND, 0);
        return targetDayCal.getTimeInMillis();
    }

    /**
     * Returns a new list on each call, so callers may change it. Index i maps to gcid i + 1: 13
     * checkpoint days, from week 12 (day 84) to week 40 (day 280).
     */
    public List<Integer> getCheckpointDays() {
        List<Integer> days = new ArrayList<>();
        days.add(12 * 7);
        days.add(16 * 7);
        days.add(20 * 7);
        days.add(24 * 7);
        days.add(28 * 7);
        days.add(30 * 7);
        days.add(32 * 7);
        days.add(34 * 7);
        days.add(36 * 7);
        days.add(37 * 7);
        days.add(38 * 7);
        days.add(39 * 7);
        days.add(40 * 7);
        return days;
    }

    /**
     * 为gcid为0的数据按检查时间补gcid
     *
     * @param userDataList
     */
    public void assignGcids(List<AntenatalCareUserDataDO> userDataList) {
        // Null or empty input does nothing.
        if (userDataList == null || userDataList.size() <= 0) {
            return;
        }
        List<Integer> checkpointDays = getCheckpointDays();
        for (AntenatalCareUserDataDO userDataDO : userDataList) {
            // Only rows still at gcid 0 get a value, and only when their time is exactly a
            // checkpoint day. A time of 140 is index 2 and becomes gcid 3; a time of 141 stays at
            // 0.
            if (userDataDO.getGcid() == 0) {
                int position = checkpointDays.indexOf(userDataDO.getTime());
                if (position != -1) {
                    userDataDO.setGcid(position + 1);
                }
            }
        }
    }

    /**
     * 更新检查数据指定字段
     *
     * @param userDataDO
     * @param colums     要更新的字段名
     */
    public void updateUserData(AntenatalCareUserDataDO userDataDO, String[] colums, Calendar dueDateCal) {
        // The stored row for this user and gcid is loaded, and the argument only supplies new
        // values. With no stored row, nothing is written.
        AntenatalCareUserDataDO one = baseDAO.get().queryEntity(AntenatalCareUserDataDO.class,
                Selector.from(AntenatalCareUserDataDO.class).where("userId", "=", userDataDO.getUserId())
                        .and("gcid", "=", userDataDO.getGcid()));
        if (one != null) {
            one.setAntenatalTime(userDataDO.getAntenatalTime());
            // gravidity_check_time holds seconds while antenatalTime holds milliseconds. Every
            // writer keeps this ratio of 1000.
            one.setGravidity_check_time(userDataDO.getAntenatalTime() / 1000L);
            one.setCheck_photosList(userDataDO.getCheck_photosList());
            // The reminder is recomputed from the new check time and the new advance settings, not
            // from the stored ones.
            one.setNoticeTime(calculateNoticeTime(userDataDO.getAntenatalTime()
                    , userDataDO.getRemind_advance_day()
                    , userDataDO.getRemind_advance_hour()
                    , userDataDO.getRemind_advance_millis()));
            one.setDoctor_suggest(userDataDO.getDoctor_suggest());
            one.setNoticeStr(userDataDO.getNoticeStr());
            one.setRemind_advance_day(userDataDO.getRemind_advance_day());
            one.setRemind_advance_hour(userDataDO.getRemind_advance_hour());
            one.setRemind_advance_millis(userDataDO.getRemind_advance_millis());
            // Clearing the flag queues the row for getUnuploadedUserData and the next
            // syncUserData.
            one.setHasUpload(false);
            Calendar target = Calendar.getInstance();
            target.setTimeInMillis(userDataDO.getAntenatalTime());
            // Turns the check date back into a pregnancy day, the inverse of
            // getAntenatalDayMillis. A date 196 days before the due date gives 280 − 196 = 84.
            one.setTime(280 - DateUtils.daysBetween(target, dueDateCal));
            // All fields above are set in memory, but only the named columns reach the database.
            baseDAO.get().update(one, colums);
        }
    }

    /**
     * 获取是否有用户的产检数据
     *
     * @param userId
     */
    public boolean hasUserData(long userId) {
        // A single stored row for the user is enough to return true.
        List<AntenatalCareUserDataDO> userDatas = baseDAO.get().query(AntenatalCareUserDataDO.class
                , Selector.from(AntenatalCareUserDataDO.class)
                        .where("userId", "=", userId));
        return userDatas != null && userDatas.size() > 0;
    }

    /**
     * 获取用户的健康产检检查数据列表
     *
     * @param userId
     */
    public List<AntenatalCareUserDataDO> getUserDataList(long userId, Calendar dueCal) {
        //按产检提醒时间升序排列
        List<AntenatalCareUserDataDO> userDatas;
        // Each controller has its own manager over the same rows: a read between another's delete
        // and insert (saveUserDataList) found none and put the phone's rows over the server's.
        synchronized (AntenatalCareUserDataManager.class) {
            // The noticeTime order from this query does not survive, because the list is re-sorted
            // by gcid below.
            userDatas = baseDAO.get().query(AntenatalCareUserDataDO.class
                    , Selector.from(AntenatalCareUserDataDO.class)
                            .where("userId", "=", userId)
                            .orderBy("noticeTime", false));
            // Fewer than 13 rows triggers a fill. With 13 or more rows, nothing is filled, even if
            // some times do not match a checkpoint.
            if (userDatas == null || userDatas.size() < getCheckpointDays().size()) {
                // The fill stores the rows and queries them again, so the list returned holds rows
                // as read from the database.
                userDatas = fillUserDataList(userId, dueCal, userDatas);
            }
        }

        // Sorting by ascending gcid puts gcid i + 1 at index i when all 13 rows exist.
        // buildHomeItemList and refreshFromServer depend on that position. The sort runs outside
        // the lock on a local list.
        Collections.sort(userDatas, new Comparator() {
            @Override
            public int compare(Object o, Object t1) {
                AntenatalCareUserDataDO cpi1 = (AntenatalCareUserDataDO) o;
                AntenatalCareUserDataDO cpi2 = (AntenatalCareUserDataDO) t1;

                return compareByGcid(cpi1, cpi2);
            }

            /**
             * 根据产检检查项id对产检列表进行排序[升序]
             *
             * @param cpi1
             * @param cpi2
             */
            public int compareByGcid(AntenatalCareUserDataDO cpi1, AntenatalCareUserDataDO cpi2) {
                // Gcids are 1 to 13 here, so the subtraction cannot overflow.
                return cpi1.getGcid() - cpi2.getGcid();
            }
        });

        return userDatas;
    }

    /**
     * 补全用户的产检数据：已有数据按检查时间匹配并设置gcid，
     * 缺少的检查项以默认数据补上，保存后重新从数据库查询
     *
     * @param userDatas
     */
    private List<AntenatalCareUserDataDO> fillUserDataList(long userId, Calendar dueCal, List<AntenatalCareUserDataDO> userDatas) {
        // A null list counts as empty, so all 13 checkpoints get default rows.
        if (userDatas == null) {
            userDatas = new ArrayList<>();
        }
        List<AntenatalCareUserDataDO> filledUserDatas = new ArrayList<>();
        // The three resource arrays are read at index i − 1 for i up to 13, so each needs at least
        // 13 entries.
        int[] startTimes = PregnancyToolApp.getContext().getResources().getIntArray(R.array.antenatal_care_start_time);
        int[] endTimes = PregnancyToolApp.getContext().getResources().getIntArray(R.array.antenatal_care_end_time);
        String[] weekFocus = PregnancyToolApp.getContext().getResources().getStringArray(R.array.antenatal_care_week_focus);
        // i is the gcid being filled, from 1 to 13.
        for (int i = 1; i <= 13; i++) {
            boolean contain = false;
            for (AntenatalCareUserDataDO userDataDO : userDatas) {
                // The checkpoint day is compared as is, so week 12 matches day 84. Any row that
                // does not match is replaced by a default row.
                if (getCheckpointDays().get(i - 1) == userDataDO.getTime()) {
                    contain = true;
                    // A matched row takes its checkpoint's gcid, replacing any earlier value. Only
                    // the first match per checkpoint is kept, and the others are removed when the
                    // user's rows are replaced.
                    userDataDO.setGcid(i);
                    filledUserDatas.add(userDataDO);
                    break;
                }
            }

            if (!contain) {
                // Default row: labels come from the resources, and hasUpload is true so the
                // defaults are not posted as a user edit. initUserData then sets its dates and
                // reminder.
                AntenatalCareUserDataDO userDataDO = new AntenatalCareUserDataDO();
                userDataDO.setWeek_focus(weekFocus[i - 1]);
                userDataDO.setGravidity_day_str(startTimes[i - 1]);
                userDataDO.setGravidity_day_end(endTimes[i - 1]);
                userDataDO.setUserId(userId);
                userDataDO.setGcid(i);
                userDataDO.setHasUpload(true);
                userDataDO.setIs_mark(false);
                initUserData(userDataDO, dueCal);
                filledUserDatas.add(userDataDO);
            }
        }

        // Replace mode deletes all of this user's rows and inserts the filled list. The caller
        // already holds the class lock, and Java locks are reentrant, so the nested lock in
        // saveUserDataList does not block.
        saveUserDataList(filledUserDatas, false);
        // Reading back returns the rows as the database holds them, not the in-memory objects.
        List<AntenatalCareUserDataDO> tempUserDatas = baseDAO.get().query(AntenatalCareUserDataDO.class
                , Selector.from(AntenatalCareUserDataDO.class)
                        .where("userId", "=", userId)
                        .orderBy("noticeTime", false));
        return tempUserDatas;
    }

    /**
     * 获取用户下一个未标记且提醒时间未到的产检检查
     *
     * @param userId
     */
    public AntenatalCareUserDataDO getNextUnmarkedData(long userId, Calendar dueCal) {
        List<AntenatalCareUserDataDO> userDatas = getUserDataList(userId, dueCal);
        if (userDatas != null && userDatas.size() > 0) {
            // A 30-second margin skips a reminder that is about to fire. Rows are in gcid order,
            // so the result is the lowest unmarked gcid with a later notice time, which is not
            // always the soonest notice.
            long currentTime = Calendar.getInstance().getTimeInMillis() + 30 * 1000;
            for (AntenatalCareUserDataDO userDataDO : userDatas) {
                if (!userDataDO.getIs_mark() && userDataDO.getNoticeTime() > currentTime) {
                    return userDataDO;
                }
            }
        }
        return null;
    }

    /**
     * 获取未同步的本地用户数据
     *
     * @param userId
     */
    public List<AntenatalCareUserDataDO> getUnuploadedUserData(long userId) {
        // Only rows still waiting for sync (hasUpload false) are read.
        List<AntenatalCareUserDataDO> userDataDOs = baseDAO.get().query(AntenatalCareUserDataDO.class
                , Selector.from(AntenatalCareUserDataDO.class)
                        .where("userId", "=", userId)
                        .and("hasUpload", "=", false));
        //补充缺失的gcid
        assignGcids(userDataDOs);
        return userDataDOs;
    }


    /**
     * 同步将本地的user_data提交服务器
     *
     * @param httpHelper
     * @param userDatas
     */
    public HttpResult uploadUserDataMap(HttpHelper httpHelper, Map<String, AntenatalRemoteDO> userDatas) {
        // Null is returned for a null or empty map and for any caught exception, and callers treat
        // null as failure.
        HttpResult result = null;
        try {
            if (userDatas == null || userDatas.size() == 0) {
                return result;
            }

            // fastjson writes the map as a JSON object keyed by gcid strings. It is parsed with
            // org.json and rendered again as the request body.
            String jsonString = JSON.toJSONString(userDatas);
            JSONObject json = new JSONObject(jsonString);
            JsonRequestParams p = new JsonRequestParams(json.toString(), null);
            // The response is not parsed here. Callers check success with isSuccess.
            result = requestWithoutParse(httpHelper, PregnancyToolAPI.ANTENATAL_CARE_UPLOAD.getUrl()
                    , PregnancyToolAPI.ANTENATAL_CARE_UPLOAD.getMethod()
                    , p);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 将用户的本地改动同步服务器，并拉取最新数据
     * 若更改信息同步成功，则刷新服务器数据拉取
     *
     * @param httpHelper
     * @param userId
     * @param markedCheckumps 该用户被更改的数据
     * @param update          等于true的时候，需要从新刷新用户的本地产检数据，与检查列表
     */
    public boolean syncUserData(HttpHelper httpHelper, long userId, Calendar dueCal, List<AntenatalCareUserDataDO> markedCheckumps, boolean update) {
        // Stays false when there is nothing to upload, even if a refresh happens.
        boolean uploadSuccess = false;
        if (markedCheckumps != null && markedCheckumps.size() > 0) {
            Map<String, AntenatalRemoteDO> dataSourceMap = new HashMap<>();
            List<UnUploadPicModel> placeholderPics = new ArrayList<>();
            // One timestamp is shared by the whole batch and sent as add_time in seconds.
            Date platformTimestamp = new Date();
            for (AntenatalCareUserDataDO userDataDO : markedCheckumps) {
                List<String> photoList = new ArrayList<>();

                // check_photosList is a JSON array string that mixes remote URLs and local file
                // paths.
                if (!TextUtils.isEmpty(userDataDO.getCheck_photosList())) {
                    List<String> localPhotos = JSONArray.parseArray(userDataDO.getCheck_photosList(), String.class);
                    if (localPhotos != null && localPhotos.size() > 0) {
                        for (String unUploadedPlaceholderPic : localPhotos) {
                            // Entries that already carry the remote image prefix are sent
                            // unchanged. Every other entry is treated as a local file path that
                            // still needs uploading.
                            if (unUploadedPlaceholderPic.startsWith("http://sc.seeyouyima.com/")) {
                                photoList.add(unUploadedPlaceholderPic);
                            } else {
                                UnUploadPicModel placeholderPic = new UnUploadPicModel();
                                File pic = new File(unUploadedPlaceholderPic);
                                String fileName = UUID.randomUUID() + "_" + pic.getName();
                                placeholderPic.strFileName = fileName;
                                placeholderPic.strFilePathName = unUploadedPlaceholderPic;
                                placeholderPics.add(placeholderPic);
                                // The remote URL is formed from a random prefix and the file
                                // name, before the upload has run, so two local files with the
                                // same name map to different URLs.
                                photoList.add("http://sc.seeyouyima.com/" + fileName);
                            }
                        }
                    }
                }

                AntenatalRemoteDO localDO = new AntenatalRemoteDO();
                localDO.setIs_mark(userDataDO.getIs_mark());
                localDO.setGcid(userDataDO.getGcid());
                // The check time is moved to 23:59:00 of its day before being sent in seconds.
                long antenatalTimeCloudAddress = toEndOfDayMillis(userDataDO.getAntenatalTime());
                // A zero check time, as set by initUserData, is sent as −1 rather than as the
                // derived day time.
                long gravidityCheckTime = userDataDO.getGravidity_check_time() == 0 ? -1L : antenatalTimeCloudAddress / 1000L;
                localDO.setGravidity_check_time(gravidityCheckTime);
                localDO.setAdd_time(platformTimestamp.getTime() / 1000L);
                localDO.setDoctor_suggest(userDataDO.getDoctor_suggest());
                localDO.setCheck_photos(photoList);
                // Keyed by gcid, so if two rows share a gcid, the later one replaces the earlier
                // in the request.
                dataSourceMap.put(String.valueOf(localDO.getGcid()), localDO);
                // Set only in memory at this point. It reaches the database through
                // markAsUploaded, which runs only after the server accepts the batch.
                userDataDO.setHasUpload(true);
                if (photoList.size() > 0) {
                    // Local paths are replaced by their future remote URLs, so once markAsUploaded
                    // runs, the stored list points at the URLs.
                    userDataDO.setCheck_photosList(JSONArray.toJSONString(photoList));
                }
            }

            //上传本地尚未上传的图片
            if (placeholderPics.size() > 0) {
                // The upload is asynchronous and compressed, and no callback is given. The server
                // request below does not wait for the files, and the upload result is not seen
                // here.
                UploadParams uploadParams = UploadParams.newBuilder().setCompress(true).setAsync(true).setUploaderType(ImageupLoaderType.QINIU.value()).build();
                ImageUploader.getInstance().uploadPics(placeholderPics, uploadParams, null);
            }

            uploadSuccess = uploadAndMarkUploaded(httpHelper, markedCheckumps, dataSourceMap);
            //上传成功的话，更新服务器的用户数据进入本地
            if (uploadSuccess && update) {
                // A refresh happens only when the upload succeeded and the caller asked for it.
                // Listeners are then notified with an AntenatalCareEvent.
                refreshFromServer(httpHelper, dueCal, userId);
                EventBus.getDefault().post(new AntenatalCareEvent());
            }
        } else {
            // With no changed rows, the refresh and the event still happen when update is set.
            if (update) {
                refreshFromServer(httpHelper, dueCal, userId);
                EventBus.getDefault().post(new AntenatalCareEvent());
            }
        }
        return uploadSuccess;
    }

    /**
     * Uploads the prepared map and writes the rows' new state only on a successful response. A
     * null result, a failure or an empty map returns false.
     */
    public boolean uploadAndMarkUploaded(HttpHelper httpHelper
            , List<AntenatalCareUserDataDO> markedCheckumps
            , Map<String, AntenatalRemoteDO> dataSourceMap) {
        boolean uploadSuccess = false;
        HttpResult data = uploadUserDataMap(httpHelper, dataSourceMap);
        if (data != null && data.isSuccess()) {
            markAsUploaded(markedCheckumps);
            uploadSuccess = true;
        }
        return uploadSuccess;
    }

    /**
     * 同步完成之后，将user_data列表置为已同步
     *
     * @param userDatas
     */
    public void markAsUploaded(List<AntenatalCareUserDataDO> userDatas) {
        // Only three columns are written: the uploaded flag, the rewritten photo list and
        // antenatalTime.
        baseDAO.get().updateAll(userDatas, "hasUpload", "check_photosList", "antenatalTime");
    }

    /**
     * 将user_data列表存为本地的用户数据
     *
     * @param userDatas
     * @param update    是否只update，而不是直接删除再插入
     */
    public void saveUserDataList(List<AntenatalCareUserDataDO> userDatas, boolean update) {
        // Nothing happens for an empty list. In replace mode, the user id comes from the first
        // element, so the list must belong to a single user.
        if (userDatas == null || userDatas.size() == 0) {
            return;
        }
        if (update) {
            // Update mode writes each row in place without deleting anything, and it runs outside
            // the class lock.
            baseDAO.get().updateAll(userDatas);
        } else {
            synchronized (AntenatalCareUserDataManager.class) {
                baseDAO.get().delete(AntenatalCareUserDataDO.class, WhereBuilder.create("userId", "=", userDatas.get(0).getUserId()));
                baseDAO.get().insertAll(userDatas);
            }
        }
    }


    /**
     * 重置用户的产检数据
     *
     * @param userId
     */
    public void resetUserData(long userId, Calendar dueCal) {
        // Each row is rebuilt from its current time value, so a moved check keeps its moved day.
        // It is then marked unsynced, so the next sync sends the cleared check time as −1.
        List<AntenatalCareUserDataDO> userDatas = getUserDataList(userId, dueCal);
        if (userDatas != null) {
            for (AntenatalCareUserDataDO userDataDO : userDatas) {
                userDataDO.setUserId(userId);
                userDataDO.setHasUpload(false);
                initUserData(userDataDO, dueCal);
            }
            saveUserDataList(userDatas, false);
        }
    }

    /**
     * 初始化产检检查数据
     *
     * @param userDataDO
     */
    public void initUserData(AntenatalCareUserDataDO userDataDO, Calendar dueCal) {
        // The check date is derived from the row's time value, and time is then recomputed from
        // that date, so the two stay consistent.
        userDataDO.setAntenatalTime(getAntenatalDayMillis(dueCal, userDataDO.getTime()));
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(userDataDO.getAntenatalTime());
        userDataDO.setTime(280 - DateUtils.daysBetween(target, dueCal));
        // The default reminder is one day earlier at 10:00. For a check on day 84, the notice
        // falls on day 83 at 10:00:00.
        userDataDO.setRemind_advance_hour(10);
        userDataDO.setRemind_advance_day(1);
        userDataDO.setRemind_advance_millis(0);
        userDataDO.setNoticeTime(calculateNoticeTime(userDataDO.getAntenatalTime(),
                userDataDO.getRemind_advance_day(), userDataDO.getRemind_advance_hour(),
                userDataDO.getRemind_advance_millis()));
        userDataDO.setNoticeStr("");
        // Zero marks that no check date has been chosen. Sync sends it as −1, and getHomeItems
        // then shows no user day.
        userDataDO.setGravidity_check_time(0);
    }

    /**
     * 刷新用户的产检检查数据
     *
     * @param httpHelper
     * @param dueCal     预产时间
     * @param userId     用户id
     */
    public synchronized void refreshFromServer(HttpHelper httpHelper, Calendar dueCal, long userId) {
        // A null checklist, from a failed request, leaves local rows untouched.
        List<AntenatalCareListItemDO> checklist = fetchCheckList(httpHelper, userId);
        if (checklist != null) {
            // Sorting by gcid lines up position i with the gcid-sorted local list.
            Collections.sort(checklist, new Comparator() {
                @Override
                public int compare(Object o, Object t1) {
                    AntenatalCareListItemDO cpi1 = (AntenatalCareListItemDO) o;
                    AntenatalCareListItemDO cpi2 = (AntenatalCareListItemDO) t1;

                    return compareByGcid(cpi1, cpi2);
                }

                /**
                 * 根据产检检查项id对产检列表进行排序[升序]
                 *
                 * @param cpi1
                 * @param cpi2
                 */
                public int compareByGcid(AntenatalCareListItemDO cpi1, AntenatalCareListItemDO cpi2) {
                    return cpi1.getGcid() - cpi2.getGcid();
                }
            });
            List<AntenatalCareUserDataDO> list = getUserDataList(userId, dueCal);
            // Pairs rows by position up to the shorter list, so it assumes both lists are ordered
            // by the same gcids.
            int len = list.size() > checklist.size() ? checklist.size() : list.size();
            for (int i = 0; i < len; i++) {
                AntenatalCareListItemDO item = checklist.get(i);
                AntenatalCareUserDataDO userDataDO = list.get(i);
                userDataDO.setWeek_focus(item.getWeek_focus());
                userDataDO.setGravidity_day_str(item.getGravidity_day_str());
                userDataDO.setGravidity_day_end(item.getGravidity_day_end());
                userDataDO.setCheck_desc(item.getCheck_desc());
                // B-scan info is only replaced when the server sends a non-empty list.
                if (item.getB_scan_info() != null && item.getB_scan_info().size() > 0) {
                    userDataDO.setB_scan_info(JSONArray.toJSONString(item.getB_scan_info()));
                }
                // The server's check time (seconds) is taken only for rows with no pending local
                // change and a non-zero server time. This keeps unsynced edits, and the reminder
                // is recomputed from the new date.
                if (userDataDO.getHasUpload() && item.getGravidity_check_time() != 0) {
                    userDataDO.setGravidity_check_time(item.getGravidity_check_time());
                    userDataDO.setAntenatalTime(item.getGravidity_check_time() * 1000L);
                    Calendar target = Calendar.getInstance();
                    target.setTimeInMillis(userDataDO.getAntenatalTime());
                    userDataDO.setTime(280 - DateUtils.daysBetween(target, dueCal));
                    userDataDO.setNoticeTime(calculateNoticeTime(userDataDO.getAntenatalTime(),
                            userDataDO.getRemind_advance_day(), userDataDO.getRemind_advance_hour(),
                            userDataDO.getRemind_advance_millis()));
                }
            }
            // All rows are rewritten through delete-then-insert.
            saveUserDataList(list, false);
        }
    }

    /**
     * 获取currentTimestamp(毫秒数)之后两天内最近的一个产检检查项
     *
     * @param dueCal           预产期时间
     * @param currentTimestamp 查询产检的当前时间
     * @param userId           当前产检的用户
     */
    public AntenatalCareUserDataDO getCurrentCheckup(Calendar dueCal, long currentTimestamp, long userId) {
        //按产检时间升序排列
        List<AntenatalCareUserDataDO> list = getUserDataList(userId, dueCal);
        // Orders by check time, with ties broken by ascending gcid.
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object o, Object t1) {
                AntenatalCareUserDataDO cpi1 = (AntenatalCareUserDataDO) o;
                AntenatalCareUserDataDO cpi2 = (AntenatalCareUserDataDO) t1;
                return compareByAntenatalTime(cpi1, cpi2);
            }

            /**
             * 根据产检时间 - 若时间相同则按产检检查项id对产检列表进行排序[升序]
             *
             * @param cpi1
             * @param cpi2
             */
            public int compareByAntenatalTime(AntenatalCareUserDataDO cpi1, AntenatalCareUserDataDO cpi2) {
                if (cpi1.getAntenatalTime() == cpi2.getAntenatalTime()) {
                    return cpi1.getGcid() - cpi2.getGcid();
                } else if (cpi1.getAntenatalTime() > cpi2.getAntenatalTime()) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
        int diffInfoIndex = -1;
        for (int index = 0; index < list.size(); index++) {
            // Picks the first check at or after the given time. Check times sit at 23:59:00, so
            // today's check still qualifies until the end of the day.
            if ((list.get(index).getAntenatalTime() - currentTimestamp) >= 0) {
                diffInfoIndex = index;
                break;
            }
        }
        if (diffInfoIndex == -1) {
            return null;
        }
        // Compares the starts of the two days, so the time of day does not matter. A check
        // tomorrow differs by 86,400,000 ms.
        long days = PregnancyUtil.getInstance().startOfDay(list.get(diffInfoIndex).getAntenatalTime()) - PregnancyUtil.getInstance().startOfDay(currentTimestamp);
        // The limit is 172,800,000 ms, which is two days. A check exactly two days ahead is
        // returned, and one three days ahead gives null.
        if (days > (24 * 60 * 60 * 1000 * 2)) {
            return null;
        } else {
            return list.get(diffInfoIndex);
        }
    }

    /**
     * 获取产检检查项具体信息
     *
     * @param httpHelper
     * @param gcid       检查项检查id
     * @param dueCal     预产时间
     * @param userId     用户id
     */
    public AntenatalCareUserDataDO fetchCheckDetail(HttpHelper httpHelper, int gcid, long userId, Calendar dueCal) {
        // A pending local edit for this gcid is pushed first. If that upload fails, the local row
        // is returned without asking the server.
        Map<String, String> params = new HashMap<>();
        params.put("gcid", gcid + "");
        AntenatalCareUserDataDO gcidCheckData = queryUserData(gcid, userId);
        if (gcidCheckData != null && !gcidCheckData.getHasUpload()) {
            List<AntenatalCareUserDataDO> userDatas = new ArrayList<>();
            userDatas.add(gcidCheckData);
            // update is false, so only this row is posted and no full refresh runs.
            boolean uploadSuccess = syncUserData(httpHelper, userId, dueCal, userDatas, false);
            if (!uploadSuccess) {
                return gcidCheckData;
            }
        }
        // The week sent is the row's pregnancy day divided by 7, so day 86 gives 12. With no row
        // or a time of 0, it uses the checkpoint for the gcid, so gcid 3 gives 140 / 7 = 20, and
        // gcid must be 1 to 13.
        params.put("gravidity_week", (gcidCheckData == null || gcidCheckData.getTime() == 0 ? getCheckpointDays().get(gcid - 1) / 7 : gcidCheckData.getTime() / 7) + "");
        try {
            RequestParams p = new RequestParams(params);
            HttpResult data = requestWithoutParse(httpHelper, PregnancyToolAPI.ANTENATAL_CARE_DETAIL.getUrl()
                    , PregnancyToolAPI.ANTENATAL_CARE_DETAIL.getMethod()
                    , p);
            if (data != null && data.isSuccess()) {
                // The "data" object of the response is mapped to a detail object and merged into
                // the stored row.
                JSONObject jData = new JSONObject(data.getResult().toString());
                JSONObject jObject = jData.getJSONObject("data");
                if (jObject != null) {
                    AntenatalCareDetailDO detailData = com.alibaba.fastjson.JSONObject.parseObject(jObject.toString(), AntenatalCareDetailDO.class);
                    saveCheckDetail(gcid, userId, detailData, dueCal);
                }
            }
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reads the row again so the caller gets the merged version. After a failed request, this
        // is the unchanged local row.
        return queryUserData(gcid, userId);
    }

    /**
     * 拉取所有检查项目数据
     *
     * @param httpHelper
     */
    public List<AntenatalCareListItemDO> fetchCheckList(HttpHelper httpHelper, long userId) {
        // Returns null when the request fails or the response is rejected. The request carries no
        // parameters.
        List<AntenatalCareListItemDO> checklist = null;
        HashMap<String, String> params = new HashMap<>();
        try {
            RequestParams p = new RequestParams(params);
            HttpResult data = requestWithoutParse(httpHelper, PregnancyToolAPI.ANTENATAL_CARE_LIST.getUrl()
                    , PregnancyToolAPI.ANTENATAL_CARE_LIST.getMethod()
                    , p);
            if (data != null && data.isSuccess()) {
                JSONObject json = new JSONObject(data.getResult().toString());
                // getJSONArray throws JSONException when "data" is missing or not an array. The
                // exception is caught below, and the result stays null.
                org.json.JSONArray responseData = json.getJSONArray("data");
                checklist = JSONArray.parseArray(responseData.toString(), AntenatalCareListItemDO.class);
            }
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return checklist;
    }


    /**
     * 本地拉取用户的检查项数据
     *
     * @param gcid   检查id
     * @param userId 用户id
     */
    public AntenatalCareUserDataDO queryUserData(int gcid, long userId) {
        // Besides loading the row, this expands the JSON string columns into list fields. Empty
        // columns give empty lists, so a found row never carries null lists.
        AntenatalCareUserDataDO userDataDO = baseDAO.get().queryEntity(
                AntenatalCareUserDataDO.class, Selector.from(AntenatalCareUserDataDO.class)
                        .where("userId", "=", userId)
                        .and("gcid", "=", gcid));
        if (userDataDO != null) {
            if (!TextUtils.isEmpty(userDataDO.getCheck_photosList())) {
                userDataDO.setCheck_photos(JSONArray.parseArray(userDataDO.getCheck_photosList(),
                        String.class));
            } else {
                userDataDO.setCheck_photos(new ArrayList<String>());
            }
            if (!TextUtils.isEmpty(userDataDO.getB_scan_info())) {
                userDataDO.setbScanDOList(JSONArray.parseArray(userDataDO.getB_scan_info(),
                        BScanDO.class));
            } else {
                userDataDO.setbScanDOList(new ArrayList<BScanDO>());
            }
        }
        return userDataDO;
    }

    /**
     * 保存检查项数据（update）
     *
     * @param gcid  检查项id
     * @param jData 最新的检查项数据
     */
    public void saveCheckDetail(int gcid, long userId, AntenatalCareDetailDO jData, Calendar dueCal) {
        // A null detail does nothing.
        if (jData != null) {
            AntenatalCareUserDataDO userDataDO = queryUserData(gcid, userId);
            if (userDataDO == null) {
                // The returned element is discarded. The call is made because getUserDataList
                // stores default rows for any missing checkpoints, and the row is then read again.
                getUserDataList(userId, dueCal).get(gcid - 1);
                userDataDO = queryUserData(gcid, userId);
            }
            AntenatalCareListItemDO desc = jData.getDesc();
            AntenatalCareUserInfoDO userInfo = jData.getUser_info();
            if (userInfo != null) {
                userDataDO.setIs_mark(userInfo.isIs_mark());
                // As in refreshFromServer, the server date replaces the local one only when the
                // row has no pending change and the server time is non-zero.
                if (userInfo.getGravidity_check_time() != 0 && userDataDO.getHasUpload()) {
                    userDataDO.setAntenatalTime(userInfo.getGravidity_check_time() * 1000L);
                    Calendar target = Calendar.getInstance();
                    target.setTimeInMillis(userDataDO.getAntenatalTime());
                    userDataDO.setTime(280 - DateUtils.daysBetween(target, dueCal));
                    userDataDO.setGravidity_check_time(userInfo.getGravidity_check_time());
                    userDataDO.setNoticeTime(calculateNoticeTime(userDataDO.getAntenatalTime(),
                            userDataDO.getRemind_advance_day(), userDataDO.getRemind_advance_hour(),
                            userDataDO.getRemind_advance_millis()));
                }
            }

            // Photos and b-scan info are only replaced when the server sends a non-empty list.
            if (jData.getCheck_photos() != null && jData.getCheck_photos().size() > 0) {
                userDataDO.setCheck_photosList(JSONArray.toJSONString(jData.getCheck_photos()));
            }
            if (desc != null) {
                userDataDO.setName(desc.getCheck_name());
                userDataDO.setWeek_focus(desc.getWeek_focus());
                userDataDO.setGravidity_day_str(desc.getGravidity_day_str());
                userDataDO.setGravidity_day_end(desc.getGravidity_day_end());
                userDataDO.setCheck_desc(desc.getCheck_desc());
            }

            if (jData.getB_scan_info() != null && jData.getB_scan_info().size() > 0) {
                userDataDO.setB_scan_info(JSONArray.toJSONString(jData.getB_scan_info()));
            }
            // The whole row is written, including the is_mark value taken from the server.
            baseDAO.get().update(userDataDO);

        }
    }

    /**
     * 通过时间以及提醒信息，计算最后的提醒时的时间戳
     *
     * @param antenatalTime  产检时间
     * @param remindMillis   提前多少天提醒
     * @param remindAdvance  提醒时刻的小时
     * @param remindAdvance2 提醒时刻的分钟
     */
    public long calculateNoticeTime(long antenatalTime, int remindMillis, int remindAdvance, int remindAdvance2) {
        // Goes back remindMillis days, then sets the hour to remindAdvance and the minute to
        // remindAdvance2, with seconds at 0. A check at 23:59 on day 84 with (1, 10, 0) gives day
        // 83 at 10:00:00. The input's milliseconds are kept.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(antenatalTime);
        cal.add(Calendar.DAY_OF_YEAR, -remindMillis);
        cal.set(Calendar.HOUR_OF_DAY, remindAdvance);
        cal.set(Calendar.MINUTE, remindAdvance2);
        cal.set(Calendar.SECOND, 0);
        long noticeTime = cal.getTimeInMillis();
        return noticeTime;
    }

    /**
     * 更新产检检查数据的产检时间
     *
     * @param gcid         检查项检查id
     * @param gravidityMil 产检修改时间
     * @param userId       用户id
     */
    public void updateAntenatalTime(int gcid, long gravidityMil, long userId, Calendar dueCal) {
        // A missing row is ignored. Otherwise the new time, in both milliseconds and seconds, and
        // its reminder are stored, and the row is queued for sync.
        AntenatalCareUserDataDO userDataDO = queryUserData(gcid, userId);
        if (userDataDO != null) {
            userDataDO.setAntenatalTime(gravidityMil);
            userDataDO.setHasUpload(false);
            userDataDO.setGravidity_check_time(gravidityMil / 1000L);
            userDataDO.setNoticeTime(calculateNoticeTime(userDataDO.getAntenatalTime(),
                    userDataDO.getRemind_advance_day(), userDataDO.getRemind_advance_hour(),
                    userDataDO.getRemind_advance_millis()));
            Calendar target = Calendar.getInstance();
            target.setTimeInMillis(userDataDO.getAntenatalTime());
            userDataDO.setTime(280 - DateUtils.daysBetween(target, dueCal));
            baseDAO.get().update(userDataDO);
        }
    }

    /**
     * 获取首页数据列表
     *
     * @param context 上下文
     * @param dueCal  预产期时间
     * @param userId  用户id
     */
    public Map<String, AntenatalCareHomeDO> getHomeItems(Context context, Calendar dueCal, long userId) {
        // Today's pregnancy day is 280 minus the days to the due date. Each item's time field
        // holds a gcid, which is why it is passed to queryUserData.
        Map<String, AntenatalCareHomeDO> map = getHomeItemMap(context, 280 - DateUtils.daysBetween(Calendar.getInstance(), dueCal), dueCal, userId);
        for (Map.Entry<String, AntenatalCareHomeDO> entry : map.entrySet()) {
            AntenatalCareUserDataDO data = queryUserData(entry.getValue().getTime(), userId);
            if (data != null) {
                entry.getValue().setContent(data.getWeek_focus());
                // A user day is shown only when a check date has been chosen and its pregnancy day
                // falls within the checkpoint's window. Otherwise it is 0.
                if (data.getGravidity_check_time() != 0 && data.getTime() >= data.getGravidity_day_str() && data.getTime() <= data.getGravidity_day_end()) {
                    entry.getValue().setUserDay(data.getTime());
                } else {
                    entry.getValue().setUserDay(0);
                }
            }
        }
        return map;
    }


    /**
     * 返回当前所处的产检序号，不在任何产检区间内则返回0
     *
     * @param context 上下文
     * @param dueCal  预产期时间
     * @param userId  用户id
     */
    public int getCurrentWeek(Context context, Calendar dueCal, long userId) {
        Map<String, AntenatalCareHomeDO> map = getHomeItemMap(context, 280 - DateUtils.daysBetween(Calendar.getInstance(), dueCal), dueCal, userId);
        // Returns the gcid of the window containing today, or 0 when today is outside every
        // window.
        return map != null && map.get("first") != null ? map.get("first").getTime() : 0;
    }

    public Map<String, AntenatalCareHomeDO> getHomeItemMap(Context context, int diffDays, Calendar dueCal, long userId) {
        List<AntenatalCareHomeDO> list = buildHomeItemList(context, dueCal, userId);
        Map<String, AntenatalCareHomeDO> map = new HashMap<>();
        int size = list.size();
        // The loop does not stop at a match, so with overlapping windows the last matching item
        // becomes "first". "next" is written only when a later item exists.
        for (int index = 0; index < size; index++) {
            AntenatalCareHomeDO antenatalCareHomeDO = list.get(index);
            if (antenatalCareHomeDO.getStartDay() <= diffDays && diffDays <= antenatalCareHomeDO.getEndDay()) {
                map.put("first", antenatalCareHomeDO);
                if (index + 1 < size) {
                    map.put("next", list.get(index + 1));
                }
            }
        }
        return map;
    }

    /**
     * 构建首页item数据
     *
     * @param context
     * @param dueCal
     * @param userId
     */
    private List<AntenatalCareHomeDO> buildHomeItemList(Context context, Calendar dueCal, long userId) {
        List<AntenatalCareUserDataDO> list = getUserDataList(userId, dueCal);
        List<AntenatalCareHomeDO> homeItemList = new ArrayList<>();
        // Reads indexes 0 to 12, so the list must hold 13 rows sorted by gcid. The window bounds
        // come from the rows, either resource defaults or server values, and the suggested day
        // comes from the checkpoint list.
        for (int index = 0; index < 13; index++) {
            AntenatalCareHomeDO homeItem = new AntenatalCareHomeDO();
            homeItem.setTime(index + 1);
            homeItem.setStartDay(list.get(index).getGravidity_day_str());
            homeItem.setEndDay(list.get(index).getGravidity_day_end());
            homeItem.setSuggestDay(getCheckpointDays().get(index));
            homeItemList.add(homeItem);
        }
        return homeItemList;
    }
}
