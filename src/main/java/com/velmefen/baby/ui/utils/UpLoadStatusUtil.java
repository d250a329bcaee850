/*
 * Keeps the current upload state in a lazily created single instance, starting at HIDE. Every
 * setState call, even one with an unchanged value, posts an UpLoadStatusChangedEvent on the
 * default EventBus so that subscribers receive the new state.
 */
package com.velmefen.baby.ui.utils;

import de.greenrobot.event.EventBus;

public class UpLoadStatusUtil {
    private static UpLoadStatusUtil instance;
    private UploadState state = UploadState.HIDE;

    public static UpLoadStatusUtil getInstance() {
        if (instance == null)
            instance = new UpLoadStatusUtil();
        return instance;
    }

    public UploadState getState() {
        return state;
    }

    public void setState(UploadState state) {
        this.state = state;
        EventBus.getDefault().post(new UpLoadStatusChangedEvent(state));
    }

    public enum UploadState {
        HIDE,
        START,
        UPLOADING,
        UPLOADING_PAUSE,
        END,
        FAILED,
        WIFIPUBLSH,
        NET_BREAK
    }

    public static class UpLoadStatusChangedEvent {
        public UpLoadStatusChangedEvent(UploadState state) {
            this.state = state;
        }

        public UploadState state;
    }

}
