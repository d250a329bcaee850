package com.oblatia.ecobase.listener;

/**
 * The end of a task: its result, or the error code and message.
 */
public interface EcoTaskListener {

    void onSuccess(Object result);

    void onFail(int errorCode, String errorMessage);
}
