package com.oblatia.ecomain.presenter.view;

/**
 * Hears the flow list of a channel: it was scrolled to a position (b: smoothly or not), and a page
 * of items came (c: the first page or not).
 */
public interface OnShowItemChangeListener {

    void b(boolean smooth);

    void c(boolean isFirstPage);
}
