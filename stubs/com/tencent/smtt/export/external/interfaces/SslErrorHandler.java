// Stand-in for the X5 web view's SslErrorHandler: go on or stop after a certificate error.
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    void proceed();

    void cancel();
}
