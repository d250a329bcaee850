// Stand-in for AdWebViewClient of the Tencent ad SDK; WebViewClient of the landing page.
package com.tencent.tads.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.tads.mraid.MraidBridge;

public class AdWebViewClient extends WebViewClient {

    private final AdPage mPage;
    private final MraidBridge mBridge;

    public AdWebViewClient(AdPage page, MraidBridge bridge) {
        mPage = page;
        mBridge = bridge;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // http(s) pages load in the view itself.
        return !(url != null && (url.startsWith("http://") || url.startsWith("https://")));
    }
}
