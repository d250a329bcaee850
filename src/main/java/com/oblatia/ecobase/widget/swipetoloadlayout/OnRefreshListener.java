package com.oblatia.ecobase.widget.swipetoloadlayout;

/**
 * Listener for refresh action event
 * <p/>
 * <p>当刷新或被触发时调用</p>
 */
public interface OnRefreshListener {
    /**
     * Takes no arguments; the listener decides what a refresh reloads.
     */
    void onRefresh();
}
