/*
 * Keeps a user's menstrual start-time records and tells listeners of each change through the
 * default EventBus. queryRecords, addRecord and deleteRecord do their work in named local tasks,
 * while updateRecordStartTime runs on the caller's thread. Each one ends by posting a
 * RecordMenstrualEvent whose type tells subscribers which operation finished. Query results get
 * their ovulation paper counts recomputed: each record counts papers from its own start time up to
 * the start of the next newer record, or up to now for the newest.
 */
package com.oblatia.pregnancy.controller.main;

import com.oblatia.pregnancy.controller.PregnancyController;
import com.oblatia.pregnancy.data.MenstrualTimeDO;
import com.oblatia.pregnancy.manager.tools.MenstrualTimeManager;
import com.oblatia.pregnancy.manager.tools.OvulatePagerManager;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class RecordMenstrualController extends PregnancyController {

    @Inject
    MenstrualTimeManager menstrualTimeManager;
    @Inject
    OvulatePagerManager ovulatePagerManager;

    /**
     * Non-static inner class, so each event holds a reference to the controller that created it.
     * Query events carry the list, while add, delete and update events carry the single record.
     */
    public class RecordMenstrualEvent {
        public static final int TYPE_QUERY = 0;
        public static final int TYPE_ADD = 1;
        public static final int TYPE_DELETE = 2;
        public static final int TYPE_UPDATE = 3;

        public RecordMenstrualEvent(int type, MenstrualTimeDO menstrualTime) {
            this.menstrualTime = menstrualTime;
            this.type = type;
        }

        public RecordMenstrualEvent(int type, List<MenstrualTimeDO> menstrualTimeList) {
            this.menstrualTimeList = menstrualTimeList;
            this.type = type;
        }

        /**
         * Both constructors overwrite this default.
         */
        public int type = TYPE_QUERY;
        public MenstrualTimeDO menstrualTime;
        public List<MenstrualTimeDO> menstrualTimeList;
    }

    public void queryRecords() {
        submitLocalTask("query_record_menstrual",
                new Runnable() {
                    @Override
                    public void run() {
                        List<MenstrualTimeDO> timeRecords = menstrualTimeManager.getMenstrualTimes(accountManager.getUserId());
                        // Counts are set on the fetched objects themselves, so the posted list
                        // already holds them.
                        calculateOvulatePagerNums(timeRecords);
                        EventBus.getDefault().post(new RecordMenstrualEvent(RecordMenstrualEvent.TYPE_QUERY, timeRecords));
                    }
                });
    }

    public void calculateOvulatePagerNums(List<MenstrualTimeDO> timeRecords) {
        if (timeRecords == null) {
            return;
        }

        int counter = timeRecords.size();
        long uid = accountManager.getUserId();
        // 按开始时间降序，重新统计排卵纸数量
        for (int i = 0; i < counter; i++) {
            MenstrualTimeDO item = timeRecords.get(i);
            if (i == 0) {
                item.setOvulatePagerNum(ovulatePagerManager.countOvulatePapers(uid, item.getStartTime(), new Date().getTime()));
            } else {
                item.setOvulatePagerNum(ovulatePagerManager.countOvulatePapers(uid, item.getStartTime(), timeRecords.get(i - 1).getStartTime()));
            }
        }
    }

    public void addRecord(final long timestamp) {
        submitLocalTask("add_record_menstrual", new Runnable() {
            @Override
            public void run() {
                MenstrualTimeDO temp = new MenstrualTimeDO();
                temp.setUserId(accountManager.getUserId());
                temp.setStartTime(timestamp);
                // A new record starts at zero until a later query recomputes its count.
                temp.setOvulatePagerNum(0);
                menstrualTimeManager.saveMenstrualTime(temp);

                EventBus.getDefault().post(new RecordMenstrualEvent(RecordMenstrualEvent.TYPE_ADD, temp));
            }
        });
    }

    public void deleteRecord(final MenstrualTimeDO menstrualTime) {
        submitLocalTask("delete_record_menstrual", new Runnable() {
            @Override
            public void run() {
                menstrualTimeManager.persistMenstrualTime(menstrualTime);
                EventBus.getDefault().post(new RecordMenstrualEvent(RecordMenstrualEvent.TYPE_DELETE, menstrualTime));
            }
        });
    }

    public void updateRecordStartTime(MenstrualTimeDO menstrualTime, long startTime) {
        // Mutates the caller's object before saving, so the posted event carries the new start
        // time.
        menstrualTime.setStartTime(startTime);
        menstrualTimeManager.updateMenstrualStartTime(menstrualTime);
        EventBus.getDefault().post(new RecordMenstrualEvent(RecordMenstrualEvent.TYPE_UPDATE, menstrualTime));
    }
}
