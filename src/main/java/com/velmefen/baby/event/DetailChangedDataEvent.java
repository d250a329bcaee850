/*
 * Carries a changed flag and a list of timeline models, optionally with a second list held in
 * otherTimelines.
 */
package com.velmefen.baby.event;

import com.velmefen.baby.ui.main.timeaxis.model.TimeLineModel;

import java.util.List;

public class DetailChangedDataEvent {
    public boolean changed;
    public List<TimeLineModel> timelines;
    public List<TimeLineModel> otherTimelines;
    /**
     * Leaves otherTimelines null, so receivers must handle that case.
     */
    public DetailChangedDataEvent(boolean changed, List<TimeLineModel> timelines){
    	this.changed = changed;
    	this.timelines = timelines;
    }
    /**
     * Sets all three fields, with otherTimelines taken from the third argument.
     */
    public DetailChangedDataEvent(boolean changed, List<TimeLineModel> timelines,List<TimeLineModel> otherTimelines){
    	this.changed = changed;
    	this.timelines = timelines;
    	this.otherTimelines = otherTimelines;
    }
    
}
