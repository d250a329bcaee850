// Stand-in for MraidChromeClient of the Tencent ad SDK; chrome client of pages with a JS bridge.
package com.tencent.tads.mraid;

import android.webkit.WebChromeClient;

public class MraidChromeClient extends WebChromeClient {

    protected final MraidBridge jsBridge;

    public MraidChromeClient(MraidBridge jsBridge) {
        this.jsBridge = jsBridge;
    }
}
