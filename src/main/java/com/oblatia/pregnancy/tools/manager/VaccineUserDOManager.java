package com.oblatia.pregnancy.tools.manager;

import com.alibaba.fastjson.JSON;
import com.oblatia.pregnancy.data.VaccineDO;
import com.oblatia.pregnancy.data.VaccineLocalDO;
import com.oblatia.pregnancy.data.VaccineUserDO;
import com.oblatia.pregnancy.tools.base.PregnancyToolAPI;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * 用户的疫苗接种数据：接种与提醒时间、接种标记、上传
 */
public class VaccineUserDOManager extends PregnancyToolBaseManager {

    @Inject
    public VaccineUserDOManager() {
    }

    /**
     * 出生后第month个月那天的接种时间（23:59）
     */
    public Calendar getMonthEndCalendar(Calendar birthday, int month) {
        Calendar calendar = (Calendar) birthday.clone();
        calendar.add(Calendar.MONTH, month);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    public Calendar getVaccinateCalendar(Calendar birthday, int month) {
        return getMonthEndCalendar(birthday, month);
    }

    /**
     * 接种前一天10点的提醒时间
     */
    public Calendar getNoticeCalendar(Calendar birthday, int month) {
        Calendar calendar = (Calendar) birthday.clone();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.MONTH, month);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        calendar.set(Calendar.HOUR_OF_DAY, 10);
        return calendar;
    }

    /**
     * 清空该用户的数据后写入；列表为空时不做处理
     */
    public void saveUserVaccines(long userId, List<VaccineUserDO> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        baseDAO.get().delete(VaccineUserDO.class, WhereBuilder.create("userId", "=", userId));
        baseDAO.get().insertAll(list);
    }

    public List<VaccineUserDO> getAllVaccines(long userId) {
        return baseDAO.get().query(VaccineUserDO.class, Selector.from(VaccineUserDO.class).where("userId", "=", userId));
    }

    public boolean hasUserVaccines(long userId) {
        List<VaccineUserDO> list = getAllVaccines(userId);
        return list != null && list.size() > 0;
    }

    /**
     * 用户的接种数据；还没有时按本地疫苗数据与宝宝生日生成
     */
    public List<VaccineUserDO> getUserVaccines(Calendar birthday, long userId) {
        List<VaccineUserDO> list = getAllVaccines(userId);
        if (list == null) {
            List<VaccineDO> localData = new VaccineLocalDO().getLocalData();
            list = new ArrayList<VaccineUserDO>();
            if (localData != null) {
                for (VaccineDO vaccine : localData) {
                    VaccineUserDO userDO = new VaccineUserDO();
                    userDO.setVid(vaccine.getVid());
                    userDO.setIs_mark(false);
                    userDO.setIsUpLoad(false);
                    userDO.setUserId(userId);
                    userDO.setMonth(vaccine.getMonth());
                    userDO.setNotice_time(getNoticeCalendar(birthday, vaccine.getMonth()).getTimeInMillis());
                    userDO.setVaccinate_time(getMonthEndCalendar(birthday, vaccine.getMonth()).getTimeInMillis());
                    list.add(userDO);
                }
                saveUserVaccines(userId, list);
                list = getAllVaccines(userId);
            }
        }
        return list;
    }

    /**
     * 更新用户的一条接种数据（按疫苗ID）
     */
    public void updateVaccine(long userId, VaccineUserDO userDO) {
        baseDAO.get().update(userDO, WhereBuilder.create("userId", "=", userId).and("vid", "=", userDO.getVid()),
                "is_mark", "vaccinate_time", "notice_time", "isUpLoad", "user_set_vaccinate_time");
    }

    /**
     * 宝宝生日变化后按新生日重排接种时间，提醒保持与接种的原有间隔（-1为不提醒）
     */
    public void resetVaccinateTime(Calendar birthday, long userId) {
        List<VaccineUserDO> list = getUserVaccines(birthday, userId);
        if (list == null) {
            return;
        }
        for (VaccineUserDO userDO : list) {
            long vaccinateTime = getMonthEndCalendar(birthday, userDO.getMonth()).getTimeInMillis();
            if (userDO.getNotice_time() != -1) {
                userDO.setNotice_time(vaccinateTime - (userDO.getVaccinate_time() - userDO.getNotice_time()));
            }
            userDO.setVaccinate_time(vaccinateTime);
            userDO.setIsUpLoad(false);
        }
        baseDAO.get().updateAll(list, "vaccinate_time", "notice_time", "isUpLoad");
    }

    /**
     * 上传未同步的接种数据（以疫苗ID为键），成功后标记为已上传
     */
    public boolean uploadUnsyncedVaccines(HttpHelper httpHelper, long userId) {
        List<VaccineUserDO> pending = baseDAO.get().query(VaccineUserDO.class,
                Selector.from(VaccineUserDO.class).where("userId", "=", userId).and("isUpLoad", "=", false));
        if (pending == null || pending.isEmpty()) {
            return true;
        }
        Map<String, VaccineUserDO> params = new HashMap<String, VaccineUserDO>();
        for (VaccineUserDO userDO : pending) {
            params.put(String.valueOf(userDO.getVid()), userDO);
        }
        HttpResult result = null;
        try {
            result = requestWithoutParse(httpHelper, PregnancyToolAPI.VACCINE_UPLOAD.getUrl(),
                    PregnancyToolAPI.VACCINE_UPLOAD.getMethod(), new JsonRequestParams(JSON.toJSONString(params), null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result != null && result.isSuccess()) {
            for (VaccineUserDO userDO : pending) {
                userDO.setIsUpLoad(true);
            }
            baseDAO.get().updateAll(pending, "isUpLoad");
            return true;
        }
        return false;
    }

    public boolean syncVaccines(HttpHelper httpHelper, long userId) {
        return uploadUnsyncedVaccines(httpHelper, userId);
    }

    /**
     * 下一次要提醒的未接种疫苗（提醒时间在30秒之后、离现在最近）；没有时为null
     */
    public VaccineUserDO getNextNoticeVaccine(long userId, Calendar birthday) {
        List<VaccineUserDO> list = getUserVaccines(birthday, userId);
        if (list == null) {
            return null;
        }
        VaccineUserDO next = null;
        long from = Calendar.getInstance().getTimeInMillis() + 30000;
        long minGap = Long.MAX_VALUE;
        for (VaccineUserDO vaccineUser : list) {
            if (!vaccineUser.getIs_mark()) {
                long gap = vaccineUser.getNotice_time() - from;
                if (gap > 0 && gap < minGap) {
                    minGap = gap;
                    next = vaccineUser;
                }
            }
        }
        return next;
    }
}
