package com.oblatia.pregnancy.follow.event;

import com.oblatia.sdk.common.http.HttpResult;

/**
 * 举报用户的结果 a
 */
public class ReportPresonalEvent {
    public HttpResult a;

    public ReportPresonalEvent(HttpResult a) {
        this.a = a;
    }
}
