package com.oblatia.framework.share.controller;

import com.oblatia.framework.share.ShareType;

/**
 * Progress of a share.
 */
public interface ShareResultCallback {
    void onStart(ShareType shareType);

    void onSuccess(ShareType shareType);

    void onFailed(ShareType shareType, int errorCode, String errorMsg);

    /**
     * The edit screen of the share was closed.
     */
    void onEditViewDisappear(ShareType shareType);
}
