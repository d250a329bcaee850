package com.quavolix.crsdk.listener;

/**
 * 所在 tab 当前是否可见
 */
public interface TabVisible {
    boolean isTabVisible();
}
