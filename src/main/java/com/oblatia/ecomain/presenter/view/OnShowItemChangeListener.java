package com.oblatia.ecomain.presenter.view;

/**
 * Hears the flow list of a channel: it was scrolled to a position (smoothly or not), and a page
 * of items came (the first page or not).
 */
public interface OnShowItemChangeListener {

    void onScrollToPosition(boolean smooth);

    void onPageLoaded(boolean isFirstPage);
}
