/*
 * Keeps the current user's ovulation test paper records in step between local storage, a
 * cycle-by-cycle view and the server. Work runs on local or network tasks from the base
 * controller, records go through a lazily injected manager, and most results are posted on the
 * default EventBus rather than returned. A screen calls loadMenstrualTimes, gets the sorted cycle
 * list in an event, then passes that list to loadOvulatePagers, which groups papers by cycle start
 * time. requestOvulatePagers first pushes unsent local papers, then replaces local rows with the
 * server's list. loadMenstrualTimes and getPeriodRange add the same synthetic leading cycle, so a
 * spinner index from one matches the list from the other.
 */
package com.oblatia.pregnancy.tools.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.oblatia.framework.common.App;
import com.oblatia.framework.imageuploader.ImageUploader;
import com.oblatia.framework.imageuploader.ImageupLoaderType;
import com.oblatia.framework.imageuploader.UploadParams;
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.pregnancy.data.MenstrualTimeDO;
import com.oblatia.pregnancy.data.OvulatePagerRemoteDO;
import com.oblatia.pregnancy.data.OvulatePaperDO;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseController;
import com.oblatia.pregnancy.tools.event.OvulateCropPhotoEvent;
import com.oblatia.pregnancy.tools.event.OvulatePagerEvent;
import com.oblatia.pregnancy.tools.event.OvulatePagerForMenstrualTimeEvent;
import com.oblatia.pregnancy.tools.event.UpdatePaperEvent;
import com.oblatia.pregnancy.tools.manager.OvulatePagerManager;
import com.oblatia.pregnancy.tools.ui.tools.ovulatepaper.OvulatePaperActivity;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * 排卵试纸业务逻辑处理
 */
public class OvulatePagerController extends PregnancyToolBaseController {

    /**
     * Set by the inject adapter after construction. Lazy delays creating the manager until the
     * first get() call and then hands back that same instance.
     */
    @Inject
    Lazy<OvulatePagerManager> ovulatePagerManager;

    /**
     * Fields are injected only after this constructor returns, so ovulatePagerManager is still
     * null while it runs.
     */
    @Inject
    public OvulatePagerController() {

    }

    /**
     * 迁移原有的排卵试纸相关数据。
     */
    public void migratePeriodData(final List<OvulatePaperDO> papers) {
        // A null or empty list returns before any task is submitted, so no background work is
        // queued for nothing.
        if (papers == null || papers.size() == 0) {
            return;
        }
        // Runs on the local task queue rather than the network one, since it only writes through
        // the manager.
        submitLocalTask("migrate-period-data", new Runnable() {
            @Override
            public void run() {
                ovulatePagerManager.get().saveOrUpdateAll(papers);
            }
        });
    }

    /**
     * 拉取生理期数据
     */
    public void loadMenstrualTimes() {
        submitNetworkTask("queryMentrualTime", new HttpRunnable() {
            @Override
            public void run() {
                // queryMenstrualTime comes from the base controller. A null result skips all the
                // sorting below, and the event is then posted with a null list.
                final List<MenstrualTimeDO> menstrualTimes = queryMenstrualTime();
                if (menstrualTimes != null) {
                    if (menstrualTimes.size() > 1) {
                        // Sorts ascending by start time. Later code takes index 0 as the earliest
                        // cycle, and loadOvulatePagers treats each pair of neighbouring entries as
                        // the bounds of one cycle.
                        Collections.sort(menstrualTimes, new Comparator<Object>() {
                            @Override
                            public int compare(Object t, Object t1) {
                                return compareStartTime((MenstrualTimeDO) t, (MenstrualTimeDO) t1);
                            }

                            public int compareStartTime(MenstrualTimeDO t, MenstrualTimeDO t1) {
                                // Compares with > and < rather than subtracting, because the
                                // difference of two long millisecond values does not fit the int
                                // return value.
                                if (t.getStartTime() > t1.getStartTime()) {
                                    return 1;
                                }
                                if (t.getStartTime() < t1.getStartTime()) {
                                    return -1;
                                }
                                return 0;
                            }
                        });
                    }
                    // Pending papers are sorted by their own natural ordering, and element 0 is
                    // then treated as the earliest shoot time.
                    List<OvulatePaperDO> pendingList = ovulatePagerManager.get().findPendingByUser(getUserId());
                    if (pendingList != null && pendingList.size() > 0) {
                        Collections.sort(pendingList);
                        // Only done when menstrualTimes is non-null. When there is no period, or
                        // the earliest pending paper predates
                        // the first period, a synthetic period starting at midnight of that shoot
                        // day is prepended so the paper still falls into some cycle.
                        if (menstrualTimes.isEmpty() || pendingList.get(0).getShootTime() < menstrualTimes.get(0).getStartTime()) {
                            Calendar tempCalendar = Calendar.getInstance();
                            tempCalendar.setTimeInMillis(pendingList.get(0).getShootTime());
                            DateUtils.clearTime(tempCalendar);
                            MenstrualTimeDO menstrualTimeDO = new MenstrualTimeDO();
                            menstrualTimeDO.setStartTime(tempCalendar.getTimeInMillis());
                            // Inserting at index 0 keeps the list ascending. Example: a first
                            // paper shot at 14:30 on a day before every cycle gives a new first
                            // cycle starting at 00:00 of that day.
                            menstrualTimes.add(0, menstrualTimeDO);
                        }
                    }
                }
                // Posted on every run, even when menstrualTimes is null, so subscribers have to
                // handle a null list.
                EventBus.getDefault().post(new OvulatePagerForMenstrualTimeEvent(menstrualTimes));
            }
        });
    }

    /**
     * 请求全部的排卵试纸。
     *
     * @param context
     */

    public void requestOvulatePagers(final Context context) {
        submitNetworkTask("requestOvulatePager", new HttpRunnable() {
            @Override
            public void run() {
                // When offline, both the upload and the fetch are skipped, but the event with code
                // 4 below is still posted, so listeners hear back either way.
                if (NetWorkStatusUtils.isNetworkAvailable(context)) {
                    // 上传未上传的内容
                    uploadPendingPictures(context, getHttpHelper());
                    // 拉取后端数据
                    fetchRemoteOvulatePapers(getHttpHelper());
                }
                // Posted after both steps return. Because the picture upload is asynchronous,
                // image transfer may still be running at this point.
                EventBus.getDefault().post(new OvulatePagerEvent(4));
            }
        });
    }

    /**
     * 加载排卵试纸
     *
     * @param menstrualTimes 生理期列表
     * @param spinnerIndex   选中的周期序号，-1 时按试纸所在的周期选择
     */
    public void loadOvulatePagers(final List<MenstrualTimeDO> menstrualTimes, final int spinnerIndex) {
        submitNetworkTask("getOvulatePager", new HttpRunnable() {
            @Override
            public void run() {
                List<OvulatePaperDO> papers;
                // In special mode, duplicate special records are removed before the pending papers
                // are read.
                if (App.isSpecialMode()) {
                    papers = syncLocalPapers();
                } else {
                    papers = ovulatePagerManager.get().findPendingByUser(getUserId());
                }
                // Keys are cycle start times as strings. Every cycle gets its own list, even an
                // empty one. If two cycles share a start time, the later put replaces the earlier
                // list under that key.
                Map<String, List<OvulatePaperDO>> mapList = new HashMap<String, List<OvulatePaperDO>>();
                int int_Index = 0;
                if (menstrualTimes != null) {
                    int size = menstrualTimes.size();
                    // The default selection is the last cycle. It is overwritten with the index of
                    // each cycle that receives a paper, so it ends on the latest cycle holding any
                    // paper.
                    int_Index = size - 1;
                    // Example: cycles start on days 1, 29 and 57, with papers on days 5 and 30.
                    // Cycle 0 gets day 5, cycle 1 gets day 30, cycle 2 stays empty, and int_Index
                    // ends as 1.
                    for (int i = 0; i < size; i++) {
                        MenstrualTimeDO menstrualTime = menstrualTimes.get(i);
                        List<OvulatePaperDO> listOvulatePagers = new ArrayList<OvulatePaperDO>();
                        mapList.put(String.valueOf(menstrualTime.getStartTime()), listOvulatePagers);
                        // With no papers, the loop still creates an empty list for every cycle.
                        if (papers == null) {
                            continue;
                        }
                        for (OvulatePaperDO ovulatePaperDO : papers) {
                            // 非最后的生理期：试纸须落在本次与下次生理期开始时间之间。
                            if (i < size - 1) {
                                // The window is half-open, from this start up to but not including
                                // the next start. A paper shot exactly at the next start belongs
                                // to the next cycle.
                                if (menstrualTime.getStartTime() > ovulatePaperDO.getShootTime()) {
                                    continue;
                                }
                                if (ovulatePaperDO.getShootTime() >= menstrualTimes.get(i + 1).getStartTime()) {
                                    continue;
                                }
                                int_Index = i;
                                // Deduplication runs before the add, so it compares the new paper
                                // only with papers already placed in this same cycle.
                                clearDuplicateDegree(mapList.get(String.valueOf(menstrualTime.getStartTime())), ovulatePaperDO);
                                mapList.get(String.valueOf(menstrualTime.getStartTime())).add(ovulatePaperDO);
                            } else if (menstrualTime.getStartTime() <= ovulatePaperDO.getShootTime()) {
                                int_Index = i;
                                clearDuplicateDegree(mapList.get(String.valueOf(menstrualTime.getStartTime())), ovulatePaperDO);
                                mapList.get(String.valueOf(menstrualTime.getStartTime())).add(ovulatePaperDO);
                            }
                        }
                    }
                    // An explicit spinner index wins over the computed one. It is not checked
                    // against the number of cycles.
                    if (spinnerIndex != -1) {
                        int_Index = spinnerIndex;
                    }
                    // Posted with code 1 only when menstrualTimes is non-null. For a null list,
                    // nothing is posted at all.
                    EventBus.getDefault().post(new OvulatePagerEvent(1, mapList, int_Index));
                }
            }
        });
    }

    /**
     * Keeps each nonzero degree to at most one paper in the list. Of two papers with the same
     * degree, the one shot later keeps it and the other is set to 0 and marked for re-upload. On
     * equal shoot times, the incoming paper loses. Example: an existing degree-3 paper shot at
     * 08:00 and a new degree-3 paper shot at 20:00 leave the 08:00 paper at 0.
     */
    public void clearDuplicateDegree(List<OvulatePaperDO> papers, OvulatePaperDO paper) {
        if (papers == null || papers.size() == 0) return;
        if (paper == null) return;
        int degree = paper.getDegree();
        // Zero is the value cleared papers are set to, so several papers may hold it at once and
        // it is never deduplicated.
        if (degree == 0) return;
        for (OvulatePaperDO opd : papers) {
            if (opd.getDegree() == degree) {
                if (opd.getShootTime() < paper.getShootTime()) {
                    opd.setDegree(0);
                    ovulatePagerManager.get().markForReupload(opd);
                } else {
                    paper.setDegree(0);
                    ovulatePagerManager.get().markForReupload(paper);
                }
                // Stops at the first match. This is enough as long as every paper enters the list
                // through this method, because then no degree appears twice.
                return;
            }
        }
    }

    // 删除与普通记录拍摄时间相同的特殊记录后，重新查询
    private List<OvulatePaperDO> syncLocalPapers() {
        List<OvulatePaperDO> papers;
        List<OvulatePaperDO> specials = ovulatePagerManager.get().findSpecialByUser(getUserId());
        List<OvulatePaperDO> regulars = ovulatePagerManager.get().findRegularByUser(getUserId());
        // If either query returns null, no deduplication happens and the pending papers are read
        // unchanged.
        if (specials == null || regulars == null) {
            papers = ovulatePagerManager.get().findPendingByUser(getUserId());
        } else {
            List<OvulatePaperDO> deleteAll = new ArrayList<>();
            for (OvulatePaperDO special : specials) {
                for (OvulatePaperDO regular : regulars) {
                    // Shoot times must match to the millisecond. Papers from the same day at
                    // different times are both kept.
                    if (special.getShootTime() == regular.getShootTime()) {
                        deleteAll.add(special);
                        // Break keeps each special record from being added to the delete list more
                        // than once.
                        break;
                    }
                }
            }
            if (deleteAll.size() > 0) {
                ovulatePagerManager.get().deletePapers(deleteAll);
            }
            // Read again after the delete, so removed special rows are not in the result.
            papers = ovulatePagerManager.get().findPendingByUser(getUserId());
        }
        return papers;
    }


    /**
     * 上传排卵试纸信息
     *
     * @param context
     * @param httpHelper
     */
    private synchronized void uploadPendingPictures(final Context context, final HttpHelper httpHelper) {
        // Synchronized on this controller, so the query-mark-sync sequence runs for one caller at
        // a time even when requestOvulatePagers and uploadUnloadedData overlap.
        List<OvulatePaperDO> pendingList = ovulatePagerManager.get().findNotUploaded(getUserId());
        if (pendingList == null || pendingList.size() == 0) {
            return;
        }
        List<UnUploadPicModel> uploadPicModels = new ArrayList<>();
        for (OvulatePaperDO pendingPaper : pendingList) {
            // Only records with upload state 0 or 3, no upload flag and a local image get a
            // picture upload. Others, such as those set to state 2 by deleteOvulatePapers, stay in
            // pendingList and are still sent to syncPagers below.
            if (pendingPaper.getIsUpload()) continue;
            if (pendingPaper.getNeedUploadState() != 0 && pendingPaper.getNeedUploadState() != 3) {
                continue;
            }
            if (TextUtils.isEmpty(pendingPaper.getLocalImageUrl())) continue;
            UnUploadPicModel model = new UnUploadPicModel();
            // The name joins "bitmap_", the current millis, the shoot time, Math.round(1000)
            // (which is 1000) and ".jpg". With millis 500 and shoot time 200, this gives
            // bitmap_5002001000.jpg.
            String pic_name = StringUtils.concat("bitmap_", System.currentTimeMillis(), pendingPaper.getShootTime(),
                    Math.round(1000), ".jpg");
            model.setStrFileName(pic_name);
            model.setStrFilePathName(pendingPaper.getLocalImageUrl());
            // The remote address is built from the generated name before the asynchronous upload
            // finishes, so the sync below already carries it.
            pendingPaper.setRemoteIamgeUrl(StringUtils.concat("http://img.example/", pic_name));
            uploadPicModels.add(model);
            // The upload flag is changed only in memory here. It is saved only if the server sync
            // succeeds.
            pendingPaper.setIsUpload(true);
        }
        if (uploadPicModels.size() > 0) {
            // The upload is compressed and asynchronous, and the callback is null, so this method
            // never learns whether the picture transfer succeeded.
            UploadParams params = UploadParams.newBuilder().compress(true).async(true).uploadType(ImageupLoaderType.QINIU.value()).build();
            ImageUploader.getInstance().uploadPics(uploadPicModels, params, null);
        }
        // The whole pending list is synced, including records skipped for picture upload above.
        HttpResult result = ovulatePagerManager.get().syncPagers(httpHelper, pendingList);
        // On a failed or null result nothing is written, so the stored rows keep their earlier
        // flags and URLs.
        if (result != null && result.isSuccess()) {
            ovulatePagerManager.get().updateAllWithoutId(pendingList);
        }
    }

    /**
     * 从网络拉取排卵试纸照片的数据
     *
     * @param httpHelper
     */
    private void fetchRemoteOvulatePapers(final HttpHelper httpHelper) {
        HttpResult result = ovulatePagerManager.get().fetchPagers(httpHelper);
        // 服务端返回 "false" 时视为无数据
        if (result.isSuccess() && result.getResult() != null && !"false".equals(result.getResult())) {
            // The result is cast to String and parsed with fastjson into remote records. A null
            // list from the parser skips all local changes.
            List<OvulatePagerRemoteDO> listRemotePaper = JSONArray.parseArray((String) result.getResult(), OvulatePagerRemoteDO.class);
            List<OvulatePaperDO> listLocalPaper = new ArrayList<>();
            long userId = getUserId();
            if (listRemotePaper != null) {
                for (OvulatePagerRemoteDO remotePaperItem : listRemotePaper) {
                    OvulatePaperDO localPaperItem = new OvulatePaperDO();
                    localPaperItem.setRemoteIamgeUrl(remotePaperItem.getImg());
                    // A label of "2" is stored as degree -1, and any other label is parsed as an
                    // integer. A non-numeric label throws NumberFormatException out of the task.
                    if (remotePaperItem.getLabel().equals("2")) {
                        localPaperItem.setDegree(-1);
                    } else {
                        localPaperItem.setDegree(Integer.valueOf(remotePaperItem.getLabel()));
                    }
                    localPaperItem.setId(Integer.valueOf(remotePaperItem.getId()));
                    // Server times are seconds and are multiplied by 1000 for milliseconds. For
                    // example, "1500" becomes 1500000.
                    localPaperItem.setShootTime(Long.valueOf(remotePaperItem.getTime()) * 1000);
                    localPaperItem.setUserId(userId);
                    localPaperItem.setIsUpload(true);
                    listLocalPaper.add(localPaperItem);
                    // 本地已有同一远程照片且图片文件存在时，沿用本地图片路径
                    OvulatePaperDO remotePaperLocalPaper = ovulatePagerManager.get().findByUserIdAndUrl(userId, localPaperItem.getRemoteIamgeUrl());
                    if (remotePaperLocalPaper == null) {
                        continue;
                    }
                    if (TextUtils.isEmpty(remotePaperLocalPaper.getLocalImageUrl())) {
                        continue;
                    }
                    if (new File(remotePaperLocalPaper.getLocalImageUrl()).exists()) {
                        localPaperItem.setLocalImageUrl(remotePaperLocalPaper.getLocalImageUrl());
                    }
                }
                // An empty server list deletes nothing, so local rows survive an empty response.
                // In full-sync mode every row for the user is replaced; otherwise only regular
                // rows are, and special ones are kept.
                if (listLocalPaper.size() > 0) {
                    if (App.isFullSyncMode()) {
                        ovulatePagerManager.get().deleteByUser(userId);
                    } else {
                        ovulatePagerManager.get().deleteRegularByUser(userId);
                    }
                    ovulatePagerManager.get().saveAll(listLocalPaper);
                }
            }
        }
    }

    /**
     * @param timeStr
     * @param type    //0:yyyy-MM-dd HH:mm:ss 1:yyyy-MM-dd 2:yyyy-MM-dd HH:mm 3:yyyy:MM:dd
     *                HH:mm:ss
     * @return
     */
    public Calendar parseDate(String timeStr, int type) {
        // Returns null when parsing fails, because every exception, including one from a null
        // timeStr, is caught and only printed. Any type other than 0 to 3 uses the type 0 pattern.
        // Default locale and time zone apply.
        Calendar calendar = null;
        Date dt;
        SimpleDateFormat formator;
        try {
            switch (type) {
                case 0:
                    formator = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    break;
                case 1:
                    formator = new SimpleDateFormat("yyyy-MM-dd");
                    break;
                case 2:
                    formator = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    break;
                case 3:
                    formator = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
                    break;
                default:
                    formator = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    break;
            }
            dt = formator.parse(timeStr);
            calendar = Calendar.getInstance();
            calendar.setTime(dt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return calendar;
    }

    /**
     * 获取一个时间所在的周期时间范围
     *
     * @param time 时间
     * @return [0] 开始时间 [1] 结束时间 [2] 选中好的dialog number
     */
    public String[] getPeriodRange(long time) {
        // Returns null when queryMenstrualTime returns null. Otherwise it returns start text, end
        // text and the spinner index as a string.
        String[] strs = null;
        List<MenstrualTimeDO> menstrualTimes = queryMenstrualTime();
        if (menstrualTimes != null) {
            // Uses the same ascending sort as loadMenstrualTimes, so indexes here match the list
            // built there.
            Collections.sort(menstrualTimes, new Comparator<Object>() {
                @Override
                public int compare(Object t, Object t1) {
                    return compareStartTime((MenstrualTimeDO) t, (MenstrualTimeDO) t1);
                }

                public int compareStartTime(MenstrualTimeDO t, MenstrualTimeDO t1) {
                    if (t.getStartTime() > t1.getStartTime()) {
                        return 1;
                    }
                    if (t.getStartTime() < t1.getStartTime()) {
                        return -1;
                    }
                    return 0;
                }
            });
            List<OvulatePaperDO> pendingList = ovulatePagerManager.get().findPendingByUser(getUserId());
            if (pendingList != null && pendingList.size() > 0) {
                Collections.sort(pendingList);
                // Same synthetic leading period as in loadMenstrualTimes, so the spinner index
                // returned here matches the list shown there. An empty menstrualTimes list also
                // gets the synthetic period.
                if (menstrualTimes.isEmpty() || pendingList.get(0).getShootTime() < menstrualTimes.get(0).getStartTime()) {
                    Calendar tempCalendar = Calendar.getInstance();
                    tempCalendar.setTimeInMillis(pendingList.get(0).getShootTime());
                    DateUtils.clearTime(tempCalendar);
                    MenstrualTimeDO menstrualTimeDO = new MenstrualTimeDO();
                    menstrualTimeDO.setStartTime(tempCalendar.getTimeInMillis());
                    menstrualTimes.add(0, menstrualTimeDO);
                }
            }
            int validIndex = 0;
            // Scans from the latest cycle backward for the last cycle that started at or before
            // time. Example: starts at 10, 40 and 70 with time 55 give index 1. A time before
            // every start leaves index 0.
            for (int i = menstrualTimes.size() - 1; i >= 0; i--) {
                if (menstrualTimes.get(i).getStartTime() <= time) {
                    validIndex = i;
                    break;
                }
            }
            String[] times = formatPeriodRange(menstrualTimes, validIndex);
            strs = new String[]{times[0], times[1], String.valueOf(validIndex)};//0-startTime;1-endTime;2-position of spinner
        }
        return strs;
    }

    /**
     * 格式化一个周期时间段的显示字符串
     *
     * @param periods
     * @param valueIndex
     * @return
     */
    public String[] formatPeriodRange(List<MenstrualTimeDO> periods, int valueIndex) {

        // Month and day only, with no year, so the same text repeats each year.
        SimpleDateFormat sdf = new SimpleDateFormat("M月d日");

        Calendar tempCalendar = Calendar.getInstance();
        MenstrualTimeDO menstrualTime = periods.get(valueIndex);
        tempCalendar.setTimeInMillis(menstrualTime.getStartTime());
        String start = sdf.format(tempCalendar.getTime());

        String end;
        // The last cycle has no following start. Its end is start plus getPeriodCircle() minus one
        // days, for example day 1 with a 28-day cycle ends on day 28, or "今天" once that moment has
        // passed.
        if (valueIndex == periods.size() - 1) {				//视为本次周期，需要加上整个周期
            tempCalendar.add(Calendar.DATE, getPeriodCircle() - 1);
            Calendar now = Calendar.getInstance();
            // The end calendar keeps the start's time of day, so the comparison with now is by
            // exact moment, not by calendar date.
            if (now.getTimeInMillis() < tempCalendar.getTimeInMillis()) {
                end = sdf.format(tempCalendar.getTime());
            } else {
                end = "今天";
            }
        } else {
            // For earlier cycles, the end is the day before the next cycle starts.
            tempCalendar.setTimeInMillis(periods.get(valueIndex + 1).getStartTime());
            tempCalendar.add(Calendar.DATE, -1);
            end = sdf.format(tempCalendar.getTime());
        }
        String[] strs = new String[]{start, end};//0-startTime;1-endTime
        return strs;
    }

    /**
     * 保存裁剪的图片
     *
     * @param bitmap
     */
    public void saveCroppedBitmap(final Bitmap bitmap, final long shootTime, final boolean replaceNotUploaded, final String DetailShootTime) {
        submitLocalTask("save-Cropped-Bitmap", new Runnable() {
            @Override
            public void run() {
                boolean result = false;
                // Files go under the app's external files directory. The file name starts with
                // "/", and File joins it onto the root path.
                String BitmapDirPath = PregnancyToolApp.getContext().getExternalFilesDir(null).getAbsolutePath() + "/image/pailuan/";
                // A null bitmap or a write failure gives a null file. In that case no record is
                // saved, and only the crop event with result false is posted.
                File mBitmapFile = saveBitmapToFile(BitmapDirPath, StringUtils.concat("/ovulate_crop_", System.currentTimeMillis()), bitmap);
                if (mBitmapFile != null) {
                    result = true;
                    OvulatePaperDO ovulatepaperDO = new OvulatePaperDO();
                    ovulatepaperDO.setShootTime(shootTime);
                    ovulatepaperDO.setUserId(getUserId());
                    ovulatepaperDO.setLocalImageUrl(mBitmapFile.getAbsolutePath());
                    // Without replacement, a new record is always saved with upload state 0.
                    if (!replaceNotUploaded) {
                        ovulatepaperDO.setIsUpload(false);
                        ovulatepaperDO.setNeedUploadState(0);
                        ovulatePagerManager.get().save(ovulatepaperDO);
                    }
                    // Replacement is stored only in special mode. There, rows at the same shoot
                    // time are deleted before the new record is saved with id 555. In any other
                    // mode a replacement is posted in the event but never saved here.
                    if (App.isSpecialMode()&&replaceNotUploaded) {
                        ovulatepaperDO.setIsUpload(false);
                        ovulatepaperDO.setNeedUploadState(0);
                        ovulatepaperDO.setId(555);
                        EventBus.getDefault().post(new UpdatePaperEvent(2, ovulatepaperDO.getShootTime()));
                        ovulatePagerManager.get().deleteByUserAndShootTime(getUserId(), shootTime);
                        ovulatePagerManager.get().save(ovulatepaperDO);
                    }
                    EventBus.getDefault().post(new OvulatePagerEvent(2, ovulatepaperDO, replaceNotUploaded, DetailShootTime));
                    // The first-record flag is only read here and never set, so this event keeps
                    // firing until other code stores the flag.
                    if (!FileStoreProxy.getBoolean("first-record-paper", false)) {
                        EventBus.getDefault().post(new UpdatePaperEvent(1));
                    }
                }
                // Always posted, with a null path when saving failed.
                EventBus.getDefault().post(new OvulateCropPhotoEvent(result, mBitmapFile != null ? mBitmapFile.getAbsolutePath() : null));
            }
        });

    }


    /**
     * Returns null for a null bitmap or on IOException. Otherwise it returns the written file.
     */
    public File saveBitmapToFile(String rootPath, String fileName, Bitmap b) {
        File file = null;
        if (b == null) {
            return file;
        }
        try {
            file = new File(rootPath, fileName);
            // Parent directories are created only when the file does not exist yet. An existing
            // file is overwritten by the stream.
            if (!file.exists()) {
                File parent = file.getParentFile();
                parent.mkdirs();// 如果文件夹不存在，则创建
            }
            file.createNewFile();
            FileOutputStream stream = new FileOutputStream(file);
            // JPEG at quality 50, which trades image detail for a smaller upload.
            b.compress(Bitmap.CompressFormat.JPEG, 50, stream);// 保存到sd卡中
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
            file = null;
        }
        return file;
    }

    /**
     * 保存排卵试纸
     *
     * @param pagers
     */
    public void saveOvulatePapers(final List<OvulatePaperDO> pagers) {
        // This and updateOvulatePapers differ only in which manager method they call:
        // updateAllWithoutId here and updateAllIncludingId there.
        submitNetworkTask("updataOvulate", new HttpRunnable() {
            @Override
            public void run() {
                ovulatePagerManager.get().updateAllWithoutId(pagers);
            }
        });
    }

    public void updateOvulatePapers(final List<OvulatePaperDO> pagers) {
        submitNetworkTask("updataOvulate", new HttpRunnable() {
            @Override
            public void run() {
                ovulatePagerManager.get().updateAllIncludingId(pagers);
            }
        });
    }

    /**
     * 保存排卵试纸
     *
     * @param paper
     */
    public void saveOvulatePaper(OvulatePaperDO paper) {
        // Wraps the single paper in a new list so it follows the same background path as a batch
        // save.
        List<OvulatePaperDO> papers = new ArrayList<OvulatePaperDO>();
        papers.add(paper);
        saveOvulatePapers(papers);
    }

    /**
     * 反转黑白色
     *
     * @param bitmap
     * @return
     */
    public Bitmap invertBitmap(Bitmap bitmap) {
        // The whole image is read into one int array of w*h ARGB values, so memory grows with the
        // pixel count.
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);

        int R, G, B;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Pixels are stored row by row with a stride of w.
                int pixel = y * w + x;
                R = Color.red(pixels[pixel]);
                G = Color.green(pixels[pixel]);
                B = Color.blue(pixels[pixel]);
                // Each channel becomes 255 minus its value. Example: (200, 30, 0) becomes (55,
                // 225, 255). Input alpha is discarded.
                R = 255 - R;
                G = 255 - G;
                B = 255 - B;

                // 结果不透明
                pixels[pixel] = Color.argb(255, R, G, B);
            }
        }
        // RGB_565 keeps only 5, 6 and 5 bits per channel, so inverted colours are rounded and the
        // result has no alpha.
        Bitmap resultBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        resultBitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return resultBitmap;
    }

    /**
     * 根据时间 获取 周几 的文案
     *
     * @param time
     * @return
     */
    public String getWeekdayText(long time) {
        StringBuilder sb = new StringBuilder();
        sb.append("周");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Subtracting one maps Sunday to 0
        // and the suffix "天", in the default time zone.
        int week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        switch (week) {
            case 0:
                sb.append("天");
                break;
            case 1:
                sb.append("一");
                break;
            case 2:
                sb.append("二");
                break;
            case 3:
                sb.append("三");
                break;
            case 4:
                sb.append("四");
                break;
            case 5:
                sb.append("五");
                break;
            case 6:
                sb.append("六");
                break;
        }
        return sb.toString();
    }


    /**
     * 获取最易怀孕时间 建议
     *
     * @return
     */
    public String getMakeLoveTimeAdvice(OvulatePaperActivity activity, long time, int degree) {
        String str_time;
        String advice;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Past the half hour, one more hour is added, rounding the shoot time up before the degree
        // is applied.
        if (minute > 30) {
            degree += 1;
        }
        // The degree is used as a number of hours to add to the shoot time.
        calendar.add(Calendar.HOUR_OF_DAY, degree);
        // If the resulting moment has already passed, the past-time advice is used with a full
        // date and the minutes set to zero.
        if (Calendar.getInstance().getTimeInMillis() > calendar.getTimeInMillis()) { //超过当前时间
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            advice = activity.getResources().getString(R.string.advice_make_love_time_yesterday);
            SimpleDateFormat formatter = new SimpleDateFormat("M月d日 HH:mm");
            str_time = formatter.format(new Date(calendar.getTimeInMillis()));
        } else {
            // Uses the original hour plus the adjusted degree. Example: shot at 22:45 with degree
            // 3 gives degree 4 and 26, which becomes "2" with the tomorrow text.
            if (hour + degree < 24) {
                str_time = String.valueOf(hour + degree);
                advice = activity.getResources().getString(R.string.advice_make_love_time_today);
            } else {
                str_time = String.valueOf(hour + degree - 24);
                advice = activity.getResources().getString(R.string.advice_make_love_time_tomorrow);

            }
        }
        // The chosen resource string must hold a format placeholder for the time text.
        return String.format(advice, str_time);
    }

    /**
     * 判断某一天是否已经有排卵试纸
     *
     * @param shootTime 同一天时间戳
     * @return
     */
    public boolean hasPaperAtTime(long shootTime) {
        // Runs on the calling thread, not as a task, so it blocks until the manager answers.
        return ovulatePagerManager.get().hasPaperAt(shootTime, getUserId());
    }

    /**
     * 更新当前的 排卵试纸对象
     * @param paperDO
     */
    public void updateOvulatePaper(OvulatePaperDO paperDO) {
        // Calls the manager's deletePaper with the given object, directly on the calling thread.
        ovulatePagerManager.get().deletePaper(paperDO);
    }

    public static class FinishOvulatePagerShootActvity {

    }

    /**
     * 删除sds的排卵试纸
     *
     * @param sds
     */
    public void deleteOvulatePapers(final List<OvulatePaperDO> sds) {
        submitNetworkTask("deleteOvulatePager", new HttpRunnable() {
            @Override
            public void run() {
                // The empty check runs inside the task, so a task is still queued for an empty or
                // null list.
                if (sds == null || sds.size() == 0) return;
                List<OvulatePaperDO> deletes = new ArrayList<>();

                for (OvulatePaperDO sd : sds) {
                    // Records with id 0 or 999 are deleted locally right away, and a code 2
                    // UpdatePaperEvent is posted for each. All others are kept, with their upload
                    // flag cleared and state 2, for a later sync instead of removal here.
                    if ((sd.getId() == 0) || (sd.getId() == 999)) {
                        deletes.add(sd);
                        EventBus.getDefault().post(new UpdatePaperEvent(2, sd.getShootTime()));
                    } else {
                        sd.setIsUpload(false);
                        sd.setNeedUploadState(2);
                    }
                }
                if (deletes.size() > 0) {
                    // Mutates the caller's list, leaving only the records flagged for later sync.
                    sds.removeAll(deletes);
                    ovulatePagerManager.get().deletePapers(deletes);
                }
                if (sds.size() > 0) {
                    ovulatePagerManager.get().updateAllWithoutId(sds);
                }
            }
        });

    }


    /**
     * 上报未上传成功的数据
     *
     * @param context
     */
    public void uploadUnloadedData(final Context context) {
        submitNetworkTask("postUnLoadData", new HttpRunnable() {
            @Override
            public void run() {
                // Only uploads pending papers. Unlike requestOvulatePagers, it does not fetch
                // server data and posts no event.
                if (NetWorkStatusUtils.isNetworkAvailable(context)) {
                    uploadPendingPictures(context, getHttpHelper());
                }
            }
        });
    }
}
