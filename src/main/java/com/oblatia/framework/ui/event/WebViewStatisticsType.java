package com.oblatia.framework.ui.event;

/**
 * What a web view statistics event reports.
 */
public enum WebViewStatisticsType {
    PAGE_LOAD, SHARE
}
