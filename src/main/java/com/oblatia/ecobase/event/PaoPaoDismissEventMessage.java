package com.oblatia.ecobase.event;

/**
 * The bubble tip over the shop tab was dismissed.
 */
public class PaoPaoDismissEventMessage {
    private boolean needSwitchTab;

    public PaoPaoDismissEventMessage() {
    }

    /**
     * @param needSwitchTab whether the main screen should switch to the shop tab
     */
    public PaoPaoDismissEventMessage(boolean needSwitchTab) {
        this.needSwitchTab = needSwitchTab;
    }

    public boolean needSwitchTab() {
        return needSwitchTab;
    }
}
