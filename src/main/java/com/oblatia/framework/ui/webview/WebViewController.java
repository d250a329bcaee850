package com.oblatia.framework.ui.webview;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * The app-wide set-up of the web pages: their config, the host app's listener (shares, Taobao,
 * reports), the parameters and headers sent with their addresses, their downloads, their cache,
 * and the extra data of the page being opened. It also lays the top right button over a page's
 * full screen video.
 */
public class WebViewController {
    /** True until the first page has been shown with the X5 engine in this run. */
    public static boolean isFirstTimeUseX5;

    private static WebViewController instance;

    private WebViewConfig webViewConfig = new WebViewConfig();
    private WebViewListener webViewListener;
    private WebViewManager webViewManager;
    private WebViewDownloadManager webViewDownloadManager;
    private WebViewParamsExtra webViewParamsExtra;
    private boolean openCache = true;
    private final Set<String> ignoreCacheList = new HashSet<>();
    private View rightTopLayer;

    public static synchronized WebViewController getInstance() {
        if (instance == null) {
            instance = new WebViewController();
        }
        return instance;
    }

    public void init(WebViewConfig webViewConfig, WebViewListener listener) {
        if (webViewConfig != null) {
            this.webViewConfig = webViewConfig;
        }
        this.webViewListener = listener;
    }

    public WebViewConfig getWebViewConfig() {
        return webViewConfig;
    }

    public void setWebViewConfig(WebViewConfig webViewConfig) {
        this.webViewConfig = webViewConfig;
    }

    public WebViewListener getWebViewListener() {
        return webViewListener;
    }

    public void setWebViewListener(WebViewListener webViewListener) {
        this.webViewListener = webViewListener;
    }

    public void setAppendUserAgent(boolean append) {
        webViewConfig.setAppendUserAgent(append);
    }

    private static Context appContext() {
        return QuavolixFramework.getContext();
    }

    /** The manager of the pages' parameters and lists, once the app has a context (else null). */
    public WebViewManager getWebViewManager() {
        if (webViewManager == null && appContext() != null) {
            webViewManager = new WebViewManager(appContext());
        }
        return webViewManager;
    }

    /** The query to append to url (see {@link WebViewManager#getWebUrlParams}). */
    public String getWebUrlParams(String url, int mode) {
        WebViewManager manager = getWebViewManager();
        return manager == null ? "" : manager.getWebUrlParams(url, mode);
    }

    /** The headers sent with a page's request: the app's client mark, platform and version. */
    public HashMap<String, String> getWebRequestHeader(String url) {
        HashMap<String, String> headers = new HashMap<>();
        Context context = appContext();
        headers.put("platform", "android");
        if (context != null) {
            try {
                headers.put("myclient", ChannelUtil.getMyClient(context));
                headers.put("v", PackageUtil.getPackageInfo(context).versionName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return headers;
    }

    // --- downloads

    public WebViewDownloadManager getWebViewDownloadManager() {
        if (webViewDownloadManager == null) {
            webViewDownloadManager = new WebViewDownloadManager(appContext());
        }
        return webViewDownloadManager;
    }

    public void addWebViewDownloadListener(WebViewDownloadManager.onWebViewDownloadListener listener) {
        getWebViewDownloadManager().addListener(listener);
    }

    public void removeWebViewDownloadListener(WebViewDownloadManager.onWebViewDownloadListener listener) {
        getWebViewDownloadManager().removeListener(listener);
    }

    // --- the page being opened

    public WebViewParamsExtra getWebViewParamsExtra() {
        return webViewParamsExtra;
    }

    public void setWebViewParamsExtra(WebViewParamsExtra webViewParamsExtra) {
        this.webViewParamsExtra = webViewParamsExtra;
    }

    // --- cache

    public boolean isOpenCache() {
        return openCache;
    }

    public void setOpenCache(boolean openCache) {
        this.openCache = openCache;
    }

    public void addIgnoreCacheUrl(String part) {
        ignoreCacheList.add(part);
    }

    /** True when the url is one whose responses are never cached. */
    public boolean isInIgnoreCacheList(String url) {
        if (url == null) {
            return false;
        }
        for (String part : ignoreCacheList) {
            if (url.contains(part)) {
                return true;
            }
        }
        return false;
    }

    // --- the top right button over a full screen video

    /** Lays a close button at the top right of the screen; it takes the page back (or closes it). */
    public void handleShowRightTopLayer(final Activity activity, final CustomWebView webView) {
        if (activity == null) {
            return;
        }
        handleHideRightTopLayer();
        TextView close = new TextView(activity);
        close.setText("×");
        close.setTextSize(24);
        close.setTextColor(0xFFFFFFFF);
        close.setGravity(Gravity.CENTER);
        int size = (int) (44 * activity.getResources().getDisplayMetrics().density);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleHideRightTopLayer();
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    activity.finish();
                }
            }
        });
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(close, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));
        rightTopLayer = close;
    }

    public void handleHideRightTopLayer() {
        if (rightTopLayer != null && rightTopLayer.getParent() instanceof ViewGroup) {
            ((ViewGroup) rightTopLayer.getParent()).removeView(rightTopLayer);
        }
        rightTopLayer = null;
    }
}
