package com.oblatia.app.common.event;

/**
 * A named event passed between modules, with an optional payload.
 */
public class ModuleEvent {
    public String action;
    public String eventName;
    public String name;
    public Object data;

    public ModuleEvent(String action) {
        this(action, null);
    }

    public ModuleEvent(String action, Object data) {
        this.action = action;
        this.eventName = action;
        this.name = action;
        this.data = data;
    }
}
