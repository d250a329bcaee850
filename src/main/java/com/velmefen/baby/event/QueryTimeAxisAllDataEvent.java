/*
 * Pairs a list of time-axis models with an int count; count is passed in separately and not
 * derived from the list size.
 */
package com.velmefen.baby.event;

import com.velmefen.baby.ui.main.timeaxis.model.TimeAxisModel;

import java.util.List;

public class QueryTimeAxisAllDataEvent {
    public List<TimeAxisModel> timeAxisList;
    public int count;
    public QueryTimeAxisAllDataEvent(List<TimeAxisModel> timeAxisList, int count){
    	this.timeAxisList = timeAxisList;
    	this.count = count;
    }
}
