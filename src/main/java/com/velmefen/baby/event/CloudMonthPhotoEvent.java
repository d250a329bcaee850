/*
 * Carries a list of cloud photo models with a month string and a hasMore flag; the constructor
 * takes photos, month and hasMore in that order.
 */
package com.velmefen.baby.event;

import com.velmefen.baby.ui.main.timeaxis.model.CloudPhotoModel;

import java.util.List;

public class CloudMonthPhotoEvent {
    public List<CloudPhotoModel> photos;
    public String month;
    public boolean hasMore;
    public CloudMonthPhotoEvent(List<CloudPhotoModel> photos, String month, boolean hasMore){
        this.photos = photos;
        this.month = month;
        this.hasMore = hasMore;
    }

}
