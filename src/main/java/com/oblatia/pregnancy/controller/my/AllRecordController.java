/*
 * Builds the diary list shown on the all-records screen. loadDiaryList reads the current user's
 * calendar records on a local background task and wraps each one in an AllRecordDO.
 * buildRecordList keeps the mood-diary entries that pass the date check and fills their display
 * text through fillRecordDetails. The finished list goes out on the default EventBus as a
 * DiaryListEvent, with a made-up entry for today placed first when no mood diary exists for today.
 */
package com.oblatia.pregnancy.controller.my;

import com.oblatia.app.common.util.LunarCalendar;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.data.AllRecordDO;
import com.oblatia.pregnancy.data.CalendarRecordDO;
import com.oblatia.pregnancy.event.DiaryListEvent;
import com.oblatia.pregnancy.manager.AccountManager;
import com.oblatia.pregnancy.manager.my.CalendarRecordManager;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

public class AllRecordController extends PregnancyController {

    @Inject
    Lazy<CalendarRecordManager> calendarRecordManager;

    @Inject
    public AllRecordController() {
    }

    public void loadDiaryList() {

        submitLocalTask("query-DiaryList-from-database", new Runnable() {
            @Override
            public void run() {
                List<AllRecordDO> temp = new ArrayList<>();
                // accountManager is inherited from PregnancyController. convertDiaryImg2Set runs
                // on each record before it is wrapped, so the wrapped entry already sees the
                // converted images.
                for (CalendarRecordDO diaryDO : calendarRecordManager.get().getRecords(accountManager.get().getUserId())) {
                    diaryDO.convertDiaryImg2Set();
                    temp.add(new AllRecordDO(diaryDO));
                }

                EventBus.getDefault().post(new DiaryListEvent(buildRecordList(temp)));
            }
        });
    }

    private List<AllRecordDO> buildRecordList(List<AllRecordDO> allRecordList) {
        // Only the list is copied; the entries are shared with the caller and fillRecordDetails
        // changes them in place.
        List<AllRecordDO> temp = new ArrayList<>();
        temp.addAll(allRecordList);


        List<AllRecordDO> diaryDOS = new ArrayList<>();

        boolean existToday = false;

        for (AllRecordDO allRecordDO : temp) {

            if (allRecordDO.hasMoodDiary()) {
                // An entry is kept only when daysBetween from its date to now is zero or more.
                // Entries that fail this check are dropped, and their display fields are never
                // filled.
                if (DateUtils.daysBetween(DateUtils.toCalendar(allRecordDO.date), Calendar.getInstance()) >= 0) {
                    fillRecordDetails(allRecordDO);
                    diaryDOS.add(allRecordDO);
                }

                // existToday is set only by mood-diary entries, so a record for today that has no
                // mood diary still causes the made-up today entry below.
                if (DateUtils.daysBetween(DateUtils.toCalendar(allRecordDO.date), Calendar.getInstance()) == 0) {
                    existToday = true;
                }
            }
        }

        // 没有今天的记录时，在首位插入今天
        if (!existToday) {

            // The made-up entry gets only a calendar and a formatted date. It goes in at index 0,
            // so it heads the list whatever order the kept entries are in.
            AllRecordDO todayRecord = new AllRecordDO();
            todayRecord.setMCalendar((Calendar) Calendar.getInstance().clone());
            Calendar today = Calendar.getInstance();
            today.setTimeInMillis(System.currentTimeMillis());
            todayRecord.date = DateUtils.formatDate(today);
            fillRecordDetails(todayRecord);
            diaryDOS.add(0, todayRecord);
        }

        return diaryDOS;
    }

    private void fillRecordDetails(AllRecordDO allRecordDO) {
        // The lunar date falls back to the current date when toCalendar returns null.
        Calendar calendar = DateUtils.toCalendar(allRecordDO.date);
        allRecordDO.strWeek = DateUtils.getWeekString(calendar);
        allRecordDO.strOldDate = new LunarCalendar(calendar == null ? Calendar.getInstance() : calendar).toString();

        // The year, month and day strings each parse the date string again instead of reusing
        // calendar.
        allRecordDO.setStrYear(DateUtils.toCalendar(allRecordDO.date).get(Calendar.YEAR));
        allRecordDO.strMonth = DateUtils.getMonthString(DateUtils.toCalendar(allRecordDO.date));

        // When the entry is today, the day label is replaced by the fixed word 今天 instead of the
        // day string.
        allRecordDO.isToday = (DateUtils.daysBetween(calendar, Calendar.getInstance()) == 0);
        if (allRecordDO.isToday) {
            allRecordDO.strDay = "今天";
        } else {
            allRecordDO.strDay = DateUtils.getDayString(DateUtils.toCalendar(allRecordDO.date));
        }

        // Period label priority is start, then end, then state 2 with its day count; for example
        // state 2 with day 3 gives 经期第3天. The end label is written only when daysBetween from now
        // to the date is negative, and otherwise strPeriodIndex keeps its earlier value.
        if (allRecordDO.isPeriodStart) {
            allRecordDO.strPeriodIndex = "经期开始";
        } else if (allRecordDO.isPeriodEnd) {
            if (DateUtils.daysBetween(Calendar.getInstance(), calendar) < 0) {
                allRecordDO.strPeriodIndex = "经期结束";
            }
        } else if (allRecordDO.state == 2) {
            allRecordDO.strPeriodIndex = "经期第" + allRecordDO.day + "天";
        }
    }
}
