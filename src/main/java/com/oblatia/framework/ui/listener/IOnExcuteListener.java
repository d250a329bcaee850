package com.oblatia.framework.ui.listener;

/**
 * Told whether a job was carried out.
 */
public interface IOnExcuteListener {
    void onExcute(boolean success);
}
