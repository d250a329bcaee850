package com.quavolix.crsdk.listener;

/**
 * RN 广告的 bundle 已下载解压好
 */
public interface OnRNBundleReady {
    void onReady();
}
