package com.oblatia.pregnancy.follow.event;

import com.oblatia.sdk.common.http.HttpResult;

/**
 * 举报用户的结果 result
 */
public class ReportPresonalEvent {
    public HttpResult result;

    public ReportPresonalEvent(HttpResult result) {
        this.result = result;
    }
}
