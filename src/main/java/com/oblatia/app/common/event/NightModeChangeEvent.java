package com.oblatia.app.common.event;

/**
 * Posted after the night mode has been switched on or off.
 */
public class NightModeChangeEvent {
    public NightModeChangeEvent() {
    }
}
