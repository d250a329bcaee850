/*
 * Pairs an HttpResult with a topic string in public fields filled by the constructor.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.oblatia.sdk.common.http.HttpResult;

public class ReportTopicsEvent {

    public HttpResult httpResult;
    public String topic;

    public ReportTopicsEvent(HttpResult httpResult, String topic){
        this.httpResult = httpResult;
        this.topic = topic;
    }
}
