package com.oblatia.ecobase.event;

/**
 * Whether the version update dialog may be shown now (false while a shop dialog is up).
 */
public class ShowVersionUpdateEventMessage {

    private final boolean canShowVersionDialog;

    public ShowVersionUpdateEventMessage(boolean canShowVersionDialog) {
        this.canShowVersionDialog = canShowVersionDialog;
    }

    public boolean isCanShowVersionDialog() {
        return canShowVersionDialog;
    }
}
