package com.quavolix.crsdk.listener;

/**
 * RN 广告开始展示
 */
public interface OnRNShowListener {
    void onRNShow();
}
