/*
 * Loads, edits and uploads the account's mood calendar records. queryMoodRecords reads the records
 * on a local task, selects the one matching a date, keeps copies in records, and announces the
 * list with MoodRecordsEvent; callers then read getSelectedIndex and getRecords. postRecords
 * stores and sends edited records on a network task and posts RecordUpdateDoneEvent when it is
 * done.
 */
package com.oblatia.pregnancy.controller.my;

import com.oblatia.framework.imageuploader.ImageUploader;
import com.oblatia.framework.imageuploader.UploadParams;
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.data.CalendarRecordDO;
import com.oblatia.pregnancy.event.MoodRecordsEvent;
import com.oblatia.pregnancy.event.RecordUpdateDoneEvent;
import com.oblatia.pregnancy.manager.my.CalendarRecordManager;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

public class MoodController extends PregnancyController{
    @Inject Lazy<CalendarRecordManager> calendarRecordManager;
    private int selectedIndex;

    @Inject
    public MoodController() {
        super();
    }

    public void queryMoodRecords(final String date) {
        submitLocalTask("query-moodRecords-from-database", new Runnable() {
            @Override
            public void run() {
                List<CalendarRecordDO> list = loadRecords(date);
                EventBus.getDefault().post(new MoodRecordsEvent(list));
            }
        });

    }
    private List<CalendarRecordDO> loadRecords(String date) {

        List<CalendarRecordDO> list = calendarRecordManager.get().getRecords(getAccountId());

        int i = 0;
        // With records present, i stops at the first record whose date equals date, or at
        // list.size() if none match, so date must not be null here. For dates A, B, C, a date of B
        // gives 1, while D gives 3, which inserts a default record for today at index 0.
        if (list.size() != 0) {

            for (CalendarRecordDO crdo : list) {
                if (date.equals(crdo.date)) {
                    break;
                }
                i++;
            }
            selectedIndex = i;
            if (i >= list.size()) {
                CalendarRecordDO crdo = new CalendarRecordDO();
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                crdo.date = DateUtils.formatDate(calendar);
                //将第一天的默认记录插到最前面
                list.add(0,crdo);
                selectedIndex = 0;

            }
        } else {
            //插入第一天的数据
            CalendarRecordDO crdo = new CalendarRecordDO();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            crdo.date = DateUtils.formatDate(calendar);
            list.add(0,crdo);
            selectedIndex = 0;
        }
        // Rebuilt on every load with fresh copies, so the list sent in the event and records do
        // not share record objects.
        records.clear();
        copyRecords(list, records);

        return list;
    }


    private void copyRecords(List<CalendarRecordDO> list, List<CalendarRecordDO> records2) {
        for (CalendarRecordDO crdo : list) {
            // convertDiaryImg2Set runs on the source first, and the resulting diaryImgSet object
            // is then shared by both copies rather than duplicated.
            crdo.convertDiaryImg2Set();
            CalendarRecordDO crdo2 = new CalendarRecordDO();
            crdo2.date = crdo.date;
            crdo2.setMemo(crdo.getMemo());
            crdo2.setMood(crdo.getMood());
            crdo2.diaryImgSet = crdo.diaryImgSet;
            crdo2.resetDoingWhat(crdo.getDoingWhat());
            records2.add(crdo2);
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * getRecords hands out this same list, so callers see it cleared and refilled by the next
     * queryMoodRecords.
     */
    private final List<CalendarRecordDO> records = new ArrayList<>();

    public List<CalendarRecordDO> getRecords() {
        return records;
    }
    public void uploadPics(final List<UnUploadPicModel> pics) {
        submitNetworkTask("upload-pic-task", false, new HttpRunnable() {
            @Override
            public void run() {
                ImageUploader.getInstance().uploadPics(pics, UploadParams.newBuilder().setCompress(true).setSync(true).build(), null);
            }
        });
    }



    public void postRecords(final List<CalendarRecordDO> recordList) {
        // The user id is read on the calling thread before the task is queued, and the task uses
        // that captured value.
        final Long accountId = accountManager.get().getUserId();
        submitNetworkTask("post_records", false, new HttpRunnable() {

            @Override
            public void run() {
                //本地更新记录
                calendarRecordManager.get().updateRecords(accountId,recordList,0);
                // The local update runs before the sync timestamp is read and the upload starts;
                // RecordUpdateDoneEvent is posted only after uploadRecords returns.
                String timestamp = calendarRecordManager.get().getSyncTimestamp();
                calendarRecordManager.get().uploadRecords(getHttpHelper(),accountId,timestamp ,recordList);
                EventBus.getDefault().post(new RecordUpdateDoneEvent());
            }
        });
    }
}
