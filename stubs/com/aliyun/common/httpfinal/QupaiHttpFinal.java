// Stand-in for the Aliyun/Qupai short-video SDK (native engine, served by no registry): the SDK's HTTP client
// set-up; it opens no connection and calls no server.
package com.aliyun.common.httpfinal;

public class QupaiHttpFinal {
    private static final QupaiHttpFinal INSTANCE = new QupaiHttpFinal();
    private boolean initialized;

    public static QupaiHttpFinal getInstance() {
        return INSTANCE;
    }

    public void initOkHttpFinal() {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
