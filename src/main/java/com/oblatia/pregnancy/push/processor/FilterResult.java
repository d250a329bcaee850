/*
 * Carries the outcome of a push filter check: a success flag, an optional bundle and a Status
 * telling the caller whether to show, cancel or stop a notification. setStatus and setSuccess
 * return the same object, so calls can be chained.
 */
package com.oblatia.pregnancy.push.processor;

import android.os.Bundle;

public class FilterResult {
    private boolean success;
    private String msg;
    private Bundle bundle;
    /**
     * Defaults to NEED_SHOW, so a result created without setStatus lets the notification through
     * in PushMsgProcessor.process.
     */
    private Status status = Status.NEED_SHOW;

    public enum Status {
        NEED_CANCEL, NEED_SHOW, STOP
    }

    public Status getStatus() {
        return status;
    }

    public FilterResult setStatus(Status status) {
        this.status = status;
        return this;
    }

    public FilterResult() {
    }


    public FilterResult(boolean success) {
        this.success = success;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }


    public boolean isSuccess() {
        return success;
    }

    public FilterResult setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    @Override
    public String toString() {
        return "FilterResult{" +
                "success=" + success +
                ", msg='" + msg + '\'' +
                ", bundle=" + bundle +
                ", status=" + status +
                '}';
    }
}
