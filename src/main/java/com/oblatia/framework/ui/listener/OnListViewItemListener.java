package com.oblatia.framework.ui.listener;

/**
 * Told about an action on a list row.
 */
public interface OnListViewItemListener {
    default void onItemClick(int position) {
        a(position);
    }

    default void onItemDelete(int position) {
        b(position);
    }

    default void a(int position) {
    }

    default void b(int position) {
    }

    default void c(int position) {
    }
}
