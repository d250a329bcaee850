package com.oblatia.framework.ui.widgets.tabhost;

/**
 * Hears a tap on a tab of the main screen: before the tab changes, and after, with the tags of the
 * tab left and the tab shown.
 */
public interface TabClickListener {
    default void beforeTabClick(String currentTabType, String clickedTabType) {
    }

    void onTabClick(String beforeTabType, String currentTabType);
}
