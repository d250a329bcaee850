/*
 * Manages menstrual-period records and reports each outcome on the default EventBus. queryRecords
 * and syncRecords run on network tasks, and both first sync with the server. addRecord and
 * deleteRecord run on local tasks, while updateStartTime runs on the caller's thread.
 * RecordMenstrualEvent carries code 0 for a query, 1 for an add, 2 for a delete and 3 for an
 * update, and every change also posts ModeChangeEvent(2). Records with a non-empty id are changed
 * in place and flagged with an upload state rather than removed outright.
 */
package com.oblatia.pregnancy.tools.controller;

import android.text.TextUtils;

import com.oblatia.app.common.event.ModeChangeEvent;
import com.oblatia.pregnancy.data.MenstrualTimeDO;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseController;
import com.oblatia.pregnancy.tools.event.RecordMenstrualEvent;
import com.oblatia.pregnancy.tools.manager.MenstrualTimeManager;
import com.oblatia.pregnancy.tools.manager.OvulatePagerManager;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class RecordMenstrualController extends PregnancyToolBaseController {

    @Inject
    Lazy<MenstrualTimeManager> menstrualTimeManager;

    @Inject
    Lazy<OvulatePagerManager>  ovulatePagerManager;


    public void queryRecords() {
        // syncRecords submits its work under the same task name, "query_record_menstrual".
        submitNetworkTask("query_record_menstrual", new HttpRunnable() {
            @Override
            public void run() {
                long user_id = getUserId();
                // 先从服务器同步数据
                menstrualTimeManager.get().syncMenstrualRecords(getHttpHelper(), user_id);
                // 在从指定时间后，本地查询数据。
                List<MenstrualTimeDO> records = menstrualTimeManager.get().queryMenstrualTimes(user_id, getLastPeriodStart());
                // The counts are filled in before the event is posted, so subscribers receive
                // records with their pager numbers already set.
                computeOvulatePagerNums(records);
                EventBus.getDefault().post(new RecordMenstrualEvent(0, records));
            }
        });
    }

    public void syncRecords() {
        submitNetworkTask("query_record_menstrual", new HttpRunnable() {
            @Override
            public void run() {
                long user_id = getUserId();
                // 先从服务器同步数据
                menstrualTimeManager.get().syncMenstrualRecords(getHttpHelper(), user_id);

            }
        });
    }

    /**
     * Each record's window runs from its own start time up to the start time of the record before
     * it in the list, and the first record's window runs up to now. For example, start times 30
     * and 0 give the ranges 30..now and 0..30. A null list is ignored, and an empty list sets
     * nothing.
     */
    public void computeOvulatePagerNums(List<MenstrualTimeDO> records) {
        if (records != null) {
            int size = records.size();
            long user_id = getUserId();
            for (int i = 0; i < size; i++) {
                MenstrualTimeDO item = records.get(i);
                if (i == 0) {
                    item.setOvulatePagerNum(ovulatePagerManager.get().countInRange(user_id, item.getStartTime(), (new Date()).getTime()));
                } else {
                    item.setOvulatePagerNum(ovulatePagerManager.get().countInRange(user_id, item.getStartTime(), records.get(i - 1).getStartTime()));
                }
            }

        }
    }

    public void addRecord(final long startTime) {
        submitLocalTask("add_record_menstrual", new Runnable() {
            @Override
            public void run() {
                MenstrualTimeDO record = new MenstrualTimeDO();
                record.setUserId(getUserId());
                record.setStartTime(startTime);
                // A new record starts with a count of 0; its real count is only computed on a
                // later query.
                record.setOvulatePagerNum(0);
                menstrualTimeManager.get().insertMenstrualTime(record);
                EventBus.getDefault().post(new RecordMenstrualEvent(1, record));
                EventBus.getDefault().post(new ModeChangeEvent(2));
            }
        });

    }

    public void deleteRecord(final MenstrualTimeDO record) {
        submitLocalTask("delete_record_menstrual", new Runnable() {
            @Override
            public void run() {
                // An empty id means the record has no server id, so the record is deleted locally.
                // Otherwise the record stays and is flagged with state 2.
                if (TextUtils.isEmpty(record.getId())) {
                    menstrualTimeManager.get().deleteMenstrualTime(record);
                } else {
                    // 标记删除
                    record.setStateUpload(2);
                    menstrualTimeManager.get().updateMenstrualTime(record);
                }
                EventBus.getDefault().post(new RecordMenstrualEvent(2, record));
                EventBus.getDefault().post(new ModeChangeEvent(2));
            }
        });

    }

    /**
     * This method runs directly on the caller's thread, unlike add and delete. Both branches save
     * the record through updateMenstrualTime, and only records that have an id also get upload
     * state 1.
     */
    public void updateStartTime(MenstrualTimeDO record, long start) {
        record.setStartTime(start);
        if (TextUtils.isEmpty(record.getId())) {
            menstrualTimeManager.get().updateMenstrualTime(record);
        } else {
            // 标记修改
            record.setStateUpload(1);
            menstrualTimeManager.get().updateMenstrualTime(record);
        }

        // Code 3 marks an update, sent after the new start time has been saved.
        EventBus.getDefault().post(new RecordMenstrualEvent(3, record));
        EventBus.getDefault().post(new ModeChangeEvent(2));
    }
}
