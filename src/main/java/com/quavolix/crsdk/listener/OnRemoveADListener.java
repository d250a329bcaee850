package com.quavolix.crsdk.listener;

/**
 * 广告被移除，参数为计划 id
 */
public interface OnRemoveADListener {
    void onRemove(String planid);
}
