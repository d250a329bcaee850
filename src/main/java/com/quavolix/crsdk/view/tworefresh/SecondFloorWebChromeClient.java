/*
 * A web chrome client that keeps its progress bar hidden: after each progress update it sets the
 * bar INVISIBLE.
 */
package com.quavolix.crsdk.view.tworefresh;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.QuavolixWebViewChromeClient;
import com.oblatia.framework.ui.webview.QuavolixWebViewClient;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshLinearlayoutView;
import com.tencent.smtt.sdk.WebView;

/**
 * 可以监听进度条的客户端
 */
public class SecondFloorWebChromeClient extends QuavolixWebViewChromeClient {

    /**
     * Only the full constructor sets it; with the single-argument constructor it stays null and
     * nothing is hidden.
     */
    private ProgressBar mProgressBar;

    public SecondFloorWebChromeClient(Activity activity) {
        super(activity);
    }

    public SecondFloorWebChromeClient(Activity activity, QuavolixWebViewClient webViewClient,
            WebView webView, LoadingView statusView, PullToRefreshLinearlayoutView pullRefreshView,
            ProgressBar progressBar, boolean isOverrideEvents, TextView tvTitle) {
        super(activity, webViewClient, webView, statusView, pullRefreshView, progressBar, isOverrideEvents, tvTitle);
        mProgressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.INVISIBLE);
        }


    }

}
