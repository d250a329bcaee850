/*
 * Unchecked error thrown when a node sets its status without a status listener.
 */
package com.oblatia.sdk.common.workflow.exception;

/**
 * 类描述：StatusChangeException 
 */
public class StatusChangeException extends RuntimeException {

    public StatusChangeException() {
        super("no status change listener !!!");
    }

}
