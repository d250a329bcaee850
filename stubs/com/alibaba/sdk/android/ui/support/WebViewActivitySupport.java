// Stand-in for Alibaba's TAE SDK WebViewActivitySupport: the SDK's own handling of trade page links.
// With no trade pages here it takes none over, and the web view loads the link itself.
package com.alibaba.sdk.android.ui.support;

import android.webkit.WebView;

public class WebViewActivitySupport {
    private static final WebViewActivitySupport INSTANCE = new WebViewActivitySupport();

    public static WebViewActivitySupport getInstance() {
        return INSTANCE;
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
