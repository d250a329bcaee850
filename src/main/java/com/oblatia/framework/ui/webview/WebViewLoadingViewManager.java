/*
 * Decides what a page's loading view shows, based on the page cache, the network state and whether
 * this is a refresh. A lazily created shared instance serves all callers.
 */
package com.oblatia.framework.ui.webview;

import android.content.Context;

import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.cache.WebCacheHelper;
import com.oblatia.sdk.core.NetWorkStatusUtils;

public class WebViewLoadingViewManager {

    private static WebViewLoadingViewManager instance;

    public static WebViewLoadingViewManager getInstance() {
        if (instance == null) {
            instance = new WebViewLoadingViewManager();
        }
        return instance;
    }

    /**
     * Does nothing unless a loading view is given and show is true. A null URL is looked up in the
     * cache as the empty key, and any exception is printed and swallowed.
     */
    public void handle(Context context, boolean show, boolean showErrorView, boolean refresh, LoadingView loadingView, String url) {
        if (loadingView != null && show) {
            try {
                String pageKey = url == null ? "" : url;
                // On a first load, a cached page or a connected network simply hides the view.
                // Offline without a cache, it shows the no-network state and a toast when
                // showErrorView is set, and otherwise hides the view.
                if (!refresh) {
                    if (WebCacheHelper.getInstance().hasCache(pageKey)) {
                        loadingView.hide();
                    } else {
                        if (!NetWorkStatusUtils.isConnected(context)) {
                            if (showErrorView) {
                                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
                                ToastUtils.showToast(context, context.getResources().getString(R.string.network_broken));
                            } else {
                                loadingView.hide();
                            }
                        } else {
                            loadingView.hide();
                        }
                    }
                } else {
                    if (!NetWorkStatusUtils.isConnected(context)) {
                        if (showErrorView) {
                            loadingView.setStatus(LoadingView.STATUS_NONETWORK);
                            ToastUtils.showToast(context, context.getResources().getString(R.string.network_broken));
                        } else {
                            loadingView.hide();
                        }
                    } else {
                        // A refresh with network still shows the no-data state with a tap-to-retry
                        // failure text instead of hiding the view.
                        loadingView.setContent(LoadingView.STATUS_NODATA, "加载失败，请点击重试~");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
