package com.oblatia.framework.ui.widgets.tabhost;

/**
 * One tab of the main screen: its tag ("/home"), its place, its title and its icon.
 */
public class TabType {
    private final String tag;
    private final int index;
    private final int titleRes;
    private final int iconRes;

    public TabType(String tag, int index, int titleRes, int iconRes) {
        this.tag = tag;
        this.index = index;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }

    public String getTag() {
        return tag;
    }

    public int getIndex() {
        return index;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getIconRes() {
        return iconRes;
    }
}
