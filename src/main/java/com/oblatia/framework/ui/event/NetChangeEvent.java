package com.oblatia.framework.ui.event;

/**
 * Posted when the network changes; a() is the new network type.
 */
public class NetChangeEvent {
    private final int networkType;

    public NetChangeEvent(int networkType) {
        this.networkType = networkType;
    }

    public int getNetworkType() {
        return networkType;
    }
}
