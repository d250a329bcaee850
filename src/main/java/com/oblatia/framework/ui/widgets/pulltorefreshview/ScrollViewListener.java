package com.oblatia.framework.ui.widgets.pulltorefreshview;

/**
 * Told where a scrolling list is: at its top, at its bottom, or moving.
 */
public interface ScrollViewListener {
    void onScrolledToTop();

    void onScrolledToBottom();

    void onScrolling(float y);

    void onScrolling(int y, int x);
}
