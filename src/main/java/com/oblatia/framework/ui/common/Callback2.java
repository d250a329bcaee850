package com.oblatia.framework.ui.common;

/**
 * Called back with the result of a job.
 */
public interface Callback2 {
    void call(Object result);
}
