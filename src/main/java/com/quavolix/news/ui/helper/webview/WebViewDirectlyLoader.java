package com.quavolix.news.ui.helper.webview;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;

/**
 * 直接加载资讯网址（网址在页面参数 "url" 里，后面接上用户参数）；同一地址已加载过的不再加载，reset 后重新加载
 */
public class WebViewDirectlyLoader implements IWebViewLoader {
    private final Fragment fragment;
    private final LoadingView loadingView;
    private final CustomWebView webView;
    /** 详情页的创建时间，页面加载结果的事件以它认出 */
    private final long createTime;
    private String urlParams = "";
    private String loadedUrl;

    public WebViewDirectlyLoader(Fragment fragment, LoadingView loadingView, CustomWebView webView, long createTime) {
        this.fragment = fragment;
        this.loadingView = loadingView;
        this.webView = webView;
        this.createTime = createTime;
    }

    @Override
    public void setUrlParams(String params) {
        urlParams = params == null ? "" : params;
    }

    private String getUrl() {
        String url = fragment.getArguments() == null ? null : fragment.getArguments().getString("url");
        return TextUtils.isEmpty(url) ? null : url + urlParams;
    }

    @Override
    public boolean load() {
        String url = getUrl();
        if (url == null) {
            return false;
        }
        if (url.equals(loadedUrl)) {
            return true;
        }
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        webView.loadUrl(url);
        loadedUrl = url;
        return true;
    }

    @Override
    public void reload() {
        if (loadedUrl != null) {
            webView.loadUrl(loadedUrl);
        } else {
            load();
        }
    }

    /**
     * 忘掉已加载的地址，下次 load 重新加载
     */
    public void reset() {
        loadedUrl = null;
    }

    @Override
    public String getTempInfo() {
        return "directly,createTime=" + createTime + ",loaded=" + loadedUrl;
    }
}
