/*
 * Pairs a list of cloud photo models with a month string, both stored exactly as given.
 */
package com.velmefen.baby.event;

import com.velmefen.baby.ui.main.timeaxis.model.CloudPhotoModel;

import java.util.List;

public class CloudPhotoUpdateEvent {
    public List<CloudPhotoModel> photos;
    public String month;
    public CloudPhotoUpdateEvent(List<CloudPhotoModel> photos, String month){
        this.photos = photos;
        this.month = month;
    }
}
