package com.oblatia.framework.ui.webview.apm;

import com.tencent.smtt.sdk.WebView;

/**
 * Page performance: after a page has loaded, a script reads its navigation timing (DNS, connect,
 * response, DOM ready and load, in ms) into window.apmTiming, where the page's own script reports it.
 */
public class ApmSdk {
    private static final String SCRIPT = "(function(){try{var t=window.performance&&window.performance.timing;"
            + "if(!t)return;window.apmTiming={dns:t.domainLookupEnd-t.domainLookupStart,"
            + "connect:t.connectEnd-t.connectStart,response:t.responseEnd-t.requestStart,"
            + "dom:t.domContentLoadedEventEnd-t.navigationStart,load:t.loadEventEnd-t.navigationStart};}catch(e){}})();";

    public static void injectApm(WebView webView) {
        if (webView != null) {
            webView.loadUrl("javascript:" + SCRIPT);
        }
    }
}
