package com.velmefen.baby.event;

import com.velmefen.baby.ui.main.timeaxis.model.TimeAxisModel;

import java.util.List;

/**
 * 大事记一页的结果：是否刷新、下一页游标（last_day、last_created_at、last_id）、是否最后一页和事件列表。
 */
public class LoadBigEventResult {
    public boolean isRefresh;
    public String lowerBound;
    public String upperBound;
    public int offset;
    public int endFlag;
    public List<TimeAxisModel> events;

    public LoadBigEventResult(boolean isRefresh, String lowerBound, String upperBound, int offset, int endFlag,
                              List<TimeAxisModel> events) {
        this.isRefresh = isRefresh;
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
        this.offset = offset;
        this.endFlag = endFlag;
        this.events = events;
    }
}
