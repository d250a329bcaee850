package com.oblatia.sdk.common.http.mountain;

import java.util.Collections;
import java.util.Map;

/**
 * The answer to a request built with {@link RequestBuilder}: status and body text.
 */
public class HttpResult {

    private int statusCode;
    private String body;
    private String errorMsg;
    private Map<String, String> headers = Collections.emptyMap();

    public boolean isSuccess() {
        return statusCode >= 200 && statusCode < 300;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /** The HTTP status. */
    public int getCode() {
        return statusCode;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getBodyString() {
        return body;
    }

    public String getResult() {
        return body;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }
}
