package com.quavolix.android.react.exception;

import com.oblatia.sdk.core.LogUtils;

/**
 * Handles an exception of the React application of one ReactView (known by its hash code): it is
 * written to the log under that view; the host then shows the view's failure.
 */
public class VelmefenReactExceptionHandler {
    private static final String TAG = "VelmefenReactException";

    private final int viewHashCode;

    public VelmefenReactExceptionHandler(int viewHashCode) {
        this.viewHashCode = viewHashCode;
    }

    public int getViewHashCode() {
        return viewHashCode;
    }

    public void handleException(Exception e) {
        LogUtils.e(TAG, "React view " + viewHashCode + ": " + e);
    }
}
