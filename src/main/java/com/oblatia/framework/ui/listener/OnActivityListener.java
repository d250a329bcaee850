package com.oblatia.framework.ui.listener;

/**
 * Told when a screen opened for a result is done.
 */
public interface OnActivityListener {
    default void onActivityFinish() {
    }

    default void onFinish() {
        onActivityFinish();
    }
}
