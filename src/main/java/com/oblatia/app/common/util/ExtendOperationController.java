package com.oblatia.app.common.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Broadcasts an operation (an id and its data) from one module to every registered listener,
 * synchronously on the calling thread, in the order of registration.
 */
public class ExtendOperationController {

    /**
     * The listener form of the newer modules.
     */
    public interface ExtendOperationListener {
        void onExtendOperation(int operation, Object data);
    }

    private static ExtendOperationController instance;

    /** Holds listeners of both forms. */
    private final List<Object> listeners = new ArrayList<>();

    public static synchronized ExtendOperationController getInstance() {
        if (instance == null) {
            instance = new ExtendOperationController();
        }
        return instance;
    }

    private void add(Object listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    private void remove(Object listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void register(com.oblatia.app.common.util.ExtendOperationListener listener) {
        add(listener);
    }

    public void register(ExtendOperationListener listener) {
        add(listener);
    }

    public void addListener(com.oblatia.app.common.util.ExtendOperationListener listener) {
        add(listener);
    }

    public void addListener(ExtendOperationListener listener) {
        add(listener);
    }

    public void unregister(com.oblatia.app.common.util.ExtendOperationListener listener) {
        remove(listener);
    }

    public void unregister(ExtendOperationListener listener) {
        remove(listener);
    }

    public void removeListener(com.oblatia.app.common.util.ExtendOperationListener listener) {
        remove(listener);
    }

    public void removeListener(ExtendOperationListener listener) {
        remove(listener);
    }

    /**
     * Hands the operation to every listener registered now; a listener may unregister itself
     * while it runs.
     */
    public void doExtendOperation(int operation, Object data) {
        List<Object> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        for (Object listener : copy) {
            if (listener instanceof com.oblatia.app.common.util.ExtendOperationListener) {
                ((com.oblatia.app.common.util.ExtendOperationListener) listener).excuteExtendOperation(operation, data);
            } else if (listener instanceof ExtendOperationListener) {
                ((ExtendOperationListener) listener).onExtendOperation(operation, data);
            }
        }
    }

    public void handleOperation(int operation, Object data) {
        doExtendOperation(operation, data);
    }

    public void execute(int operation, Object data) {
        doExtendOperation(operation, data);
    }

    public void executeOperation(int operation, Object data) {
        doExtendOperation(operation, data);
    }

    public void notifyEvent(int operation, Object data) {
        doExtendOperation(operation, data);
    }

    public void notifyOperation(int operation, Object data) {
        doExtendOperation(operation, data);
    }

    public void performOperation(int operation, Object data) {
        doExtendOperation(operation, data);
    }

    public void recordOperation(int operation, Object data) {
        doExtendOperation(operation, data);
    }

    public void sendOperation(int operation, Object data) {
        doExtendOperation(operation, data);
    }
}
