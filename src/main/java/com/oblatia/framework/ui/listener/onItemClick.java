package com.oblatia.framework.ui.listener;

/**
 * Told that the item at a position (or a tab) was clicked.
 */
public interface onItemClick {
    default void onClick(int position) {
    }

    default void onTabClick(int position) {
    }

    default void onTabChanged(int position) {
    }
}
