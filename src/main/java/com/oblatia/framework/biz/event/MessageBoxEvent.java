package com.oblatia.framework.biz.event;

/**
 * Shows (true) or hides the message box of the screens, with its data.
 */
public class MessageBoxEvent {
    private final boolean show;
    private final Object data;

    public MessageBoxEvent(boolean show, Object data) {
        this.show = show;
        this.data = data;
    }

    public boolean isShow() {
        return show;
    }

    public Object getData() {
        return data;
    }
}
