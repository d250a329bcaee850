package com.oblatia.ecobase.event;

/**
 * Tells the special page whether its header must be refreshed.
 */
public class UpdateSpecialHeaderEventMessage {

    private final boolean needUpdate;

    public UpdateSpecialHeaderEventMessage(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public boolean isUpdate() {
        return needUpdate;
    }
}
