/*
 * Pairs a string key with a list of timeline models, both assigned directly with no checks or
 * copying.
 */
package com.velmefen.baby.event;

import com.velmefen.baby.ui.main.timeaxis.model.TimeLineModel;

import java.util.List;

public class CloudPhotoDelEvent {
    public String key;
    public List<TimeLineModel> timelines;
    public CloudPhotoDelEvent(String key,List<TimeLineModel> timelines){
        this.key = key;
        this.timelines = timelines;
    }

}
