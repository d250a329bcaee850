// Stand-in for WindVaneJsPlugin of the Taobao (Alimama) ad SDK: base of the JS plugins of its H5 ads.
package com.taobao.munion.view.webview.windvane;

import android.content.Context;

public class WindVaneJsPlugin {

    protected Context mContext;
    protected WindVaneWebView mWebView;

    public void initialize(Context context, WindVaneWebView webView) {
        mContext = context;
        mWebView = webView;
    }

    public void onDestroy() {
        mContext = null;
        mWebView = null;
    }
}
