package com.oblatia.framework.config;

/**
 * A fixed number of on/off switches, all off at first, by which an application or a screen turns
 * optional steps of its base class on or off. The several names of each operation are the ones
 * the modules use.
 */
public class ConfigSwitch {
    private final boolean[] switches;

    public ConfigSwitch(int count) {
        switches = new boolean[Math.max(count, 0)];
    }

    /**
     * A copy of these switches, which a screen may change for itself alone.
     */
    public ConfigSwitch copy() {
        ConfigSwitch copy = new ConfigSwitch(switches.length);
        System.arraycopy(switches, 0, copy.switches, 0, switches.length);
        return copy;
    }

    public int size() {
        return switches.length;
    }

    /**
     * Whether switch i is on; a switch outside the range is off.
     */
    public boolean isEnabled(int index) {
        return index >= 0 && index < switches.length && switches[index];
    }

    /**
     * Sets switch i; a switch outside the range is ignored.
     */
    public void setSwitch(int index, boolean on) {
        if (index >= 0 && index < switches.length) {
            switches[index] = on;
        }
    }

    public boolean get(int index) {
        return isEnabled(index);
    }

    public boolean isOn(int index) {
        return isEnabled(index);
    }

    public boolean isOpen(int index) {
        return isEnabled(index);
    }

    public void set(int index, boolean on) {
        setSwitch(index, on);
    }

    public void setOn(int index, boolean on) {
        setSwitch(index, on);
    }

    public void setEnabled(int index, boolean on) {
        setSwitch(index, on);
    }
}
