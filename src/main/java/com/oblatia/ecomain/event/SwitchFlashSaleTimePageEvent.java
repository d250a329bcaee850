package com.oblatia.ecomain.event;

/**
 * Asks the flash sale page to switch to the session at position (e.g. the next one when a
 * session's list was read to its end).
 */
public class SwitchFlashSaleTimePageEvent {

    public final int position;

    public SwitchFlashSaleTimePageEvent(int position) {
        this.position = position;
    }
}
