package com.quavolix.crsdk.listener;

/**
 * banner 可见状态变化
 */
public interface OnBannerStateChangeListener {
    void onBannerStateChange(boolean isVisible);
}
