/*
 * Carries a success flag, a position, a timeline model, a photo path and a deleteAll flag.
 */
package com.velmefen.baby.event;

import com.velmefen.baby.ui.main.timeaxis.model.TimeLineModel;

public class TimeAxisDetailPhotoDelEvent {
    public boolean success;
    public int position;
    public TimeLineModel timeline;
    public boolean deleteAll;
    public String photoPath;
    /**
     * Leaves deleteAll false, so only the five-argument form can set it.
     */
    public TimeAxisDetailPhotoDelEvent(boolean success, int position, TimeLineModel timeline,String photoPath){
        this.success = success;
        this.position = position;
        this.timeline = timeline;
        this.photoPath = photoPath;
    }
    /**
     * deleteAll comes before photoPath in this form.
     */
    public TimeAxisDetailPhotoDelEvent(boolean success, int position, TimeLineModel timeline, boolean deleteAll, String photoPath) {
        this.success = success;
        this.position = position;
        this.timeline = timeline;
        this.deleteAll = deleteAll;
        this.photoPath = photoPath;

    }
}
