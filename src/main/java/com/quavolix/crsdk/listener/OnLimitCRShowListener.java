package com.quavolix.crsdk.listener;

/**
 * 询问某个位置是否可以展示广告
 */
public interface OnLimitCRShowListener {
    boolean canShowAD(int location);
}
