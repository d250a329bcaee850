package com.oblatia.app.common.event;

/**
 * Posted once a virtual user id has been obtained.
 */
public class VirtualIdEvent {
    public VirtualIdEvent() {
    }
}
