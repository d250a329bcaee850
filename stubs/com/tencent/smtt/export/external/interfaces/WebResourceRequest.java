// Stand-in for the X5 web view's WebResourceRequest: a request the page makes (handed on from android.webkit).
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

import java.util.Map;

public interface WebResourceRequest {
    Uri getUrl();

    String getMethod();

    Map<String, String> getRequestHeaders();
}
