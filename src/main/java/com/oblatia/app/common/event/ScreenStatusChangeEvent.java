package com.oblatia.app.common.event;

/**
 * Posted when the screen is switched on or off or unlocked; carries the broadcast action.
 */
public class ScreenStatusChangeEvent {
    private final String action;

    public ScreenStatusChangeEvent(String action) {
        this.action = action == null ? "" : action;
    }

    public String getAction() {
        return action;
    }
}
