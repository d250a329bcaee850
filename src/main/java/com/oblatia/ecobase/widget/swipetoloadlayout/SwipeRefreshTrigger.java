package com.oblatia.ecobase.widget.swipetoloadlayout;

/**
 * 刷新 trigger 的接口
 */
public interface SwipeRefreshTrigger {
    /**
     * trigger refresh event.
     */
    void triggerRefresh();
}
