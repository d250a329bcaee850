/*
 * Unchecked error for a missing start node or transition target.
 */
package com.oblatia.sdk.common.workflow.exception;

/**
 * 类描述：NodeNoFoundException 
 */
public class NodeNoFoundException extends RuntimeException {

    public NodeNoFoundException() {
        super("Node no found!!!!");
    }

}
