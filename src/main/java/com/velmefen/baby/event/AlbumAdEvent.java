/*
 * Wraps a list of album ad models, held by reference exactly as passed in.
 */
package com.velmefen.baby.event;

import com.velmefen.baby.ui.main.timeaxis.model.AlbumAdModel;

import java.util.List;

public class AlbumAdEvent {
    public List<AlbumAdModel> ads;
    public AlbumAdEvent(List<AlbumAdModel> ads){
        this.ads = ads;
    }
}
