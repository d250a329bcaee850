package com.quavolix.pullrefresh.lib.indicator;

/**
 * Where the pull is: the content's offset and the header height it is measured against.
 */
public class PtrIndicator {

    private int currentPosY;
    private int lastPosY;
    private int headerHeight;
    private float ratioToRefresh = 1.2f;

    public int getCurrentPosY() {
        return currentPosY;
    }

    public int getLastPosY() {
        return lastPosY;
    }

    public void setCurrentPos(int posY) {
        lastPosY = currentPosY;
        currentPosY = posY;
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    public void setHeaderHeight(int headerHeight) {
        this.headerHeight = headerHeight;
    }

    public int getOffsetToRefresh() {
        return (int) (Math.max(headerHeight, 1) * ratioToRefresh);
    }

    public boolean isOverOffsetToRefresh() {
        return currentPosY >= getOffsetToRefresh();
    }

    public boolean isInStartPosition() {
        return currentPosY == 0;
    }

    public float getCurrentPercent() {
        return headerHeight == 0 ? 0 : currentPosY * 1f / headerHeight;
    }
}
