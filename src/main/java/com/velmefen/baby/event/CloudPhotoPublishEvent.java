/*
 * Carries a list of timeline models, held by reference with no null check.
 */
package com.velmefen.baby.event;

import com.velmefen.baby.ui.main.timeaxis.model.TimeLineModel;

import java.util.List;

public class CloudPhotoPublishEvent {
    public List<TimeLineModel> timelines;
    public CloudPhotoPublishEvent(List<TimeLineModel> timelines){
        this.timelines = timelines;
    }
}
