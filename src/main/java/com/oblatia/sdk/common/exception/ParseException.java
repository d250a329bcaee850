package com.oblatia.sdk.common.exception;

/**
 * The parse failure the SDK throws. It is also a
 * {@link com.oblatia.sdk.common.http.exception.ParseException}, so code written against either
 * name catches it.
 */
public class ParseException extends com.oblatia.sdk.common.http.exception.ParseException {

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
