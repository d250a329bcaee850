// Stand-in for the Umeng share SDK's SocializeException: an error with a code.
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {
    private final int errorCode;

    public SocializeException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
