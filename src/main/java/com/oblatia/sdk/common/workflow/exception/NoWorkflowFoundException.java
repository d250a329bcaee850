/*
 * Unchecked error thrown when a node reports a status but has no workflow.
 */
package com.oblatia.sdk.common.workflow.exception;

/**
 * 类描述：NoWorkflowFoundException 
 */
public class NoWorkflowFoundException extends RuntimeException {

    public NoWorkflowFoundException() {
        super("No workflow found!");
    }

}
