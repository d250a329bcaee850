package com.oblatia.framework.ui.listener;

/**
 * Told whether the user's photo was shown in high definition.
 */
public interface OnPhotoHDListener {
    void onResult(boolean success);
}
