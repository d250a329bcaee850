// Stand-in for the X5 web view's SslError: a certificate error of the page (the platform's, wrapped).
package com.tencent.smtt.export.external.interfaces;

public interface SslError {
    int getPrimaryError();

    String getUrl();
}
