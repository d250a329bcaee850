// Stand-in for Alibaba's TAE SDK BaseWebViewClient: the client of its trade web views, the platform's.
package com.alibaba.sdk.android.webview;

import android.webkit.WebViewClient;

public class BaseWebViewClient extends WebViewClient {
}
