package com.oblatia.ecobase.widget.swipetoloadlayout;

/**
 * 加载更多 trigger
 */
public interface SwipeLoadMoreTrigger {
    /**
     * trigger load more event.
     */
    void triggerLoadMore();
}
