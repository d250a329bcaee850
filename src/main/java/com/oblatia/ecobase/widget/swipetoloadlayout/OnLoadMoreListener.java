package com.oblatia.ecobase.widget.swipetoloadlayout;

/**
 * Listener for load more action event
 * <p>当加载更多或被触发时调用
 */
public interface OnLoadMoreListener {
    /**
     * Called with no arguments, so the listener must fetch any state it needs itself.
     */
    void onLoadMore();
}
