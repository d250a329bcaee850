package com.oblatia.framework.ui.event;

/**
 * Posted by web pages for the ad statistics: type is what happened, data the data to report (JSON).
 */
public class WebViewStatisticsEvent {
    public WebViewStatisticsType type;
    public String data;

    public WebViewStatisticsEvent(WebViewStatisticsType type, String data) {
        this.type = type;
        this.data = data;
    }
}
