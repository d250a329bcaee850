/*
 * Callback pair signalling that a beside list view scrolls, then stops.
 */
package com.quavolix.adsdk.listener;

public interface OnBesideListViewScrollListener {
    /**
     * 当有滚动操作时被触发
     */
    void onScroll();

    /**
     * 当滚动操作结束时被触发
     */
    void onScrollFinish();
}
