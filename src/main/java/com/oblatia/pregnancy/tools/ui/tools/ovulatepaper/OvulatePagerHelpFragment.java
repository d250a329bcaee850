/*
 * Shows a help web page whose address comes from the "url" fragment argument. The page loads in a
 * Tencent WebView inside a pull-to-refresh container with pulling disabled. A LoadingView over the
 * page reflects state: loading while connected, no-network when offline or after a load error.
 * Tapping it retries once a connection exists. A dimming overlay image is shown in night mode.
 */
package com.oblatia.pregnancy.tools.ui.tools.ovulatepaper;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.oblatia.app.common.support.BeanManager;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshLinearlayoutView;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolsBaseFragment;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class OvulatePagerHelpFragment extends PregnancyToolsBaseFragment {
    String url;

    protected void initData() {

    }

    @Override
    protected int getLayout() {
        return R.layout.ovulate_pager_help_webview;
    }

    /**
     * readUrlArgument must run before loadWebPage because loadWebPage receives the url field it
     * fills.
     */
    @Override
    protected void initView(View view) {
        titleBarCommon.setCustomTitleBar(-1);
        readUrlArgument();
        loadWebPage(view, url);

    }

    private void readUrlArgument() {
        // The fragment must be created with arguments, and a missing "url" key yields null here.
        url = getArguments().getString("url");
    }

    private void loadWebPage(View view, final String url) {
        PullToRefreshLinearlayoutView pullView = (PullToRefreshLinearlayoutView) view.findViewById(R.id.good_detail);
        // Pulling is turned off, so the container only serves to host the WebView.
        pullView.setPullToRefreshEnabled(false);
        final com.tencent.smtt.sdk.WebView webView = (com.tencent.smtt.sdk.WebView) pullView.getRefreshableView();
        final LoadingView loadingView = (LoadingView) view.findViewById(R.id.loadingView);
        ImageView mengban = (ImageView) view.findViewById(R.id.iv_webview_mengban);
        // If reading the night-mode flag throws, the overlay keeps the visibility set in the
        // layout.
        try {
            boolean isNightMode = BeanManager.getInstance().getIsNightMode(getContext());
            if (isNightMode) {
                mengban.setVisibility(View.VISIBLE);
            } else {
                mengban.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Offline, no load is attempted at all, and the page stays blank behind the no-network
        // status until a tap succeeds.
        if (NetWorkStatusUtils.isNetworkConnected(getContext())) {
            loadingView.setStatus(LoadingView.STATUS_LOADING);
            webView.loadUrl(url);
        } else {
            loadingView.setStatus(LoadingView.STATUS_NONETWORK);
        }
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while still offline does nothing and the status stays unchanged.
                if (NetWorkStatusUtils.isNetworkConnected(getContext())) {
                    loadingView.setStatus(LoadingView.STATUS_LOADING);
                    webView.loadUrl(url);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            // After an error reported during the current load, onPageFinished does not reset the
            // loading view to 0, so it keeps the error status and waits for a tap.
            private boolean hasError;

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // Clearing the flag at each page start means an error from a previous attempt
                // cannot block the status reset after a later successful retry.
                hasError = false;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                if (!hasError) {
                    loadingView.setStatus(0);
                }
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                // The flag is set before onPageFinished arrives for the same load, which is what
                // keeps the no-network status visible.
                hasError = true;
                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            }
        });
    }
}
