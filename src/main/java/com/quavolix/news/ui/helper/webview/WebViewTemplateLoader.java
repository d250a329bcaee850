package com.quavolix.news.ui.helper.webview;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.quavolix.news.controller.NewsController;
import com.quavolix.news.ui.fragment.NewsWebViewClient;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.cache.WebViewCacheManager;
import com.oblatia.framework.ui.webview.module.WebModuleUtils;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.TaskManager;

/**
 * 用本地的网页模板显示资讯：模板页（页面参数 "url"）由本地模板供给，正文数据取自接口（页面参数 "apiurl"），
 * 交给页面渲染；先用缓存里的接口数据预览。本地没有这个模板（且没有强制用模板）时 load 返回 false（由调用者改为直接加载）
 */
public class WebViewTemplateLoader implements IWebViewLoader {
    /**
     * 强制用模板加载（路由 /newsDetailH5/toggleForceLocal 切换）：打开时不看本地是否有这个模板
     */
    private static boolean foceUseLocalTemplate;

    private final Fragment fragment;
    private final LoadingView loadingView;
    private final CustomWebView webView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private NewsWebViewClient client;
    private String urlParams = "";
    private String state = "created";

    public WebViewTemplateLoader(Fragment fragment, LoadingView loadingView, CustomWebView webView) {
        this.fragment = fragment;
        this.loadingView = loadingView;
        this.webView = webView;
    }

    @Override
    public void setUrlParams(String params) {
        urlParams = params == null ? "" : params;
    }

    private String getArgument(String key) {
        return fragment.getArguments() == null ? null : fragment.getArguments().getString(key);
    }

    public static void toggleFoceUseLocalTemplate() {
        foceUseLocalTemplate = !foceUseLocalTemplate;
    }

    @Override
    public boolean load() {
        Activity activity = fragment.getActivity();
        String url = getArgument("url");
        final String apiUrl = getArgument("apiurl");
        if (activity == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(apiUrl)) {
            state = "no url";
            return false;
        }
        if (!foceUseLocalTemplate && WebModuleUtils.getInstance().hasContainURL(activity, url, Uri.parse(url)) == null) {
            state = "no template";
            return false;
        }
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        client = new NewsWebViewClient(activity, webView);
        webView.setWebViewClient(client);
        String cached = WebViewCacheManager.getInstance(activity).readCacheString(apiUrl);
        if (!TextUtils.isEmpty(cached)) {
            client.setPreviewCache(cached);
        }
        webView.loadUrl(url + urlParams);
        state = "template loading";
        requestArticle(apiUrl);
        return true;
    }

    /**
     * 后台取正文数据，取到后交给页面渲染
     */
    private void requestArticle(final String apiUrl) {
        final NewsWebViewClient target = client;
        TaskManager.getInstance().submit("news-template-" + apiUrl, new Runnable() {
            @Override
            public void run() {
                String json = null;
                try {
                    HttpResult<String> result = new HttpHelper().requestWithoutParser(apiUrl, 0,
                            NewsController.getHttpHelper2().getHttpBizProtocol(), null);
                    if (result != null && result.isSuccess()) {
                        json = result.getResult();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String article = json;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (target != client) {
                            return;
                        }
                        if (TextUtils.isEmpty(article)) {
                            state = "template api failed";
                            return;
                        }
                        state = "template rendered";
                        target.setJsonCache(article, urlParams);
                    }
                });
            }
        });
    }

    @Override
    public void reload() {
        load();
    }

    @Override
    public String getTempInfo() {
        return "template," + state;
    }
}
