package com.oblatia.framework.event;

/**
 * The application went to the background, from the given screen.
 */
public class AppBackgroundEvent {
    private final String page;

    public AppBackgroundEvent(String page) {
        this.page = page;
    }

    public String getPage() {
        return page;
    }
}
