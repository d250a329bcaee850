/*
 * Wraps a list of cloud photo models; a null list is stored unchanged.
 */
package com.velmefen.baby.event;

import com.velmefen.baby.ui.main.timeaxis.model.CloudPhotoModel;

import java.util.List;

public class CloudPhotoEvent {
    public List<CloudPhotoModel> photos;
    public CloudPhotoEvent(List<CloudPhotoModel> photos){
        this.photos = photos;
    }
}
