/*
 * Wraps a single timeline model; a null argument is stored as null.
 */
package com.velmefen.baby.event;

import com.velmefen.baby.ui.main.timeaxis.model.TimeLineModel;

public class GetTimelineEvent {
    public TimeLineModel timeline;
    public GetTimelineEvent(TimeLineModel timeline){
    	this.timeline = timeline;
    }
    
}
