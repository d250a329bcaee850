package com.oblatia.ecobase.event;

import com.facebook.react.bridge.ReadableMap;

/**
 * Asks the page in front to close and then follow the jump described in params.
 */
public class FinishCurrentToJump {

    public ReadableMap params;

    public FinishCurrentToJump(ReadableMap params) {
        this.params = params;
    }
}
