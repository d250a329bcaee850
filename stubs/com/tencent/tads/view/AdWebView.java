// Stand-in for AdWebView of the Tencent ad SDK; WebView of landing pages and MRAID ads.
package com.tencent.tads.view;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tencent.tads.mraid.MraidBridge;

public class AdWebView extends WebView {

    protected final boolean disableH5Resources;
    protected MraidBridge jsBridge;

    public AdWebView(Context context, boolean disableH5Resources) {
        super(context);
        this.disableH5Resources = disableH5Resources;
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }

    /** Ties the JS bridge to this view and sets the chrome client (a plain one when null). */
    public void setJsWebChromeClient(MraidBridge bridge, WebChromeClient client) {
        this.jsBridge = bridge;
        if (bridge != null) {
            bridge.setWebView(this);
        }
        setWebChromeClient(client != null ? client : new WebChromeClient());
    }

    public void injectJavaScript(String js) {
        if (js != null && js.length() > 0) {
            loadUrl("javascript:" + js);
        }
    }
}
