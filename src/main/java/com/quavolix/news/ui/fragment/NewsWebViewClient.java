/*
 * Renders article JSON into the page through JavaScript calls and decides which resource requests
 * may be served from a local cache. setJsonCache renders at once and also keeps the JSON, so
 * onPageFinished can render it again after a load. setPreviewCache only keeps its JSON, which is
 * rendered when no article JSON is present. canInterceptRequest is the inverse of
 * shouldSkipIntercept, and regainIn supplies the stream for intercepted URLs.
 */
package com.quavolix.news.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.oblatia.framework.ui.cache.api.StaticResourceController;
import com.oblatia.framework.ui.webview.QuavolixWebViewClient;
import com.oblatia.framework.ui.webview.util.WebViewUrlUitl;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;

import java.io.InputStream;
import java.util.Map;

public class NewsWebViewClient extends QuavolixWebViewClient {

	private final static String LOG_TAG = "NewsWebViewClient";

	private String articleJson;
	private WebView webView;
	private String cachedArticle;
	private String urlParams;

	public NewsWebViewClient(Activity activity, WebView view) {
		super(activity, view);
		webView = view;
		setSkipCacheIfNotHit(true);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
        LogUtils.d(LOG_TAG, "onPageFinished="+url);
        // Article JSON takes precedence over the cached preview. If both are empty, nothing is
        // injected.
        if(TextUtils.isEmpty(articleJson)) {
            if (!TextUtils.isEmpty(cachedArticle)) {
            	// 服务器无数据，渲染缓存数据
                webView.loadUrl("javascript:window.setArticlePreviewCached(" + cachedArticle + ")");

            }
        }else{
            // The JSON goes into the script as a raw literal, and urlParams goes in as a
            // single-quoted string.
            webView.loadUrl("javascript:window._renderArticle(" + articleJson + ",'"+urlParams+"')");
        }
        super.onPageFinished(view, url);
        LogUtils.d(LOG_TAG, "mWebView.setVisibility(View.VISIBLE)");
        // The web view is made visible after every page finish, whether or not anything was
        // rendered.
        webView.setVisibility(View.VISIBLE);
	}

    public void setJsonCache(String json, String urlParams) {
        this.articleJson = json;
        this.urlParams = urlParams;
        LogUtils.d(LOG_TAG, "setJsonCache...urlParams=" + urlParams);
        // Renders right away as well as keeping the JSON, so the article appears whether the data
        // arrives before or after the page finishes loading.
        webView.loadUrl("javascript:window._renderArticle(" + json + ",'"+urlParams+"')");
    }

    public void setPreviewCache(String cached) {
        this.cachedArticle = cached;
    }

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtils.d(LOG_TAG, "shouldOverrideUrlLoading="+url);
        return super.shouldOverrideUrlLoading(view, url);
	}

	@Override
	public boolean canInterceptRequest(String url, WebResourceRequest request) {
		// Any exception while checking leaves the result false, so the request is not intercepted.
		boolean canInter = false;
		try {
			boolean skip = shouldSkipIntercept(url, request);
			if (!skip) {
				canInter = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return canInter;
	}

    /**
     * Order matters here. A news_detail_h5 URL is intercepted before the ajax, POST, header and
     * media checks run, so such a URL with ajax=1 is still intercepted, while any other URL with
     * ajax=1 is skipped.
     */
    public static boolean shouldSkipIntercept(String url, WebResourceRequest request) {
        // 当url为空或没有scheme时跳过
        if (TextUtils.isEmpty(url) || Uri.parse(url).getScheme() == null) {
            return true;
        }
		// 当url包含imycache_off时跳过
		if(url.contains("imycache_off")){
			return true;
		}
        // 资讯详情页
		if (url.contains("news-node.newsapp.example/data-api/v2/news_detail_h5")) {
			return false;
		}
		// 跳过所有带ajax=1参数的地址
		Uri uri = Uri.parse(url);
        Map<String, String> params = WebViewUrlUitl.getParamMapByUri(uri);
        if(params.get("ajax") != null && StringUtils.toInt(params.get("ajax")) == 1){
            return true;
        }
		// 当post提交时跳过
		// 当header中包含X-Requested-With时跳过
        if (request != null) {
            // A null request means only the URL-based checks apply.
            if (request.getMethod().equalsIgnoreCase("post")) {
                return true;
            }
            Map<String, String> requestHeaders = request.getRequestHeaders();
            if (requestHeaders.get("X-Requested-With") != null) {
                return true;
            }
        }
        // 媒体资源地址跳过
        return WebViewUrlUitl.isMediaUrl(url);
    }

	@Override
	public InputStream regainIn(Context context, String url) {
		InputStream in = StaticResourceController.getInstance().getInputStream(context, url);
		// When the static resource controller has no stream for the URL, this falls back to the
		// base class's news loader.
		if (in == null) {
			in = super.regainInWhenNews(context, url);
		}
		return in;
	}

}
