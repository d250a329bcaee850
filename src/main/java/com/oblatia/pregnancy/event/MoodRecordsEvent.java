package com.oblatia.pregnancy.event;

import com.oblatia.pregnancy.data.CalendarRecordDO;

import java.util.List;

/**
 * 心情日记记录加载完成
 */
public class MoodRecordsEvent {
    public List<CalendarRecordDO> records;

    public MoodRecordsEvent(List<CalendarRecordDO> records) {
        this.records = records;
    }
}
