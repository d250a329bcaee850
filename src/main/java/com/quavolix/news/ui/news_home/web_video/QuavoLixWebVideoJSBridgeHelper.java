/*
 * Sends player commands to an H5 page by loading javascript: URLs that call methods on the page's
 * mvPlayer object. Every method enables JavaScript first and does nothing for a null web view. Any
 * exception is printed and swallowed. Calls are fire-and-forget: loadUrl returns nothing, so
 * getTime gives no value back on the Java side.
 */
package com.quavolix.news.ui.news_home.web_video;

import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.tencent.smtt.sdk.WebView;

public class QuavoLixWebVideoJSBridgeHelper {

    public static QuavoLixWebVideoJSBridgeHelper getInstance() {
        return QuavoLixWebVideoJSBridgeHelper.QuavoLixWebVideoJSBridgeHelperHolder.instance;
    }

    /**
     * Takes a CustomWebView, while the other commands take the X5 WebView type.
     */
    public void play(CustomWebView webview) {
        if (webview != null) {
            try {
                webview.getSettings().setJavaScriptEnabled(true);
                webview.loadUrl("javascript: mvPlayer.play()");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void pause(WebView webview) {
        if (webview != null) {
            try {
                webview.getSettings().setJavaScriptEnabled(true);
                webview.loadUrl("javascript: mvPlayer.pause()");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void stop(WebView webview) {
        if (webview != null) {
            try {
                webview.getSettings().setJavaScriptEnabled(true);
                webview.loadUrl("javascript: mvPlayer.stop()");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void getTime(WebView webview) {
        if (webview != null) {
            try {
                webview.getSettings().setJavaScriptEnabled(true);
                webview.loadUrl("javascript: mvPlayer.getTime()");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setTime(WebView webview, int time) {
        if (webview != null) {
            try {
                webview.getSettings().setJavaScriptEnabled(true);
                // The number is sent as a quoted string, so 30 becomes mvPlayer.setTime('30').
                webview.loadUrl("javascript:mvPlayer.setTime('" + time + "')");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 单例模式
     */
    public static class QuavoLixWebVideoJSBridgeHelperHolder {
        private static final QuavoLixWebVideoJSBridgeHelper instance = new QuavoLixWebVideoJSBridgeHelper();
    }
}
