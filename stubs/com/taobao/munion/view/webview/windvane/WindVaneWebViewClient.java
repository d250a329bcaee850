// Stand-in for WindVaneWebViewClient of the Taobao (Alimama) ad SDK: plain WebViewClient.
package com.taobao.munion.view.webview.windvane;

import android.webkit.WebViewClient;

public class WindVaneWebViewClient extends WebViewClient {
}
