package com.oblatia.framework.ui.listener;

/**
 * Told the count of unread messages.
 */
public interface OnMsgCountListener {
    default void onMsgCount(int count, boolean hasNew) {
        onMsgCountChanged(count, hasNew);
    }

    default void onMsgCountChanged(int count, boolean hasNew) {
    }
}
