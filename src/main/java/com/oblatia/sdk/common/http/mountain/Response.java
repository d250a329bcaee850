package com.oblatia.sdk.common.http.mountain;

import okhttp3.HttpUrl;

/**
 * A response of a Mountain call: status, raw body and the parsed body.
 */
public class Response<T> {

    /** The request a response answers. */
    public static class Request {
        private final HttpUrl url;
        private final String method;

        public Request(HttpUrl url, String method) {
            this.url = url;
            this.method = method;
        }

        public HttpUrl getUrl() {
            return url;
        }

        public String getMethod() {
            return method;
        }
    }

    private final Request request;
    private final int code;
    private final String message;
    private String rawBody;
    private T body;

    public Response(Request request, int code, String message, String rawBody) {
        this.request = request;
        this.code = code;
        this.message = message;
        this.rawBody = rawBody;
    }

    public Request getRequest() {
        return request;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    /** The raw body text. */
    public String getBody() {
        return rawBody;
    }

    public void setBody(String rawBody) {
        this.rawBody = rawBody;
    }

    /** The parsed body. */
    public T body() {
        return body;
    }

    void setParsed(T parsed) {
        this.body = parsed;
    }
}
