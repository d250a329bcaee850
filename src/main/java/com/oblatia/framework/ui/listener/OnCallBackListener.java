package com.oblatia.framework.ui.listener;

/**
 * Told the result of a job. Callers report through onCallBack; a listener may take it under any
 * of the names its module uses (onCallBack, onResult, a).
 */
public interface OnCallBackListener {
    default void onCallBack(Object result) {
        onResult(result);
    }

    default void onResult(Object result) {
        a(result);
    }

    default void a(Object result) {
    }
}
