package com.quavolix.adsdk.listener;

/**
 * 更新皮肤回调
 */
public interface OnSkinUpdateListener {
    /**
     * 更新皮肤回调
     */
    void update();
}
