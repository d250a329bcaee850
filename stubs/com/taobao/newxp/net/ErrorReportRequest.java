// Stand-in for ErrorReportRequest of the Taobao (newxp) ad SDK: error report; sends nothing.
package com.taobao.newxp.net;

public class ErrorReportRequest {

    private final ErrorInfo mInfo;

    public ErrorReportRequest(ErrorInfo info) {
        mInfo = info;
    }

    public ErrorReportRequest build() {
        return this;
    }

    public void send() {
    }

    public static class ErrorInfo {
        public final int code;
        public final String message;

        public ErrorInfo(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }
}
