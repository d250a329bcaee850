// Stand-in for MraidEventDispatcher of the Taobao (Alimama) ad SDK: sends MRAID events to the page's JS.
package com.taobao.munion.view.webview.windvane.mraid;

import android.text.TextUtils;

import com.taobao.munion.view.webview.windvane.WindVaneContext;

public class MraidEventDispatcher {

    private static final MraidEventDispatcher INSTANCE = new MraidEventDispatcher();

    public static MraidEventDispatcher getInstance() {
        return INSTANCE;
    }

    /** Calls mraid.fireEvent(event, data) in the page. */
    public void fireEvent(MraidWebView webView, String event, String data) {
        if (webView == null || TextUtils.isEmpty(event)) {
            return;
        }
        String js = "javascript:window.mraid&&mraid.fireEvent&&mraid.fireEvent('" + event + "',"
                + (TextUtils.isEmpty(data) ? "null" : data) + ")";
        try {
            webView.loadUrl(js);
        } catch (Exception ignored) {
        }
    }

    public void dispatchEvent(MraidWebView webView, String event, String data) {
        fireEvent(webView, event, data);
    }

    public void sendEvent(Object cbid, String event, String data) {
        fireEvent(webViewOf(cbid), event, data);
    }

    public void sendCreativeEvent(Object cbid, String event, String data) {
        fireEvent(webViewOf(cbid), event, data);
    }

    public void sendTokenResult(Object cbid, String data) {
        fireEvent(webViewOf(cbid), "tokenResult", data);
    }

    public void pause(MraidWebView webView) {
    }

    public void resume(MraidWebView webView) {
    }

    private static MraidWebView webViewOf(Object cbid) {
        if (cbid instanceof WindVaneContext && ((WindVaneContext) cbid).webView instanceof MraidWebView) {
            return (MraidWebView) ((WindVaneContext) cbid).webView;
        }
        return null;
    }
}
