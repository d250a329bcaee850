package com.quavolix.wukong.model;

import java.util.ArrayList;

/**
 * The "auto_tracker" switch config: the Android versions the tracker may run on ("21-28|30-33"),
 * the pages it tracks, and the events bound to views.
 */
public class TraceDoorDataModel {
    private String sdkEnableCondition;
    private ArrayList<TrackPageWhiteItem> trackPageWhiteList;
    private ArrayList<BindingEventItem> bindingEvents;

    public String getSdkEnableCondition() {
        return sdkEnableCondition;
    }

    public void setSdkEnableCondition(String sdkEnableCondition) {
        this.sdkEnableCondition = sdkEnableCondition;
    }

    public ArrayList<TrackPageWhiteItem> getTrackPageWhiteList() {
        return trackPageWhiteList;
    }

    public void setTrackPageWhiteList(ArrayList<TrackPageWhiteItem> trackPageWhiteList) {
        this.trackPageWhiteList = trackPageWhiteList;
    }

    public ArrayList<BindingEventItem> getBindingEvents() {
        return bindingEvents;
    }

    public void setBindingEvents(ArrayList<BindingEventItem> bindingEvents) {
        this.bindingEvents = bindingEvents;
    }
}
