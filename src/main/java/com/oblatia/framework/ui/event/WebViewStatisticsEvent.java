package com.oblatia.framework.ui.event;

/**
 * Posted by web pages for the ad statistics: a is what happened, b the data to report (JSON).
 */
public class WebViewStatisticsEvent {
    public WebViewStatisticsType a;
    public String b;

    public WebViewStatisticsEvent(WebViewStatisticsType type, String data) {
        this.a = type;
        this.b = data;
    }
}
