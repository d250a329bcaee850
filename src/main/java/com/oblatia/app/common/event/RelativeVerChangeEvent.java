package com.oblatia.app.common.event;

/**
 * Posted when the relative version of the app is switched on or off.
 */
public class RelativeVerChangeEvent {
    public boolean isRelativeVer;

    public RelativeVerChangeEvent(boolean isRelativeVer) {
        this.isRelativeVer = isRelativeVer;
    }
}
