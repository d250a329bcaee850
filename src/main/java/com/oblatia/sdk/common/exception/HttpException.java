package com.oblatia.sdk.common.exception;

/**
 * The HTTP failure the SDK throws. It is also a
 * {@link com.oblatia.sdk.common.http.exception.HttpException}, so code written against either
 * name catches it.
 */
public class HttpException extends com.oblatia.sdk.common.http.exception.HttpException {

    public HttpException() {
        super();
    }

    public HttpException(String message) {
        super(message);
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }

    public HttpException(int statusCode, String message) {
        super(statusCode, message);
    }
}
