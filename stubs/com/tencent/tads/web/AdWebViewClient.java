// Stand-in for AdWebViewClient of the Tencent ad SDK; WebViewClient of MRAID web views (scripts imported by the page come from getImportJsStream).
package com.tencent.tads.web;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.InputStream;
import java.util.Map;

public class AdWebViewClient extends WebViewClient {

    protected final MraidBridge mraidBridge;
    private Map<String, String> h5Resources;

    public AdWebViewClient(MraidBridge mraidBridge) {
        this.mraidBridge = mraidBridge;
    }

    public void setH5Resources(Map<String, String> h5Resources) {
        this.h5Resources = h5Resources;
    }

    /** The script to answer an import of url with; null lets the page load it. */
    public InputStream getImportJsStream(String url) {
        return null;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (url != null && url.endsWith("mraid.js")) {
            InputStream in = getImportJsStream(url);
            if (in != null) {
                return new WebResourceResponse("text/javascript", "UTF-8", in);
            }
        }
        return super.shouldInterceptRequest(view, url);
    }
}
