package com.oblatia.framework.share.data;

import java.io.Serializable;

/**
 * How a share runs: whether an edit screen is shown first (the platform decides by default),
 * whether the default result handling (toasts) runs.
 */
public class ShareActionConf implements Serializable {

    public enum EDIT_VIEW_MODE {
        /** The platform decides (Weibo shows the edit screen). */
        DEFAULT,
        YES,
        NO
    }

    private EDIT_VIEW_MODE editViewMode = EDIT_VIEW_MODE.DEFAULT;
    private boolean useDefaultCallback = true;
    private boolean isShowResultToast = true;

    public EDIT_VIEW_MODE getEditViewMode() {
        return editViewMode;
    }

    public void setEditViewMode(EDIT_VIEW_MODE editViewMode) {
        this.editViewMode = editViewMode == null ? EDIT_VIEW_MODE.DEFAULT : editViewMode;
    }

    public boolean isUseDefaultCallback() {
        return useDefaultCallback;
    }

    public void setUseDefaultCallback(boolean useDefaultCallback) {
        this.useDefaultCallback = useDefaultCallback;
    }

    public boolean isShowResultToast() {
        return isShowResultToast && useDefaultCallback;
    }

    public void setIsShowResultToast(boolean show) {
        this.isShowResultToast = show;
    }
}
