package com.oblatia.app.common.event;

/**
 * Posted when the trade SDK has finished its initialisation, successfully or not.
 */
public class BaichuanInitFinishEvents {
    public boolean success;

    public BaichuanInitFinishEvents(boolean success) {
        this.success = success;
    }
}
