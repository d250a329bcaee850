package com.oblatia.framework.ui.webview;

import android.app.Activity;
import android.view.View;

import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;

/**
 * The views of a web screen that the page's address (uri) options act on: the web view, its
 * pull-to-refresh frame and its title bar, and the screen.
 */
public class WebViewUriConfig {
    public CustomWebView webView;
    public View pullToRefreshView;
    public View titleBar;
    public Activity activity;

    public WebViewUriConfig() {
    }

    public WebViewUriConfig(CustomWebView webView, View pullToRefreshView, View titleBar) {
        this.webView = webView;
        this.pullToRefreshView = pullToRefreshView;
        this.titleBar = titleBar;
    }
}
