package com.oblatia.framework.ui.common;

/**
 * Called back when a job is done.
 */
public interface Callback {
    void call();
}
