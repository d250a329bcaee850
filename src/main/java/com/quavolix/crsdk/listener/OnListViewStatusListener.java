package com.quavolix.crsdk.listener;

/**
 * 列表滚动状态
 */
public interface OnListViewStatusListener {
    void onScrollStart();

    void onScrolling();

    void onScrollFinish();
}
