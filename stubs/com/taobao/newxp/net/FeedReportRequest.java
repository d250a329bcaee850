// Stand-in for FeedReportRequest of the Taobao (newxp) ad SDK: feed statistics report; sends nothing.
package com.taobao.newxp.net;

import com.taobao.newxp.controller.ExchangeDataService;
import com.taobao.newxp.view.feed.FeedStatistics;

public class FeedReportRequest {

    public FeedReportRequest(ExchangeDataService.Entity entity, FeedStatistics statistics) {
    }

    public FeedReportRequest build() {
        return this;
    }

    public void send() {
    }
}
