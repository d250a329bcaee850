/*
 * Event carrying one flag, fixed at construction, that tells receivers whether the version update
 * dialog may be shown; toString prints that flag.
 */
package com.quavolix.eco.event;

/**
 * 展示升级消息
 */
public class ShowVersionUpdateEventMessage {

    /**
     * 是否能展示版本升级
     */
    private boolean mCanShowVersionDialog = false;

    public ShowVersionUpdateEventMessage(boolean isCanShowVersionDialog) {
        mCanShowVersionDialog = isCanShowVersionDialog;
    }

    public boolean isCanShowVersionDialog() {
        return mCanShowVersionDialog;
    }

    @Override
    public String toString() {
        return "ShowVersionUpdateEventMessage{" +
                "mCanShowVersionDialog=" + mCanShowVersionDialog +
                '}';
    }
}
