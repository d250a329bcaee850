package com.oblatia.framework.event;

import java.util.HashMap;

/**
 * A screen became visible (true) or was left (false), with its statistics extras.
 */
public class UIVisibleEvent {
    private final boolean visible;
    private final String page;
    private final HashMap<String, Object> extra;

    public UIVisibleEvent(boolean visible, String page, HashMap<String, Object> extra) {
        this.visible = visible;
        this.page = page;
        this.extra = extra == null ? new HashMap<String, Object>() : extra;
    }

    public boolean isVisible() {
        return visible;
    }

    public String getPage() {
        return page;
    }

    public HashMap<String, Object> getExtra() {
        return extra;
    }
}
