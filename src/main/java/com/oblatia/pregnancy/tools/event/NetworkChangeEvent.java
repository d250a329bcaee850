/*
 * Carries whether the network is connected, set once at construction.
 */
package com.oblatia.pregnancy.tools.event;

/**
 *
 * @addDescription 网络改变事件
 *
 */
public class NetworkChangeEvent {

    public boolean connected;

    public NetworkChangeEvent(boolean connected){
        this.connected = connected;
    }
}
