package com.oblatia.pregnancy.event;

import com.oblatia.pregnancy.data.AllRecordDO;

import java.util.List;

/**
 * 全部记录列表加载完成
 */
public class DiaryListEvent {
    public List<AllRecordDO> records;

    public DiaryListEvent(List<AllRecordDO> records) {
        this.records = records;
    }
}
