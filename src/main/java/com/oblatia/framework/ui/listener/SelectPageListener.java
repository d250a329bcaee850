package com.oblatia.framework.ui.listener;

/**
 * Told which page of a gallery is now showing.
 */
public interface SelectPageListener {
    void onSelectPage(int position);
}
