package com.oblatia.sdk.wrapper.task;

/**
 * A background job that does HTTP with its own helper ({@link #getHttpHelper()}); cancelling the
 * task cancels that helper.
 */
public abstract class HttpRunnable extends com.oblatia.sdk.common.task.task.HttpRunnable {
}
