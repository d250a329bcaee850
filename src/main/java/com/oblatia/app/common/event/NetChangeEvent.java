package com.oblatia.app.common.event;

/**
 * Posted when the network connection changes; carries the new network type.
 */
public class NetChangeEvent {
    private final int networkType;

    public NetChangeEvent(int networkType) {
        this.networkType = networkType;
    }

    public int a() {
        return networkType;
    }

    public int getNetworkType() {
        return networkType;
    }
}
