package com.oblatia.sdk.common.http;

import com.oblatia.sdk.common.exception.HttpException;
import com.oblatia.sdk.common.http.volley.Cache;

import org.json.JSONObject;

/**
 * Outcome of one request: whether it succeeded (status 2xx), the HTTP status, the parsed result
 * (the body text when nothing parses it), the error body of a failure, and the response headers.
 */
public class HttpResult<T> {

    private boolean success;
    private T result;
    private String errorMsg;
    private int statusCode;
    private Cache.Entry entry;
    private ResponseInfo responseInfo;

    /** Validators of the response, for conditional requests. */
    public static class ResponseInfo {
        public String etag;
        public long lastModified;
    }

    public HttpResult() {
    }

    public static boolean isSuccess(HttpResult result) {
        return result != null && result.isSuccess();
    }

    /** Copies status, errors and headers (not the result) from one result to another. */
    public static void copyFrom(HttpResult to, HttpResult from) {
        if (to == null || from == null) return;
        to.success = from.success;
        to.errorMsg = from.errorMsg;
        to.statusCode = from.statusCode;
        to.entry = from.entry;
        to.responseInfo = from.responseInfo;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    /** The body the server sent with a failure, or the reason the request failed. */
    public String getErrorMsg() {
        return errorMsg;
    }

    public String getErrorBody() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    private JSONObject errorJson() {
        String text = errorMsg;
        if (text == null && !success && result instanceof String) text = (String) result;
        if (text == null) return null;
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }

    /** The "message" of a JSON error body, else the error text itself. */
    public String getErrorMessage() {
        JSONObject json = errorJson();
        if (json != null && json.has("message")) return json.optString("message");
        return errorMsg;
    }

    /** The "code" of a JSON error or result body, else the HTTP status. */
    public int getCode() {
        JSONObject json = errorJson();
        if (json == null && result instanceof String) {
            try {
                json = new JSONObject((String) result);
            } catch (Exception ignored) {
            }
        }
        if (json != null && json.has("code")) return json.optInt("code");
        return statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /** The HTTP status, read by callers that tell empty (204) or refused answers apart. */
    public int getFailedStatusCode() {
        return statusCode;
    }

    public Cache.Entry getEntry() {
        return entry;
    }

    public void setEntry(Cache.Entry entry) {
        this.entry = entry;
    }

    public ResponseInfo getResponseInfo() {
        if (responseInfo == null) responseInfo = new ResponseInfo();
        return responseInfo;
    }

    public void setResponseInfo(ResponseInfo responseInfo) {
        this.responseInfo = responseInfo;
    }

    /** Throws when the request failed. */
    public void checkResult() throws HttpException {
        if (!success) {
            throw new HttpException(statusCode, errorMsg);
        }
    }

    @Override
    public String toString() {
        return "HttpResult{success=" + success + ", statusCode=" + statusCode + ", result=" + result
                + ", errorMsg=" + errorMsg + "}";
    }
}
