package com.oblatia.app.common.event;

/**
 * Posted after a relative login; the tag is the one the login was started with.
 */
public class RelativeVerLoginEvent {
    private final String tag;

    public RelativeVerLoginEvent(String tag) {
        this.tag = tag == null ? "" : tag;
    }

    public String getTag() {
        return tag;
    }
}
