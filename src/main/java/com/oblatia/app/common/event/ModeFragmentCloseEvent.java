package com.oblatia.app.common.event;

/**
 * Asks the mode choosing screens to close.
 */
public class ModeFragmentCloseEvent {
    public ModeFragmentCloseEvent() {
    }
}
