package com.oblatia.framework.event;

/**
 * The application came to the foreground, on the given screen.
 */
public class AppForgroundEvent {
    private final String page;

    public AppForgroundEvent(String page) {
        this.page = page;
    }

    public String getPage() {
        return page;
    }

}
