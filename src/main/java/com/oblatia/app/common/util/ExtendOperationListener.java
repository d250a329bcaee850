package com.oblatia.app.common.util;

/**
 * Receives the operations broadcast through ExtendOperationController: an operation id and its
 * data.
 */
public interface ExtendOperationListener {
    void excuteExtendOperation(int operation, Object data);
}
