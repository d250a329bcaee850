// Stand-in for Alibaba's TAE SDK ResultCode: codes of failed calls.
package com.alibaba.sdk.android;

public class ResultCode {
    public static final ResultCode SDK_NOT_AVAILABLE = new ResultCode(-1, "SDK not available");
    public static final ResultCode QUERY_ORDER_RESULT_EXCEPTION = new ResultCode(10008, "query order result exception");

    public final int code;
    public final String message;

    public ResultCode(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
