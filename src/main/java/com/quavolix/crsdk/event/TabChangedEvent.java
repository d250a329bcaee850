package com.quavolix.crsdk.event;

/**
 * 主界面切换了 tab
 */
public class TabChangedEvent {
}
