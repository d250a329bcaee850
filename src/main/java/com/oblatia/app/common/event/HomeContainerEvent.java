package com.oblatia.app.common.event;

/**
 * Sent to the home container. type 1 reselects the current tab, 2 shows the tab of tabType through
 * the pager, 3 selects the tab of tabType through the strip, 4 selects the tab at tabIndex.
 * Any type but 1 also sets the home tab's red dot from showRedDot.
 */
public class HomeContainerEvent {
    public int type;
    public int code;
    public int tabType;
    public int tabIndex;
    public boolean isSmoothScroll;
    public boolean showRedDot;

    public HomeContainerEvent(int type) {
        this(type, -1);
    }

    public HomeContainerEvent(int type, int tabType) {
        this(type, tabType, false);
    }

    public HomeContainerEvent(int type, int tabType, boolean showRedDot) {
        this.type = type;
        this.code = type;
        this.tabType = tabType;
        this.tabIndex = tabType;
        this.showRedDot = showRedDot;
    }
}
