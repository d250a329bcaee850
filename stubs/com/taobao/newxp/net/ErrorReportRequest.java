// Stand-in for ErrorReportRequest of the Taobao ad SDK; serves no ad.
package com.taobao.newxp.net;

public class ErrorReportRequest {
}
