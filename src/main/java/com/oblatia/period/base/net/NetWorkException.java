package com.oblatia.period.base.net;

/**
 * A request the server answered with an error: its code and message.
 */
public class NetWorkException extends Exception {

    private final int serverErrorCode;
    private final String serverErrorMassage;

    public NetWorkException(int serverErrorCode, String serverErrorMassage) {
        super(serverErrorCode + ": " + serverErrorMassage);
        this.serverErrorCode = serverErrorCode;
        this.serverErrorMassage = serverErrorMassage;
    }

    public int getServerErrorCode() {
        return serverErrorCode;
    }

    public String getServerErrorMassage() {
        return serverErrorMassage;
    }
}
