/*
 * Contract for one push client: start, per-user enable switch, client type.
 */
package com.oblatia.pushsdk;

public interface PushAdapter {

    void start();

    void setUserEnabled(long userId, boolean isEnable);

    int getClientType();
}
