/*
 * Carries a list of time-axis models together with a date string, a long timestamp, offset and
 * limit ints, and a TimeAxisController load type.
 */
package com.velmefen.baby.event;

import com.velmefen.baby.controller.TimeAxisController;
import com.velmefen.baby.ui.main.timeaxis.model.TimeAxisModel;

import java.util.List;

public class QueryTimeAxisDataFromDateEvent {
    public List<TimeAxisModel> timeAxisList;
    public long timestamp;
    public int limit;
    public String date;
    public int offset;
    public TimeAxisController.TimeAxisLoadType loadType;
    /**
     * Parameters run list, date, timestamp, offset, limit, loadType, which differs from the field
     * order; offset and limit are adjacent ints, so swapping them compiles silently.
     */
    public QueryTimeAxisDataFromDateEvent(List<TimeAxisModel> timeAxisList,String date,long timestamp, int offset, int limit,TimeAxisController.TimeAxisLoadType loadType){
    	this.timeAxisList = timeAxisList;
    	this.timestamp = timestamp;
    	this.limit = limit;
    	this.date = date;
    	this.offset = offset;
    	this.loadType = loadType;
    }
    
}
