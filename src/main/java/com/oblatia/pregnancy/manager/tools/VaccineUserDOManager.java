/*
 * Keeps each user's vaccine schedule in the local database as VaccineUserDO rows keyed by userId
 * and vid, and derives their times from a base calendar passed as payTime_calendar.
 * getUserVaccines is the read entry point. When its query returns null, it builds one row per
 * VaccineLocalDO entry, stores the rows through replaceUserVaccines, and reads them back.
 * rescheduleVaccines and getNextReminder both call it, so either may create the rows first.
 * Changed rows get isUpLoad=false and getPendingUploads lists them. uploadUserVaccines sends a map
 * of rows as JSON, and updateUploadFlag writes that one column back.
 */
package com.oblatia.pregnancy.manager.tools;

import com.alibaba.fastjson.JSON;
import com.oblatia.pregnancy.app.API;
import com.oblatia.pregnancy.data.VaccineDO;
import com.oblatia.pregnancy.data.VaccineLocalDO;
import com.oblatia.pregnancy.data.VaccineUserDO;
import com.oblatia.pregnancy.manager.PregnancyManager;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;
import com.oblatia.sdk.common.exception.HttpException;
import com.oblatia.sdk.common.exception.ParseException;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * 疫苗用户维护<br>
 */
public class VaccineUserDOManager extends PregnancyManager {

    @Inject
    public VaccineUserDOManager() {
    }

    /**
     * 获取指定月开始时间（0时0分0秒）
     *
     * @param monthStart 起始日期
     */
    public Calendar getMonthStart(Calendar monthStart, int month) {
        // Clones so the caller's calendar is untouched, zeroes hour, minute and second, then adds
        // the months. This is the vaccination time stored per row.
        Calendar cloneCalendar = (Calendar) monthStart.clone();
        cloneCalendar.set(Calendar.HOUR_OF_DAY, 0);
        cloneCalendar.set(Calendar.MINUTE, 0);
        cloneCalendar.set(Calendar.SECOND, 0);
        cloneCalendar.add(Calendar.MONTH, month);
        return cloneCalendar;
    }

    /**
     * 获取指定月开始前一天的10点时间
     *
     * @param monthStart 起始日期
     */
    public Calendar getNoticeTime(Calendar monthStart, int month) {
        Calendar cloneCalendar = (Calendar) monthStart.clone();
        cloneCalendar.set(Calendar.HOUR_OF_DAY, 0);
        cloneCalendar.set(Calendar.MINUTE, 0);
        cloneCalendar.set(Calendar.SECOND, 0);
        // The order matters: months are added first, then a day is taken off, then the hour is
        // set. For example, a base on day 1 with month=3 gives day 1 three months later, then the
        // last day of the month before it, at 10:00:00.
        cloneCalendar.add(Calendar.MONTH, month);
        cloneCalendar.add(Calendar.DAY_OF_MONTH, -1);
        cloneCalendar.set(Calendar.HOUR_OF_DAY, 10);
        return cloneCalendar;
    }

    public void replaceUserVaccines(long userId, List<VaccineUserDO> list) {
        // A null or empty list returns before deleting, so the user's existing rows are kept.
        if (list == null || list.size() == 0)
            return;
        // Only this user's rows are cleared; other users' rows stay.
        baseDAO.delete(VaccineUserDO.class, WhereBuilder.create("userId", "=", userId)); // 清空现有数据
        baseDAO.insertAll(list);// 插入数据
    }

    public boolean hasUserVaccines(long userId) {
        List<VaccineUserDO> list = baseDAO.query(VaccineUserDO.class, Selector.from(VaccineUserDO.class)
                .where("userId", "=", userId));
        return list != null && list.size() > 0;
    }

    public List<VaccineUserDO> getUserVaccines(Calendar payTime_calendar, long userId) {
        // Only a null result seeds the defaults. An empty list is returned as it is.
        List<VaccineUserDO> list = baseDAO.query(VaccineUserDO.class, Selector.from(VaccineUserDO.class)
                .where("userId", "=", userId));
        if (list == null) {
            list = new ArrayList<VaccineUserDO>();
            VaccineLocalDO vaccineLocal = new VaccineLocalDO();
            // Each local vaccine becomes one unmarked, not-uploaded row. Its vaccinate_time is at
            // the month start and its notice_time is 10:00 the day before.
            for (VaccineDO vaccine : vaccineLocal.getLocalData()) {
                VaccineUserDO userDO = new VaccineUserDO();
                userDO.setVid(vaccine.getVid());
                userDO.setIs_mark(false);
                userDO.setIsUpLoad(false);
                userDO.setUserId(userId);
                userDO.setMonth(vaccine.getMonth());
                userDO.setNotice_time(getNoticeTime(payTime_calendar, vaccine.getMonth()).getTimeInMillis());
                userDO.setVaccinate_time(getMonthStart(payTime_calendar, vaccine.getMonth()).getTimeInMillis());
                list.add(userDO);
            }
            // replaceUserVaccines deletes this user's rows before inserting. The rows are then
            // queried again, so the caller gets the stored objects rather than the list built
            // here.
            replaceUserVaccines(userId, list);
            // 再次获取
            list = baseDAO.query(VaccineUserDO.class, Selector.from(VaccineUserDO.class)
                    .where("userId", "=", userId));
        }
        return list;
    }

    /**
     * 更新数据上传标志
     */
    public void updateUploadFlag(List<VaccineUserDO> list) {
        // Only the isUpLoad column is written; other changed fields in the objects are not saved.
        baseDAO.updateAll(list, new String[]{"isUpLoad"});
    }

    public List<VaccineUserDO> getPendingUploads(long userId) {
        // Returns this user's rows whose isUpLoad is still false.
        return baseDAO.query(VaccineUserDO.class,
                Selector.from(VaccineUserDO.class)
                        .where("userId", "=", userId)
                        .and("isUpLoad", "=", false));
    }

    /**
     * 更新用户疫苗接种
     */
    public void updateUserVaccine(long userId, VaccineUserDO userDO) {
        // Matches on userId plus vid and writes just these four columns.
        baseDAO.update(userDO, WhereBuilder.create("userId", "=", userId)
                        .and("vid", "=", userDO.getVid()),
                "is_mark", "vaccinate_time", "notice_time", "isUpLoad"
        );
    }

    public HttpResult<List<VaccineUserDO>> uploadUserVaccines(HttpHelper httpHelper,
                                                              Map<String, VaccineUserDO> params) {
        // Returns null with no request when there is nothing to send. It also returns null when
        // the request fails.
        if (params == null || params.size() == 0) {
            return null;
        }
        HttpResult<List<VaccineUserDO>> result = null;
        // The map is serialized as one JSON object whose keys are the map's keys.
        String str = JSON.toJSONString(params);
        try {
            // The response body is not parsed into the declared list type.
            result = requestWithoutParse(httpHelper, API.VACCINE_UPLOAD.getUrl(), API.VACCINE_UPLOAD.getMethod(), new JsonRequestParams(str, null));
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
     * 预产期更新，更新疫苗接种时间
     *
     * @param payTime_calendar 预产期
     */
    public void rescheduleVaccines(Calendar payTime_calendar, long userId) {
        // This may create and store the default rows before rescheduling.
        List<VaccineUserDO> list = getUserVaccines(payTime_calendar, userId);
        for (VaccineUserDO userDO : list) {
            long start_Vaccinate_time = getMonthStart(payTime_calendar, userDO.getMonth()).getTimeInMillis();
            // A notice_time of -1 is left at -1; only the vaccination time moves.
            if (userDO.getNotice_time() != -1) {
                // notice_time为-1时不处理，否则保持与接种时间的原有间隔
                long old_Vaccinate_time = userDO.getVaccinate_time();
                long old_Notice_time = userDO.getNotice_time();
                // Keeps the old gap between notice and vaccination. For example, a notice at 10:00
                // the day before a 0:00 start is 14 hours earlier, so the new notice is 10:00 the
                // day before the new start.
                long new_Notice_time = start_Vaccinate_time - (old_Vaccinate_time - old_Notice_time);
                userDO.setNotice_time(new_Notice_time);
            }
            userDO.setVaccinate_time(start_Vaccinate_time);
            // Each rescheduled row is flagged so getPendingUploads picks it up again.
            userDO.setIsUpLoad(false);
        }
        // Only these three columns are written for every row in the list.
        baseDAO.updateAll(list, new String[]{"vaccinate_time", "notice_time", "isUpLoad"});
    }

    /**
     * 获取下一次提醒记录
     *
     * @param payTime_calendar 预产期
     * @return 如果没有则返回null
     */
    public VaccineUserDO getNextReminder(long userId, Calendar payTime_calendar) {
        List<VaccineUserDO> list = getUserVaccines(payTime_calendar, userId);
        VaccineUserDO vaccineUserNext = null;
        // 当前时间加30秒
        long currentTime_add30Second = Calendar.getInstance().getTimeInMillis() + 30000;
        // Starting at Long.MAX_VALUE lets the first positive gap win.
        long minusTime_min = Long.MAX_VALUE;// 时间差
        for (VaccineUserDO vaccineUser : list) {
            // 只找出没有被标记为已经接种的，并取出时间差距最短的数据
            if (!vaccineUser.getIs_mark()) {
                long minusTime = vaccineUser.getNotice_time() - currentTime_add30Second;
                // Only future notices count; -1 or past times give gaps of zero or less. On equal
                // gaps the earlier row in list order is kept.
                if (minusTime > 0 && minusTime < minusTime_min) {
                    minusTime_min = minusTime;
                    vaccineUserNext = vaccineUser;
                }
            }
        }
        return vaccineUserNext;
    }

}
