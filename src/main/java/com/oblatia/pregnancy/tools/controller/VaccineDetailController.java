/*
 * Helpers for the vaccine detail page: converting millisecond timestamps to calendars, formatting
 * dates and weekday labels, splitting the description into titled sections, and applying edited
 * times. A reminder time of -1 means the reminder is off and is carried through as a calendar at
 * millisecond -1. An edited vaccine is posted as a VaccineListEvent with flag 1, unlike the list's
 * flag 0 in VaccineController.
 */
package com.oblatia.pregnancy.tools.controller;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.pregnancy.data.VaccineDO;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseController;
import com.oblatia.pregnancy.tools.event.VaccineListEvent;
import com.oblatia.pregnancy.tools.manager.VaccineManager;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * 疫苗详情页controller
 */
public class VaccineDetailController extends PregnancyToolBaseController {
    @Inject
    Lazy<VaccineManager> manager;

    @Inject
    public VaccineDetailController() {
    }

    public boolean isSpecialRoleMode() {
        return getRoleMode() == 3;
    }

    public void syncBabyBirthday(final Context context, final long babyBirthday) {
        manager.get().showReminderDialog(context, babyBirthday);
    }

    /**
     * 将时间戳转换为 Calendar对象
     */
    public Calendar toCalendar(long date) {
        Date dt = new Date(date);
        // Uses the device's default time zone, so the same timestamp can show a different day on
        // another device.
        Calendar c = new GregorianCalendar();
        c.setTime(dt);
        return c;
    }

    /**
     * 时间格式化
     */
    public String formatVaccineDate(Calendar calendar, int type) {
        // Type 1 adds hours and minutes (for example 2020-03-05 14:30); any other type gives only
        // the date (2020-03-05).
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        String result;
        if (type == 1) {
            sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            result = sf.format(calendar.getTime());
        } else {
            result = sf.format(calendar.getTime());
        }
        return result;
    }

    /**
     * 将时间戳转换为 Calendar对象，-1 保持为 -1
     */
    public Calendar toReminderCalendar(long date) {
        Calendar c;
        // A calendar at millisecond -1 lets callers test getTimeInMillis() == -1 to find a
        // switched-off reminder.
        if (date == -1) {
            c = Calendar.getInstance();
            c.setTimeInMillis(-1);
        } else {
            Date dt = new Date(date);
            c = new GregorianCalendar();
            c.setTime(dt);
        }
        return c;
    }

    /**
     * 得到星期显示文字 星期X
     */
    public String getWeekdayText(Calendar calendar) {
        // Wraps the weekday in parentheses, using 天 for Sunday; for example, a Monday gives (星期一).
        StringBuilder text = new StringBuilder();
        text.append("(星期");
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                text.append("天");
                break;
            case Calendar.MONDAY:
                text.append("一");
                break;
            case Calendar.TUESDAY:
                text.append("二");
                break;
            case Calendar.WEDNESDAY:
                text.append("三");
                break;
            case Calendar.THURSDAY:
                text.append("四");
                break;
            case Calendar.FRIDAY:
                text.append("五");
                break;
            case Calendar.SATURDAY:
                text.append("六");
                break;
        }
        text.append(")");
        return text.toString();
    }

    /**
     * 解析详情数据，返回Map类型的List，以【标题】分隔，标题为键，其后内容为值
     */
    public List<Map<String, String>> parseVaccineDesc(VaccineDO vaccine) {
        List<Map<String, String>> result = new ArrayList<Map<String, String>>();
        String[] keyDatas = null;
        // Mutates the vaccine itself: its description is saved back without carriage returns.
        vaccine.setV_desc(vaccine.getV_desc().replace("\r", ""));
        // Text before the first 【 yields an empty piece and is skipped.
        keyDatas = vaccine.getV_desc().split("【");
        for (String str : keyDatas) {
            if (TextUtils.isEmpty(str)) {
                continue;
            }
            String[] values = str.split("】");
            // A piece without 】 or with nothing after it is dropped, and any text after a second 】
            // in the same piece is ignored.
            if (values.length > 1) {
                Map<String, String> data = new HashMap<String, String>();
                if (values[1].contains("\n\n")) {
                    int start = 0;
                    if (values[1].indexOf("\n\n") == 0) {
                        start = 2;
                    }
                    int last = values[1].lastIndexOf("\n");
                    if (last == values[1].length() - 2) {
                        values[1] = values[1].substring(start, last);
                        if (values[1].lastIndexOf("\n") == values[1].length() - 2) {
                            values[1] = values[1].substring(0, values[1].lastIndexOf("\n"));
                        }
                    } else {
                        values[1] = values[1].substring(start);
                    }
                }
                // Each value loses its trailing blank line (two characters) or single final
                // character; a leading newline is kept.
                if (values[1].contains("\n\n")) {
                    values[1] = values[1].substring(0, values[1].length() - 2);
                } else {
                    values[1] = values[1].substring(0, values[1].length() - 1);
                }
                data.put(values[0], values[1]);
                result.add(data);
            }
        }
        return result;
    }

    /**
     * An absent value also returns 0, the same as a match at the first position.
     */
    public int indexOfValue(int value, int[] array) {
        for (int i = 0; i < array.length; i++) {
            if (value == array[i]) {
                return i;
            }
        }
        return 0;
    }

    public void saveVaccineTime(final VaccineDO vaccine, final Calendar vaccinateCalendar,
            final Calendar noticeCalendar) {
        submitLocalTask("", new Runnable() {

            @Override
            public void run() {
                // Moves the day's time to 23:59 on the passed calendar itself; seconds and
                // milliseconds are left as they are.
                vaccinateCalendar.set(Calendar.HOUR_OF_DAY, 23);
                vaccinateCalendar.set(Calendar.MINUTE, 59);
                vaccine.setUser_set_vaccinate_time(vaccinateCalendar.getTimeInMillis());
                vaccine.setVaccinate_time(vaccinateCalendar.getTimeInMillis());
                if (noticeCalendar.getTimeInMillis() == 1) {
                    vaccine.setNotice_time(-1);
                } else {
                    vaccine.setNotice_time(noticeCalendar.getTimeInMillis());
                }
                // Posts the single edited vaccine with flag 1; this task does not store anything
                // locally.
                EventBus.getDefault().post(new VaccineListEvent(vaccine, 1));
            }
        });
    }
}
