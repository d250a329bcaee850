/*
 * Runs a WebView's page lifecycle for the app. It decides which navigations the page may load, and
 * which go to in-app handlers, APK downloads or external apps, or are blocked. Resource requests
 * are answered from module template files or the web cache when allowed; otherwise they fall
 * through to the default load. On page start and finish it posts load statistics over EventBus,
 * switches the loading view and pull-to-refresh container, and injects the JS bridge. Shared
 * fields tie these callbacks together: the error flag, the current URL and the visited-URL set.
 * They rely on the WebView calling onPageStarted before onPageFinished for each load.
 */
package com.oblatia.framework.ui.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.http.DomainManager;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.event.WebViewStatisticsEvent;
import com.oblatia.framework.ui.event.WebViewStatisticsType;
import com.oblatia.framework.ui.utils.TaobaoUtil;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.apm.ApmSdk;
import com.oblatia.framework.ui.webview.cache.WebCacheHelper;
import com.oblatia.framework.ui.webview.cache.WebViewCacheManager;
import com.oblatia.framework.ui.webview.module.WebModuleUtils;
import com.oblatia.framework.ui.webview.protocol.OldWebViewProtocol;
import com.oblatia.framework.ui.webview.protocol.model.PageLoadStatistics;
import com.oblatia.framework.ui.webview.util.WebViewUrlUitl;
import com.oblatia.framework.ui.webview.webmodule.WebModule;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshLinearlayoutView;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.FileUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuavolixWebViewClient extends WebViewClient {

    private static final String TAG = "webview-QuavolixWebViewClient";
    /**
     * Set by onReceivedError for non-share URLs and cleared at the end of onPageFinished's
     * loading-view handling, so it describes only the load in progress. It is passed to
     * WebViewLoadingViewManager to pick the loading view state.
     */
    public boolean isError = false;
    /**
     * Host activity, used for toasts, dialogs and intents, and as the context for the cache and
     * task helpers.
     */
    public Activity mContext;

    private WebView mWebview;
    private Fragment mFragment;
    private LoadingView mLoadingView;
    private TextView tvTitle;
    private PullToRefreshLinearlayoutView mPullRefreshView;
    /**
     * Statistics context for the tracked load. When null, no start, end or share statistics are
     * posted and no URLs are collected. onPageFinished sets it to null after the end event, so
     * only one load is ever reported per client.
     */
    private PageLoadStatistics pageLoad;
    /**
     * Starts from the controller's cache setting in the constructor. It is switched off for the
     * rest of this client's life once a URL carries imycache_off or is in the ignore-cache list.
     */
    private boolean isCacheEnable = true;
    /**
     * Redirect chain of the tracked load in first-seen order. The LinkedHashSet drops repeats, so
     * visiting A, B, A stores A, B.
     */
    private Set<String> setUrls = new LinkedHashSet<String>();
    /**
     * Cleared by onReceivedError and reported as status 1 or 0 in the end statistics event.
     */
    private boolean loadSuccess = true;
    /**
     * True while waiting for the first onPageStarted of a tracked load. It turns false once the
     * start event is sent and back to true after the end event, so the start event is sent only
     * once per load.
     */
    private boolean startLoadStatistics = true;
    private TextView mRightTv;
    private boolean bShowShare;
    /**
     * One-shot request, consumed by doUpdateVisitedHistory.
     */
    private boolean needClearHistory = false;
    /**
     * Last URL starting with http seen by shouldOverrideUrlLoading; setCurrentUrl filters out
     * every other scheme.
     */
    public String mCurrentUrl;
    /**
     * When true, a cache miss in handleInterceptRequest is not downloaded there, and the request
     * goes to the default handling instead.
     */
    private boolean isSkipCacheIfNotHit = false;
    private boolean isShowLoadingViewIfNoNetwork = true;
    private boolean isHandleLoadingView = true;
    private boolean isForceLoadJs;// 是否强制加载js
    /**
     * URL from the latest onPageStarted. canInterceptRequest serves resources from the cache only
     * while this page URL is on a trusted domain.
     */
    private String mWebUrl = "";


    // 模板缓存
    private WebModule mWebModule;
    /**
     * Maps a resource URL to the module file that serves it, so WebModuleUtils.hasContainURL is
     * asked once per URL. Only non-null lookups are stored, so misses are retried. It is a
     * concurrent map because WebView resource interception can run off the main thread.
     */
    private Map<String, String> mModuleCacheMap = new ConcurrentHashMap<String, String>();
    /**
     * First URL of the page before redirects, set by the caller. handleSchemaJump checks it
     * against the open-app blacklist and falls back to the WebView's original URL when it is null.
     */
    private String mOriginUrl;

    public boolean isForceLoadJs() {
        return isForceLoadJs;
    }

    public void setForceLoadJs(boolean forceLoadJs) {
        isForceLoadJs = forceLoadJs;
    }

    public boolean isShowLoadingViewIfNoNetwork() {
        return isShowLoadingViewIfNoNetwork;
    }

    public void setShowLoadingViewIfNoNetwork(boolean showLoadingViewIfNoNetwork) {
        isShowLoadingViewIfNoNetwork = showLoadingViewIfNoNetwork;
    }

    public boolean isSkipCacheIfNotHit() {
        return isSkipCacheIfNotHit;
    }

    public void setSkipCacheIfNotHit(boolean skipCacheIfNotHit) {
        isSkipCacheIfNotHit = skipCacheIfNotHit;
    }

    public void setFragment(Fragment fragment) {
        mFragment = fragment;
    }

    public void setWebModule(WebModule mWebModule) {
        this.mWebModule = mWebModule;
    }

    public String getOriginUrl() {
        return mOriginUrl;
    }

    public boolean isHandleLoadingView() {
        return isHandleLoadingView;
    }

    public void setHandleLoadingView(boolean handleLoadingView) {
        isHandleLoadingView = handleLoadingView;
    }

    public boolean isError() {
        return isError;
    }

    public void setIsError(boolean isError) {
        this.isError = isError;
    }

    /**
     * 设置第一个链接，非重定向
     *
     * @param url
     */
    public void setOriginUrl(String url) {
        this.mOriginUrl = url;
    }

    public void setRightTv(TextView rightTv) {
        this.mRightTv = rightTv;
    }

    public void setBShowShare(boolean bShowShare) {
        this.bShowShare = bShowShare;
    }

    public boolean isNeedClearHistory() {
        return needClearHistory;
    }

    public void setNeedClearHistory(boolean needClearHistory) {
        this.needClearHistory = needClearHistory;
    }

    /**
     * Every other constructor chains here, so each instance reads the cache switch from
     * WebViewController once, at creation. Later changes to that setting do not reach an existing
     * client.
     */
    public QuavolixWebViewClient(Activity context, WebView webview) {
        mContext = context;
        mWebview = webview;
        startLoadStatistics = true;
        isCacheEnable = WebViewController.getInstance().isOpenCache();
    }

    public QuavolixWebViewClient(Activity context, WebView webview, LoadingView loadingView) {
        this(context, webview);
        mLoadingView = loadingView;
    }

    public QuavolixWebViewClient(Activity context, WebView webview, LoadingView loadingView, PullToRefreshLinearlayoutView pullRefreshView,
                                TextView title) {
        this(context, webview);
        mLoadingView = loadingView;
        mPullRefreshView = pullRefreshView;
        tvTitle = title;
    }

    /**
     * The only constructor that takes PageLoadStatistics. Instances built any other way never post
     * statistics or collect URLs.
     */
    public QuavolixWebViewClient(Activity context, WebView webview, LoadingView loadingView, PullToRefreshLinearlayoutView pullRefreshView,
                                TextView title, PageLoadStatistics pageLoad) {
        this(context, webview, loadingView, pullRefreshView, title);
        this.pageLoad = pageLoad;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError sslError) {
        // Logs the error and keeps the base class handling. Any exception from toString or the
        // base call is swallowed, so this callback never throws into the WebView.
        try {
            LogUtils.d(TAG, "onReceivedSslError sslError-------->:" + sslError.toString());
            super.onReceivedSslError(view, handler, sslError);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isNeedToastWithoutNetWork;

    public void setNeedToastWithoutNetWork(boolean needToastWithoutNetWork) {
        isNeedToastWithoutNetWork = needToastWithoutNetWork;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Marked before anything else, so the end statistics event reports status 0 even when the
        // failing URL is a share URL handled below.
        loadSuccess = false;
        super.onReceivedError(view, errorCode, description, failingUrl);
        try {
            if (!StringUtils.isNull(failingUrl) && failingUrl.contains("oblatia:///share/do")) {
                QuavolixDilutions.getInstance().handle(failingUrl);
            } else {
                isError = true;
                LogUtils.d(TAG, "onReceivedError errorCode-------->:" + errorCode + "------>description：" + description + "   " + "failingUrl: "
                        + failingUrl);

                // In module mode the loading view is left to the module. Otherwise the manager
                // gets the error flag and updates the loading view.
                boolean isUseModule = mWebModule != null ? mWebModule.isUseModule() : false;
                if (!isUseModule) {
                    WebViewLoadingViewManager.getInstance().handle(mContext, isHandleLoadingView(), isShowLoadingViewIfNoNetwork(),
                            isError, mLoadingView, "");
                }
                // Same visibility rule as in onPageFinished. A visible loading view hides the page
                // and the pull container, a hidden one shows them, and with no loading view
                // nothing changes.
                if (mLoadingView == null || mLoadingView.getVisibility() == View.VISIBLE) {
                    if (mLoadingView != null) {
                        if (mWebview != null) {
                            mWebview.setVisibility(View.GONE);
                        }
                        if (mPullRefreshView != null) {
                            mPullRefreshView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (mWebview != null) {
                        mWebview.setVisibility(View.VISIBLE);
                    }
                    if (mPullRefreshView != null) {
                        mPullRefreshView.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 当加载的页面的historic发生改变时
     *
     * @param view
     * @param url
     * @param isReload
     */
    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
        LogUtils.d(TAG, "doUpdateVisitedHistory:" + url + "==>" + "isReload:" + isReload);
        // One-shot: the flag is reset before clearing, so only the first history update after
        // setNeedClearHistory(true) wipes the back stack. The newly visited page is left as its
        // only entry.
        if (isNeedClearHistory()) {
            setNeedClearHistory(false);
            view.clearHistory();
        }
    }

    public String getCurrentUrl(WebView view) {
        // Prefers the URL recorded by setCurrentUrl and falls back to the view's URL only while
        // none is recorded. Without a view it returns the recorded value as is, even if that is
        // null.
        if (StringUtils.isNull(mCurrentUrl) && view != null) {
            return view.getUrl();
        } else {
            return mCurrentUrl;
        }
    }

    public void setCurrentUrl(String CurrentUrl) {
        if (!StringUtils.isNull(CurrentUrl) && CurrentUrl.startsWith("http")) {
            mCurrentUrl = CurrentUrl;
        }
    }

    /**
     * Returning true consumes the navigation; false lets the WebView load it. Checks run in this
     * order: blacklist, APK link, in-app router, old protocol handler, injected share URL, then
     * scheme interception. The first check that decides ends the method.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (pageLoad != null) {
            // Every navigation of a tracked load joins the redirect chain, including ones consumed
            // below.
            setUrls.add(url);
        }
        try {
            setCurrentUrl(url);
            LogUtils.d(TAG, "---->shouldOverrideUrlLoading:" + url);
            // 黑名单连接
            if (WebViewController.getInstance().getWebViewManager().isInBlackList(url)) {
                LogUtils.d(TAG, "---->黑名单链接：" + url);
                return true;
            } else if (url.contains(".apk")) {
                handleWifiDownload(url);
                return true;
            } else {
                try {
                    // Exceptions from the router are caught here, so the remaining checks still
                    // run for this URL.
                    if (QuavolixDilutions.getInstance().handle(url)) {
                        pageShareStatistics(url);
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A new handler is built for each call with the current loading view and title. A
                // false result from it consumes the URL.
                OldWebViewProtocol protocol = new OldWebViewProtocol(mContext, mWebview, mLoadingView, tvTitle);
                boolean isOverride = protocol.handleShouldOverrideUrl(mContext, url);
                if (!isOverride) {
                    LogUtils.d(TAG, "---->shouldOverrideUrlLoading：" + isOverride);
                    return true;
                } else if (!TextUtils.isEmpty(url) && url.contains("meiyouecoshare:///")) {
                    try {
                        url = URLDecoder.decode(url, "UTF-8");
                        WebViewDO viewDO = new WebViewDO();
                        viewDO.setUrl(view.getUrl());
                        String price = EcoAliTaejs.addItemIdAndOther(url, view.getUrl());
                        viewDO.setObject(price);
                        WebViewListener webViewListener = WebViewController.getInstance().getWebViewListener();
                        if (null != webViewListener) {
                            webViewListener.handleClickShare(mContext, viewDO);
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // service控制schema拦截
                boolean catcheForce = false;
                boolean isOpenSchame = false;
                WebViewManager webViewManager = WebViewController.getInstance().getWebViewManager();
                if (webViewManager != null && webViewManager.getListSchema() != null) {
                    if (webViewManager.getListSchema().size() > 0) {
                        LogUtils.d(TAG, "服務端控制scheam拦截");
                        for (String cutword : webViewManager.getListSchema()) {
                            // Null entries in the server list are skipped, not treated as matches.
                            if (cutword != null && url.startsWith(cutword)) {
                                isOpenSchame = true;
                                break;
                            }
                        }
                    } else {
                        catcheForce = true;
                        LogUtils.d(TAG, "暴力拦截");
                    }
                } else {
                    catcheForce = true;
                    LogUtils.d(TAG, "暴力拦截");
                }
                if (catcheForce) {
                    if (!url.startsWith("http") && !url.startsWith("file")) {
                        isOpenSchame = true;
                    }
                }
                if (!isOpenSchame) {
                    // The blacklist is checked once more just before the URL is handed to the
                    // WebView.
                    if (WebViewController.getInstance().getWebViewManager().isInBlackList(url)) {
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    handleSchemaJump(url);
                    return true;
                }

            }
        } catch (Exception e) {
            // Any failure consumes the navigation, so a URL that breaks one of the checks is never
            // loaded.
            e.printStackTrace();
            return true;
        }
    }

    public void handleSchemaJump(String url) {
        // Opens the URL through an ACTION_VIEW intent. The jump is held back only when all three
        // hold: the URL contains none of the router's schemes, it does not start with http or
        // file, and the page's origin URL is on the open-app blacklist. An error inside the
        // blacklist check lets the jump go ahead. Errors from startActivity, such as no app
        // handling the scheme, are swallowed.
        try {
            boolean isQuavolixSchema = false;
            List<String> list = QuavolixDilutions.getInstance().getSchemes();
            if (list != null) {
                for (String schema : list) {
                    if (url.contains(schema)) {
                        isQuavolixSchema = true;
                        break;
                    }
                }
            }
            try {
                String originUrl = mOriginUrl;
                // Without a caller-set origin, the WebView's original URL is checked against the
                // blacklist instead.
                if (originUrl == null) {
                    originUrl = mWebview.getOriginalUrl();
                }
                boolean isAtBlackList = WebViewController.getInstance().getWebViewManager().isInOpenAppBlackList(originUrl);
                if (!isQuavolixSchema && !url.startsWith("http") && !url.startsWith("file")) {
                    if (isAtBlackList) {
                        LogUtils.d(TAG, "---->loadUrl黑名单链接：isQuavolixSchema：" + isQuavolixSchema + "--》url：" + url + "==》isAtBlackList:"
                                + isAtBlackList);
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent intent2 = new Intent();
            intent2.setAction(Intent.ACTION_VIEW);
            intent2.setData(Uri.parse(url));
            mContext.startActivity(intent2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleWifiDownload(String mUrl) {
        // On Wi-Fi the download starts at once. On any other network the user confirms first in a
        // dialog.
        boolean isWifi = NetWorkStatusUtils.isWifi(mContext);
        if (isWifi) {
            apkDownload(mUrl);
        } else {
            showIsDownloadDialog(mUrl);
        }
    }

    public void apkDownload(String url) {
        // Hands the URL to the controller's download manager, tells the user, and stops the
        // current load so the WebView does not also try to open the APK.
        WebViewController.getInstance().getWebViewDownloadManager().download(url);
        ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.quavolix_download_hint));
        if (mWebview != null) {
            mWebview.stopLoading();
        }
    }

    private void showIsDownloadDialog(final String mUrl) {
        // Cancel only stops the pending load; nothing is downloaded unless the user confirms.
        final XiuAlertDialog dialog = new XiuAlertDialog(mContext, "应用下载", "您当前为非WIFI环境，点击确认继续下载。");
        dialog.setContentPadding(40, 0, 20, 20);
        dialog.setContentGravity(Gravity.LEFT);
        dialog.setButtonOkText(R.string.confirm);
        dialog.setButtonCancleText(R.string.cancel);
        dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {

            @Override
            public void onOk() {
                apkDownload(mUrl);
            }

            @Override
            public void onCancle() {
                if (mWebview != null) {
                    mWebview.stopLoading();
                }
            }
        });
        dialog.show();
    }

    /**
     * 是否能进行拦截操作
     *
     * @param url
     * @return
     */
    public boolean canInterceptRequest(String url, WebResourceRequest request) {
        // Decides whether the cache layer may answer this request. It returns true only when all
        // of these hold: the cache is still enabled, the request is a GET or has no request
        // object, the URL is not in the ignore list, isRejectUrl lets it pass, WebViewUrlUitl
        // calls it a resource, and the current page URL is on a trusted domain. Any exception
        // yields false.
        try {
            if (isCacheEnable) {
                // Seeing imycache_off once disables the cache for every later request of this
                // client, not just for this URL.
                if (url.contains("imycache_off")) {
                    isCacheEnable = false;
                    return false;
                }
                if (request != null) {
                    if (!request.getMethod().equalsIgnoreCase("get")) {
                        return false;
                    }
                }
                // An ignore-listed URL also switches the cache off for all later requests of this
                // client.
                if (WebViewController.getInstance().isInIgnoreCacheList(url)) {
                    isCacheEnable = false;
                    return false;
                }
                if (isRejectUrl(url, request)) {
                    return false;
                }
                if (!WebViewUrlUitl.isResUrl(url)) {
                    return false;
                }
                // 非本站页面不拦截
                if (!DomainManager.getInstance().isTrustedDomain(mWebUrl)) {
                    return false;
                }
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 是否是不需要进行拦截操作的url
     *
     * @param url
     * @return
     */
    public static boolean isRejectUrl(String url, WebResourceRequest webResourceRequest) {
        if (TextUtils.isEmpty(url) || Uri.parse(url).getScheme() == null) {
            return true;
        }
        if (url.contains("imycache_off")) {
            return true;
        }
        Map<String, String> map = WebViewUrlUitl.getParamMapByUri(Uri.parse(url));
        if (map.get("ajax") != null && StringUtils.toInt(map.get("ajax")) == 1) {
            return true;
        }
        if (webResourceRequest != null) {
            if (webResourceRequest.getMethod().equalsIgnoreCase("post")) {
                return true;
            }
            if (webResourceRequest.getRequestHeaders().get("X-Requested-With") != null) {
                return true;
            }
        }
        if (WebViewUrlUitl.isMediaUrl(url)) {// 多媒体文件
            return true;
        }
        return false;
    }

    @TargetApi(11)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView mWebView, String url) {
        // Below LOLLIPOP this URL-only callback does the interception, with no request object.
        // From LOLLIPOP on it returns the base response and leaves interception to the
        // WebResourceRequest overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return super.shouldInterceptRequest(mWebView, url);
        } else {
            return interceptRequest(url, mWebView, null);
        }
    }

    @TargetApi(21)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView mWebView, WebResourceRequest webResourceRequest) {
        // Passes the request along so its method and headers, including Referer, can be checked.
        return interceptRequest(webResourceRequest.getUrl().toString(), mWebView, webResourceRequest);
    }

    /**
     * 获取缓存文件响应
     * path 必须为File 绝对路径
     *
     * @param url
     * @param path
     * @return
     */
    private WebResourceResponse getResponseFromFile(String url, String path) {
        // Returns null when the file is missing or cannot be opened. An opened stream is not
        // closed here, because the returned response reads from it.
        File file = new File(path);
        if (file.exists()) {
            FileInputStream in = null;
            try {
                in = new FileInputStream(file);
                if (in != null) {
                    return getResponseFromIn(url, in);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private WebResourceResponse getWebResourceResponseFromString(String rootUrl, String url) {
        try {
            Uri uri = Uri.parse(url);
            WebResourceResponse response = getResponseFromFile(url, uri.getPath());
            if (response != null) {
                return response;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @SuppressLint("NewApi")
    private WebResourceResponse interceptRequest(String url, WebView mWebView, WebResourceRequest request) {
        setClickEvent(url);
        LogUtils.d("webviewmodule", "loadrequest start" + System.currentTimeMillis());
        try {
            // 优先处理二级界面的缓存
            if (mWebModule != null && mWebModule.isUseModule()) {
                if (StringUtils.startsWith(url, "file://")) {
                    WebResourceResponse r = getWebResourceResponseFromString(url, url);
                    if (r != null) {
                        LogUtils.d(TAG, "加载模板的缓存");
                        return r;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 在模板情况下，资源文件直接从缓存中读取
        if (mWebModule != null && mWebModule.isUseModule() && request != null) {
            // The Referer names the page that asked for the resource. It decides whether the
            // resource belongs to a local template page or to a remote one.
            String rootUrl = request.getRequestHeaders().get("Referer");
            if (!StringUtils.isNull(rootUrl)) {
                if (StringUtils.startsWith(rootUrl, "file://")) {
                    WebResourceResponse r = getWebResourceResponseFromString(rootUrl, url);
                    if (r != null) {
                        LogUtils.d(TAG, "加载模板的缓存");
                        return r;
                    }
                } else {
                    String mapPath = mModuleCacheMap.get(url);
                    //如果没有从缓存中获取到上次网页的缓存备注，则直接获取
                    if (StringUtils.isNull(mapPath)) {
                        String reallyFile = WebModuleUtils.getInstance().hasContainURL(mContext, rootUrl, request.getUrl());
                        mapPath = reallyFile;
                        if (reallyFile != null) {
                            mModuleCacheMap.put(url, reallyFile);
                        }
                    }
                    if (mapPath != null) {
                        WebResourceResponse r = getResponseFromFile(url, mapPath);
                        if (r != null) {
                            LogUtils.d(TAG, "加载模板的缓存");
                            return r;
                        }
                    }

                }
            }
        }
        LogUtils.d(TAG, "加载原始的缓存");
        // Requests the cache may not touch get the base response, called through the overload that
        // matches what the WebView passed in.
        if (!canInterceptRequest(url, request)) {
            WebResourceResponse response = null;
            if (request == null) {
                response = super.shouldInterceptRequest(mWebView, url);
            } else {
                response = super.shouldInterceptRequest(mWebView, request);
            }
            return response;
        }
        WebResourceResponse interceptResponse = handleInterceptRequest(url, mWebView, request);
        return interceptResponse;
    }

    private void setClickEvent(String url) {

    }

    /**
     * 默认处理缓存
     *
     * @param url
     * @param mWebView
     * @return
     */
    public WebResourceResponse handleInterceptRequest(String url, WebView mWebView, WebResourceRequest request) {
        try {
            // Serves from the disk cache and, on a miss, downloads into it unless
            // isSkipCacheIfNotHit is set. With the global cache switch off, or after an exception,
            // it returns null, which leaves the request to the WebView's own loading.
            if (WebCacheHelper.getInstance().getConfig().enableCacheWebView) {
                // The URL is normalized before the lookup, and the same normalized value is used
                // for the download below, so read and write share one key.
                url = WebViewCacheManager.interceptorUrl(url);
                Context applicationContext = mContext.getApplicationContext();
                InputStream in = WebViewCacheManager.getInstance(applicationContext).readCache(url);
                //不允许跳过缓存读取时，未命中缓存则进行下载
                if (in == null && !isSkipCacheIfNotHit()) {
                    // Without a network only a log line is written; the download below is still
                    // attempted.
                    if (!NetWorkStatusUtils.isNetworkAvailable(applicationContext)) {
                        LogUtils.d(TAG, "cache is null And network fail,url=" + url);
                    }
                    LogUtils.d(TAG, "没有命中资源,进行下载=>>" + url);
                    in = regainIn(applicationContext, url);
                }
                // 没有获取到流则交给上级处理
                if (in == null) {
                    if (request == null) {
                        return super.shouldInterceptRequest(mWebView, url);
                    } else {
                        return super.shouldInterceptRequest(mWebView, request);
                    }
                } else {
                    WebResourceResponse response = getResponseFromIn(url, in);
                    return response;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 重新获取流
     *
     * @param applicationContext
     * @param url
     * @return
     */
    public InputStream regainIn(Context applicationContext, String url) {
        return regainInWhenNews(applicationContext, url);
    }

    /**
     * 重新获取流
     *
     * @param applicationContext
     * @param url
     * @return
     */
    public InputStream regainInWhenNews(Context applicationContext, String url) {
        // Passes a null request, so only the URL-based rejection rules apply. Rejected URLs get
        // null and fall back to the default load.
        if (!isRejectUrl(url, null)) {
            return WebViewCacheManager.getInstance(applicationContext).downloadForWebview(url);
        }
        return null;
    }

    /**
     * 获取WebResourceResponse
     *
     * @param url
     * @param in
     * @return
     */
    public WebResourceResponse getResponseFromIn(String url, InputStream in) {
        LogUtils.d("webviewmodule", "getResponseFromIn" + System.currentTimeMillis());
        LogUtils.d(TAG, "handleInterceptRequest 命中资源=>>" + url);
        // The MIME type comes from the URL's form, and UTF-8 is declared as the encoding for every
        // type.
        String mimeType = WebViewUrlUitl.getMimeType(url);
        WebResourceResponse response = new WebResourceResponse(mimeType, "UTF-8", in);
        Map<String, String> responseHeaders = response.getResponseHeaders();
        if (responseHeaders == null) {
            responseHeaders = new HashMap<>();
            response.setResponseHeaders(responseHeaders);
        }
        responseHeaders.put("Access-Control-Allow-Origin", "*");
        return response;
    }


    /**
     * Subclasses can return false to stop the module API from loading when a page finishes.
     */
    protected boolean needLoadApi() {
        return true;
    }

    /**
     * After each page finishes, the steps run in this order. Mark the custom view finished, load
     * the module API, refocus the view, and report back-stack state and completion on EventBus.
     * Then close page-load statistics, update the loading view, inject product-page scripts, and
     * finally inject the JS bridge.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        LogUtils.d("WebModule", "onPageFinished");
        WebViewController.isFirstTimeUseX5 = false;
        if (mWebview instanceof CustomWebView) {
            ((CustomWebView) mWebview).setOnPageFinish(true);
        }
        LogUtils.d(TAG, "MethodMonitor:onPageFinished(WebView view, String url).");
        if (mWebModule != null && needLoadApi()) {
            mWebModule.loadApi(mWebview);
        }
        mWebview.requestFocus();
        // The isRegistered check is needed because EventBus refuses a second registration of the
        // same subscriber, and this runs on every finished page.
        if (mFragment != null && !EventBus.getDefault().isRegistered(mFragment)) {
            EventBus.getDefault().register(mFragment);
        }
        // Event 9 is posted when the view can go back and 10 otherwise; 103 follows for every
        // finished page.
        if (mWebview.canGoBack()) {
            EventBus.getDefault().post(new WebViewEvent(9));
        } else {
            EventBus.getDefault().post(new WebViewEvent(10));
        }

        EventBus.getDefault().post(new WebViewEvent(103));

        // Only a tracked load that already sent its start event ends here. The final URL joins the
        // chain, the end event is posted, and pageLoad is dropped. Example: starting at A,
        // redirecting to B and finishing at C gives url_routes [A, B, C] and landing_url C.
        if (pageLoad != null && !startLoadStatistics) {
            setUrls.add(url);
            endPageLoadStatistics();
            pageLoad = null;
            startLoadStatistics = true;
            setUrls.clear();
        }
        try {
            LogUtils.d(TAG, "-->onPageFinished isError:" + isError);
            // With no module, or a module not in use, the manager updates the loading view from
            // the error flag of this load.
            if (mWebModule != null ? !mWebModule.isUseModule() : true) {
                WebViewLoadingViewManager.getInstance().handle(mContext, isHandleLoadingView(), isShowLoadingViewIfNoNetwork(),
                        isError, mLoadingView, url);
            }

            if (mLoadingView == null || mLoadingView.getVisibility() == View.VISIBLE) {
                if (mLoadingView != null) {
                    if (mWebview != null) {
                        mWebview.setVisibility(View.GONE);
                    }
                    if (mPullRefreshView != null) {
                        mPullRefreshView.setVisibility(View.GONE);
                    }
                }
            } else {
                if (mWebview != null) {
                    mWebview.setVisibility(View.VISIBLE);
                }
                if (mPullRefreshView != null) {
                    mPullRefreshView.setVisibility(View.VISIBLE);
                }
            }
            // Cleared after the loading view has used it, so the next load starts without an
            // error.
            isError = false;
            if (TaobaoUtil.b(url)) {// 检测是否是淘宝的商品地址
                String token = "function getPsEcoTeaItemPrice(){" + "var p=document.getElementById('item-price-line').getElementsByTagName('ins')[0];"
                        + "var p1=p.childNodes;" + "var p2=p.getElementsByClassName('lp');" + "var txt='';" + "for(i=0;i<p1.length;i++)" + "{"
                        + "if(i%2==0) {txt=txt+p1[i].nodeValue;}" + "else{" + "if(i==1) {txt=txt+p2[0].innerHTML;}" + "else{txt=txt+p2[1].innerHTML;}"
                        + "}" + "};" + "return txt;}" + "" + "" + "function getPsEcoTeaItemImage(){"
                        + "return document.getElementsByClassName('dt-slider-cont')[0].getElementsByClassName('dt-slct-ul')[0].firstChild.firstChild.src;"
                        + "}" + "function getPsEcoTeaItemName(){" + "return document.getElementsByClassName('dtif-h')[0].innerHTML;" + "}" + "" + ""
                        + "function PsEcoTaeshare(){" + "try{" + "var v2=getPsEcoTeaItemPrice();" + "var v3=getPsEcoTeaItemImage();"
                        + "var v1=getPsEcoTeaItemName();" + "}catch(e){}"
                        + "window.location.href='meiyouecoshare:///{\"price\":\"' + v2 + '\",\"imageURL\":\"' + v3 + '\",\"title\":\"' + v1 + '\"}';" + "}";
                if (mWebview != null) {
                    mWebview.loadUrl("javascript:" + token);
                }
                updateRightShareTv(View.VISIBLE);
            } else if (TaobaoUtil.c(url)) {// 检测是否是淘宝的天猫商品地址
                String tmaoJs = "function getPsEcoTeaTmallItemPrice(){" + "var txt='';"
                        + "var price=document.getElementById('s-price').getElementsByClassName('item price-bar pnormal')[0].getElementsByClassName('mui-price big')[0];"
                        + "var rmb=price.getElementsByClassName('mui-price-rmb')[0].innerHTML;" + "txt=txt+rmb;"
                        + "var integer=price.getElementsByClassName('mui-price-integer')[0].innerHTML;" + "txt=txt+integer;" + "return txt;}" + ""
                        + "" + "function getPsEcoTeaTmallItemImage(){"
                        + "return document.getElementsByClassName('itbox main')[0].getElementsByClassName('item')[0].children[0].src;}" + ""
                        + "function getPsEcoTeaTmallItemName(){"
                        + "return document.getElementById('s-title').getElementsByClassName('main')[0].getElementsByTagName('h1')[0].innerHTML;}" + ""
                        + "function PsEcoTaeshare(){" + "try{" + "var v2=getPsEcoTeaTmallItemPrice();" + "var v3=getPsEcoTeaTmallItemImage();"
                        + "var v1=getPsEcoTeaTmallItemName()" + "}catch(e){}"
                        + "window.location.href='meiyouecoshare:///{\"price\":\"' + v2 + '\",\"imageURL\":\"' + v3 + '\",\"title\":\"' + v1 + '\"}';}";

                if (mWebview != null) {
                    mWebview.loadUrl("javascript:" + tmaoJs);
                }
                updateRightShareTv(View.VISIBLE);
            } else if (TaobaoUtil.a(url)) {// 检测是否是天猫弹窗
                updateRightShareTv(View.GONE);
            }

            // about:blank 不加载bridge
            if (!url.contains("about:blank")) {
                loadJs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private boolean isUrlCanLoadJs() {
        // Allows the bridge when the original URL is null, is on a trusted domain, contains
        // open_oblatia_bridge=1, or when loading is forced. Otherwise a CustomWebView gets a
        // second chance, with its first URL put through the same tests; any other view type is
        // refused. An exception allows the bridge. Example: an untrusted original URL whose first
        // URL is trusted returns true.
        try {
            String originUrl = mWebview.getOriginalUrl();
            if (originUrl != null && !DomainManager.getInstance().isTrustedDomain(originUrl) && !originUrl.contains("open_oblatia_bridge=1") && !isForceLoadJs()) {
                // 原始链接不满足时，再看首个链接
                if (mWebview instanceof CustomWebView) {
                    String firstUrl = ((CustomWebView) mWebview).getFirstUrl();
                    if (firstUrl != null && !DomainManager.getInstance().isTrustedDomain(firstUrl) && !firstUrl.contains("open_oblatia_bridge=1") && !isForceLoadJs()) {
                        return false;
                    }
                    return true;
                }
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 加载js
     */
    private void loadJs() {
        // Injects in three steps. First, an inline stub sets window.hasQuavoLixURIBridge and
        // defines runURIAction, which packs path and params into JSON for tlsj.callURIBridge.
        // Second comes the isAndroid flag. Third, from a queued task, comes the full bridge
        // script. The APM script is injected right after the task is queued, so it can run before
        // the bridge script arrives.
        try {
            if (isUrlCanLoadJs()) {
                StringBuilder builder = new StringBuilder();
                builder.append("var script = document.createElement('script');");
                builder.append("script.type = 'text/javascript';");
                String showHost = builder.toString() + "window.hasQuavoLixURIBridge = 1;";
                String nativeFun = showHost
                        + "function runURIAction(path, params) { var data = new Object(); data['path'] = path; data['params'] = params; tlsj.callURIBridge(JSON.stringify(data)); };";
                String js = nativeFun + "document.body.appendChild(script);";
                mWebview.loadUrl("javascript:" + js);
                // API 区分
                mWebview.loadUrl("javascript:window.isAndroid=1;");

                ThreadUtil.addTaskMsg(mContext, "", new ThreadUtil.ITasker() {

                    @Override
                    public Object onExcute() {
                        // The bridge script is read from the web cache first and from the
                        // bridge.js asset when the cache has none. An empty result is skipped in
                        // onFinish.
                        String js = WebViewCacheManager.getInstance(mContext).readCacheString("http://js.seeyouyima.com/sdk/bridge.js");
                        if (StringUtils.isNull(js)) {
                            js = FileUtils.readAssetFile(mContext.getApplicationContext(), "bridge.js");
                            LogUtils.d("webview-QuavolixWebViewClient", "没有获取到js缓存，开始加载JS:\n" + js);
                        } else {
                            LogUtils.d("webview-QuavolixWebViewClient", "获取到缓存，开始加载JS:\n" + js);
                        }
                        return js;
                    }

                    @Override
                    public void onFinish(Object object) {
                        String js = (String) object;
                        if (StringUtils.isNull(js)) {
                            LogUtils.d("webview-QuavolixWebViewClient", "发送异常了，获取js为空:\n" + js);
                            return;
                        }
                        LogUtils.d(TAG, "开始加载JS:\n" + js);
                        // The script read by the task is run in the page only after the read
                        // finishes, so the page can call runURIAction before this full script is
                        // present.
                        mWebview.loadUrl("javascript:" + js);
                    }
                });
                ApmSdk.injectApm(mWebview);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateRightShareTv(int visibility) {
        // The requested visibility applies only when sharing is enabled. With bShowShare false the
        // button is hidden regardless, and with no button nothing happens. Example: passing
        // View.VISIBLE with bShowShare false leaves it GONE.
        if (mRightTv != null && bShowShare) {
            mRightTv.setVisibility(visibility);
        } else {
            if (mRightTv != null && !bShowShare) {
                mRightTv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Records the page URL for the trusted-domain check in canInterceptRequest. For a tracked
        // load, the first non-empty started URL sends the start event. It and every later started
        // URL are added to the chain.
        mWebUrl = url;
        if (pageLoad != null) {
            if (!TextUtils.isEmpty(url)) {
                if (startLoadStatistics) {
                    startLoadStatistics = false;
                    startPageLoadStatistics(url);
                }
                setUrls.add(url);
            }
        }
    }

    private void startPageLoadStatistics(String landingUrl) {
        // Posts a one-element JSON array with position, ordinal, plan_id, extraparam, type start
        // and landing_url as a PAGE_LOAD event. A JSONException skips the remaining fields, but
        // the event is still posted.
        if (pageLoad != null && !TextUtils.isEmpty(landingUrl)) {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("position", pageLoad.position);
                jsonObject.put("ordinal", pageLoad.ordinal);
                jsonObject.put("plan_id", pageLoad.planid);
                jsonObject.put("extraparam", pageLoad.getExtraParam());
                jsonObject.put("type", "start");
                jsonObject.put("landing_url", landingUrl);

            } catch (JSONException e) {
            }
            jsonArray.put(jsonObject);
            EventBus.getDefault().post(new WebViewStatisticsEvent(WebViewStatisticsType.PAGE_LOAD, jsonArray.toString()));
        }
    }

    private void endPageLoadStatistics() {
        // The end event carries status from loadSuccess and url_routes in chain order. landing_url
        // is the last URL in the chain and is left out when the chain is empty.
        if (pageLoad != null) {
            JSONArray jsonArray = new JSONArray();
            int status = loadSuccess ? 1 : 0;
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("position", pageLoad.position);
                jsonObject.put("ordinal", pageLoad.ordinal);
                jsonObject.put("plan_id", pageLoad.planid);
                jsonObject.put("extraparam", pageLoad.getExtraParam());
                jsonObject.put("status", status);
                jsonObject.put("type", "end");
                JSONArray jsonUrlArray = new JSONArray();
                String landingUrl = null;
                // Iteration follows insertion order, so the value left in landingUrl after the
                // loop is the newest URL.
                for (Iterator<String> iterator = setUrls.iterator(); iterator.hasNext(); ) {
                    String url = iterator.next();
                    landingUrl = url;
                    jsonUrlArray.put(url);
                }
                if (landingUrl != null) {
                    jsonObject.put("landing_url", landingUrl);
                }

                jsonObject.put("url_routes", jsonUrlArray);
            } catch (JSONException e) {
            }
            jsonArray.put(jsonObject);
            EventBus.getDefault().post(new WebViewStatisticsEvent(WebViewStatisticsType.PAGE_LOAD, jsonArray.toString()));
        }
    }

    private void pageShareStatistics(String url) {
        // Reads the params query value as JSON. When its type is 0 and fromURL is non-empty, the
        // share is reported through WebViewFragment for the tracked load. Parse errors, including
        // a missing fromURL key, are ignored.
        if (pageLoad != null) {

            try {
                Uri uri = Uri.parse(url);
                String params = WebViewUrlUitl.getParamMap(uri).get("params");
                if (params != null) {
                    JSONObject json = new JSONObject(params);
                    if (json.has("type") && json.getInt("type") == 0) {
                        String fromURL = json.getString("fromURL");
                        if (!TextUtils.isEmpty(fromURL)) {
                            WebViewFragment.pageShareStatistics(pageLoad, fromURL);
                        }
                    }
                }
            } catch (Exception e) {
            }

        }
    }
}
