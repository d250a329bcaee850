package com.oblatia.sdk.common.http.exception;

/**
 * A response body that could not be turned into the expected object. The SDK throws the subclass
 * {@link com.oblatia.sdk.common.exception.ParseException}, so either name catches it.
 */
public class ParseException extends Exception {

    public ParseException() {
        super();
    }

    public ParseException(String message) {
        super(message);
    }

    public ParseException(String message, Throwable cause) {
        super(message, cause);
    }

    public ParseException(Throwable cause) {
        super(cause);
    }
}
