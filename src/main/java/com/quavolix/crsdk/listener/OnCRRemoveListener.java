package com.quavolix.crsdk.listener;

/**
 * 广告被关闭，参数为广告在列表中的位置
 */
public interface OnCRRemoveListener {
    void onRemoveAD(int position);
}
