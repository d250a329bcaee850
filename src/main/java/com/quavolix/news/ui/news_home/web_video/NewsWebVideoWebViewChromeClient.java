/*
 * Adds debug logging to the standard web chrome client for the news web-video page, and otherwise
 * passes every callback straight to QuavolixWebViewChromeClient. The only added behaviour is a log
 * line whenever the page asks to show a custom view, with a different message for each of the two
 * overloads. It also keeps its own webViewClient field behind a getter and setter. Neither
 * constructor assigns that field, so getWebViewClient returns null until setWebViewClient is
 * called, even when a client was passed to the full constructor.
 */
package com.quavolix.news.ui.news_home.web_video;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.QuavolixWebViewChromeClient;
import com.oblatia.framework.ui.webview.QuavolixWebViewClient;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshLinearlayoutView;
import com.oblatia.sdk.core.LogUtils;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class NewsWebVideoWebViewChromeClient extends QuavolixWebViewChromeClient {

    /**
     * Separate from any client handed to the superclass constructor; only setWebViewClient writes
     * it.
     */
    private QuavolixWebViewClient webViewClient;

    public NewsWebVideoWebViewChromeClient(Activity activity) {
        super(activity);
    }

    public NewsWebVideoWebViewChromeClient(Activity activity, QuavolixWebViewClient webViewClient, WebView webview, LoadingView loadingView, PullToRefreshLinearlayoutView pullToRefreshView, ProgressBar progressBar, boolean isAppendWebChromeClient, TextView tvTitle) {
		// Everything passed here goes to the superclass only; the local webViewClient field stays
		// null.
		super(activity, webViewClient, webview, loadingView, pullToRefreshView, progressBar, isAppendWebChromeClient, tvTitle);
    }


    public QuavolixWebViewClient getWebViewClient() {
        return webViewClient;
    }

    public void setWebViewClient(QuavolixWebViewClient webViewClient) {
        this.webViewClient = webViewClient;
    }

    /**
     * Kept as a pure pass-through; progress handling is entirely the superclass's.
     */
    @Override
    public void onProgressChanged(WebView webView, int i) {
        super.onProgressChanged(webView, i);
    }

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        LogUtils.d("NewsWebVideoWebViewChromeClient", "onShowCustomView");
        super.onShowCustomView(view, callback);
    }

    @Override
    public void onShowCustomView(View view, int i, IX5WebChromeClient.CustomViewCallback callback) {
        LogUtils.d("NewsWebVideoWebViewChromeClient", "onShowCustomView1");
        super.onShowCustomView(view, i, callback);
    }

}
