package com.oblatia.sdk.common.http.exception;

/**
 * A request that could not be carried out or that the server refused. The SDK throws the
 * subclass {@link com.oblatia.sdk.common.exception.HttpException}, so either name catches it.
 */
public class HttpException extends Exception {

    private int statusCode;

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
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
