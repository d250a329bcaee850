// Stand-in for FeedReportRequest of the Taobao ad SDK; serves no ad.
package com.taobao.newxp.net;

public class FeedReportRequest {
}
