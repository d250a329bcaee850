// Stand-in for Alibaba's TAE SDK TaeWebView: the web view of its trade pages, a platform web view.
package com.alibaba.sdk.android.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class TaeWebView extends WebView {
    public TaeWebView(Context context) {
        super(context);
    }

    public TaeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
