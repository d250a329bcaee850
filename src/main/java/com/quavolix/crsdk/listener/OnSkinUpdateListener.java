package com.quavolix.crsdk.listener;

/**
 * 换肤后刷新
 */
public interface OnSkinUpdateListener {
    void update();
}
