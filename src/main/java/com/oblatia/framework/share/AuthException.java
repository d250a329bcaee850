package com.oblatia.framework.share;

/**
 * Why signing in with a platform failed.
 */
public class AuthException extends Exception {
    private final int errorCode;

    public AuthException(String message) {
        this(0, message);
    }

    public AuthException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
