/*
 * Vaccine helpers for the pregnancy tools: month arithmetic on calendars, a completion prompt that
 * depends on the reminder time, a server fetch of the full vaccine list, and caching of that list
 * in the local database through the inherited baseDAO. getVaccines reads the table first. When the
 * query returns null, it seeds the table from VaccineLocalDO's data through saveVaccines.
 * replaceVaccines empties the table before inserting, while saveVaccines only appends.
 */
package com.oblatia.pregnancy.manager.tools;

import android.content.Context;

import com.velmefen.yunqi.R;
import com.oblatia.pregnancy.app.API;
import com.oblatia.pregnancy.data.VaccineDO;
import com.oblatia.pregnancy.data.VaccineLocalDO;
import com.oblatia.pregnancy.manager.PregnancyManager;
import com.oblatia.pregnancy.plugin.ui.home.HomeReminderFinishDialog;
import com.oblatia.sdk.common.exception.HttpException;
import com.oblatia.sdk.common.exception.ParseException;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.core.ToastUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * 孕期工具 疫苗管理<BR>
 */
public class VaccineManager extends PregnancyManager {

    /**
     * The constructor does no work; the injection adapter sets the inherited members after
     * construction.
     */
    @Inject
    public VaccineManager() {
    }

    /**
     * 取相对于calendar偏移month个月的日期，格式为yyyy-MM-dd
     */
    public String formatMonthOffset(int month, Calendar calendar) {
        // The offset calendar carries the zeroed time fields, but only the day part is printed.
        Calendar cl = getMonthOffsetCalendar(month, calendar);
        // A new formatter is created on each call and uses the default locale.
        SimpleDateFormat sformat = new SimpleDateFormat("yyyy-MM-dd");
        return sformat.format(cl.getTime());
    }

    /**
     * 取出相对于calendar的第month个月的某天calendar
     *
     * @param month 正数表示未来的month月，负数表示过去的month个月
     * @return 返回设置month月的calendar日期对象，时间为0点
     */
    public Calendar getMonthOffsetCalendar(int month, Calendar calendar) {
        // Cloning keeps the caller's calendar unchanged. MILLISECOND is not reset, so the source's
        // milliseconds carry over.
        Calendar calendar_d = (Calendar) calendar.clone();
        calendar_d.set(Calendar.HOUR_OF_DAY, 0);
        calendar_d.set(Calendar.MINUTE, 0);
        calendar_d.set(Calendar.SECOND, 0);
        // Calendar.add clamps the day of month. For example, one month added to day 31 gives day
        // 30 when the target month has 30 days.
        calendar_d.add(Calendar.MONTH, month);
        return calendar_d;
    }

    /**
     * 显示任务完成，未到提醒时间时只做提示
     */
    public void showFinishReminder(Context mCtx, long reminderTime) {
        long currentTime = new Date().getTime();
        // Both values are epoch milliseconds. Before the reminder time only a toast appears and no
        // dialog is made.
        if (currentTime < reminderTime) {
            ToastUtils.show(mCtx, R.string.after_vaccine_time);
            return;
        }
        // The dialog is built with a callback that does nothing after it is shown.
        new HomeReminderFinishDialog(mCtx, new HomeReminderFinishDialog.AfterShowAction() {
            @Override
            public void onAfterShow() {
                // 显示后无需额外操作
            }
        });

    }

    /**
     * Sends type=full_list to API.VACCINE and parses the body as a JSON array of VaccineDO. HTTP,
     * parse and I/O failures are printed and return null, so callers must check for null.
     */
    public HttpResult<List<VaccineDO>> fetchFullVaccineList(HttpHelper httpHelper) {
        HttpResult<List<VaccineDO>> result = null;
        Map<String, String> parama = new HashMap<String, String>();
        parama.put("type", "full_list");
        try {
            result = requestWithinParseJsonArray(httpHelper, API.VACCINE.getUrl(), API.VACCINE.getMethod(), new RequestParams(parama), VaccineDO.class);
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
     * 清空现有数据后保存
     */
    public void replaceVaccines(List<VaccineDO> list) {
        // Deleting first leaves only the given list in the table.
        baseDAO.deleteAll(VaccineDO.class);
        baseDAO.insertAll(list);
    }

    /**
     * 优先从数据库中读取数据，若没有取用本地数据
     */
    public List<VaccineDO> getVaccines() {
        List<VaccineDO> list = baseDAO.queryAll(VaccineDO.class);
        // Only a null result triggers the local fallback. An empty list is returned as it is.
        if (null == list) {
            VaccineLocalDO vaccineLocalDO = new VaccineLocalDO();
            // 读取本地数据
            list = vaccineLocalDO.getLocalData();
            // 保存到DB，供后续使用
            saveVaccines(list);
        }
        return list;
    }

    /**
     * 保存疫苗信息
     */
    public void saveVaccines(List<VaccineDO> list) {
        baseDAO.insertAll(list);
    }
}
