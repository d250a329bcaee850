package com.oblatia.app.common.event;

/**
 * Posted when the user's mode (identity) changes; carries the new mode.
 */
public class ModeChangeEvent {
    public int mode;

    public ModeChangeEvent(int mode) {
        this.mode = mode;
    }
}
