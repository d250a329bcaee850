package com.oblatia.app.common.skin;

/**
 * A callback that receives one result object.
 */
public interface OnNotifationListener {
    void onNitifation(Object result);
}
