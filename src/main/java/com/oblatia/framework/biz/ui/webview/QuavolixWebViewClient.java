/*
 * Drives one in-app WebView screen: it reacts to load errors and page completion, decides which
 * navigations the WebView performs itself, and serves selected resources from a local cache.
 * shouldOverrideUrlLoading sends each URL in turn to an APK download, to WebViewParser.parseUri,
 * to handleShouldOverrideUrl for "xiyou" commands and "xiyou::" result callbacks, and finally to
 * the share scheme that the scripts injected in onPageFinished navigate to. The error callbacks
 * and onPageFinished share the isError flag, and only setIsError clears it. setRightTv and
 * setBShowShare need to be called before a page finishes, or the share button is left unchanged.
 */
package com.oblatia.framework.biz.ui.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velmefen.supportlib.BeanManager;
import com.oblatia.framework.biz.download.DownloadConfig;
import com.oblatia.framework.biz.download.DownloadManager;
import com.oblatia.framework.biz.ui.webview.cache.WebViewCacheManager;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.biz.util.CacheDisc;
import com.oblatia.framework.biz.util.HelperUtils;
import com.oblatia.framework.biz.util.PackageUtil;
import com.oblatia.framework.http.DomainManager;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshLinearlayoutView;
import com.oblatia.framework.uriprotocol.UIInterpreterParam;
import com.oblatia.framework.uriprotocol.UIInterpreterParam.UIPath;
import com.oblatia.framework.uriprotocol.UriInterpreter;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;
import com.oblatia.sdk.core.UrlUtil;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

import org.json.JSONObject;

public class QuavolixWebViewClient extends WebViewClient {

    /**
     * Tag for log lines, also passed to the transmit-share listener as the caller name.
     */
    private static final String TAG = "webview-QuavolixWebViewClient";
    private TextView tvTitle;
    private LoadingView loadingView;
    private PullToRefreshLinearlayoutView pullToRefreshLinearlayoutView;
    /**
     * Prefix that marks a page's result callback URL; everything after it is split on "::" into a
     * status word and a URL-encoded JSON payload.
     */
    public static final String MARK_HEADER = "xiyou::";

    WebView mWebview;
    /**
     * Only set by this initializer, so the cache branches of both shouldInterceptRequest overloads
     * are always reachable.
     */
    private boolean isCacheEnable = true;
    private Activity mContext;
    /**
     * Mapping handler: shouldOverrideUrlLoading tries it before the custom schemes, and the result
     * codes build UI URIs and pass them to it.
     */
    private WebViewParser webViewParser;
    /**
     * When true, onPageFinished copies a non-empty document title into tvTitle.
     */
    private boolean mIsUseWebTitle;
    private TextView mRightTv;
    /**
     * When false, updateRightShareTv hides the share button whatever visibility it is asked for.
     */
    private boolean bShowShare;

    /**
     * Keeps the host activity, the WebView and the views whose visibility this client toggles;
     * none of them is null-checked later except the WebView in apkDownload.
     */
    public QuavolixWebViewClient(Activity mContext, WebView mWebview, LoadingView loadingView,
                                PullToRefreshLinearlayoutView pullToRefreshLinearlayoutView, TextView tvTile,
                                WebViewParser webViewParser, boolean mIsUseWebTitle) {
        super();
        this.mContext = mContext;
        this.mWebview = mWebview;
        this.loadingView = loadingView;
        this.pullToRefreshLinearlayoutView = pullToRefreshLinearlayoutView;
        this.tvTitle = tvTile;
        this.webViewParser = webViewParser;
        this.mIsUseWebTitle = mIsUseWebTitle;
    }

    /**
     * Set by onReceivedError and onReceivedSslError and read by onPageFinished; it stays true
     * until setIsError(false) is called, so a reload after a failure keeps the WebView hidden.
     */
    public boolean isError = false;

    public boolean isError() {
        return isError;
    }

    /**
     * Lets the host clear the error state, typically before retrying a load, so the next
     * onPageFinished can show the content again.
     */
    public void setIsError(boolean isError) {
        this.isError = isError;
    }


    /**
     * Optional share button; while it is null, updateRightShareTv does nothing.
     */
    public void setRightTv(TextView rightTv) {
        mRightTv = rightTv;
    }


    public void setBShowShare(boolean bShowShare) {
        this.bShowShare = bShowShare;
    }


    /**
     * Replaces the web content with the loading view's status panel. It tells a missing connection
     * (network status plus a toast) apart from a failure while online (no-data status with a retry
     * message).
     */
    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        try {
            isError = true;
            LogUtils.log(TAG, "onReceivedError errorCode-------->:" + errorCode + "------>description：" + description);
            mWebview.setVisibility(View.GONE);
            pullToRefreshLinearlayoutView.setVisibility(View.GONE);
            // The connectivity check decides which of the two status panels is shown; the WebView
            // and the pull-to-refresh container are hidden in both cases.
            if (!NetWorkStatusUtil.isNetworkAvailable(mContext.getApplicationContext())) {
                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
                ToastUtils.show(mContext, mContext.getResources().getString(R.string.network_broken));
            } else {
                loadingView.setStatusWithMessage(LoadingView.STATUS_NODATA, "加载失败，请点击重试~");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // SSL证书校验失败时取消加载
    @Override
    @TargetApi(Build.VERSION_CODES.FROYO)
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                   SslError error) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            handler.cancel();
        }
        // Marks the page as failed so that onPageFinished does not reveal a WebView whose load was
        // cancelled.
        isError = true;
    }

    // 当辅助界面跳到主界面的时候会触发这个接口
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returns true, so the WebView does not load the URL itself, on every path except the
        // final super call. That includes the exception path. A URL containing ".apk" anywhere
        // becomes a download, and the parser gets the next chance.
        try {
            LogUtils.log(TAG, "---->shouldOverrideUrlLoading:" + url);
            if (url.contains(".apk")) {
                handleWifiDownload(url);
            } else if (webViewParser.parseUri(url)) { // mapping 集中处理器
                // do nothing
            } else {
                // handleShouldOverrideUrl returns false when it consumed a command and true when
                // nothing matched, so only unmatched URLs go on to the share check or to a normal
                // load.
                boolean handled = handleShouldOverrideUrl(mContext, url);
                if (!handled) {
                    // 此处是处理外部协议自定义规则
                    LogUtils.log(TAG, "---->shouldOverrideUrlLoading：" + handled);
                } else if (!TextUtils.isEmpty(url) && url.contains("meiyouecoshare:///")) {
                    // 此处是处理分享的业务
                    try {
                        // The share URL carries percent-encoded JSON, so it is decoded first.
                        // EcoAliTaejs then combines it with the current page URL before the
                        // listener's handleClickShare runs.
                        String newUrl = URLDecoder.decode(url, "UTF-8");
                        WebViewDO wvdo = new WebViewDO();
                        wvdo.setUrl(view.getUrl());

                        wvdo.setObject(EcoAliTaejs.addItemIdAndOther(newUrl, view.getUrl()));
                        WebViewController.getInstance().getWebViewListener().handleClickShare(mContext, wvdo);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    // The default WebViewClient result lets the WebView load this URL normally.
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after a download, a parser match, a consumed command, a share or an exception,
        // so the WebView never navigates to these URLs.
        return true;
    }

    /**
     * 处理wifi下载
     */
    public void handleWifiDownload(final String urlStr) {
        // On Wi-Fi the download starts at once; on any other connection the user is asked first.
        if (NetWorkStatusUtil.isWifi(mContext)) {
            apkDownload(urlStr);
        } else {
            showIsDownloadDialog(urlStr);
        }
    }

    /**
     * Queues the APK with a notification progress bar and no progress broadcasts, saves it under
     * the app cache directory and shows a toast. It then stops the current page load, so the
     * WebView does not also try to open the .apk URL.
     */
    public void apkDownload(String urlStr) {
        DownloadConfig config = new DownloadConfig();
        config.notify_title = "正在下载";
        config.isShowNotificationProgress = true;
        config.isBrocastProgress = false;
        config.dirPath = CacheDisc.getCacheDirPath(mContext.getApplicationContext());
        config.url = urlStr;
        DownloadManager.getInstance().download(mContext.getApplicationContext(), config);
        ToastUtils.show(mContext, mContext.getResources().getString(R.string.quavolix_download_hint));
        // 停止当前WebView加载
        if (mWebview != null) {
            mWebview.stopLoading();
        }
    }

    private void showIsDownloadDialog(final String urlStr) {
        // Warning dialog for a mobile-data download; the download only starts from the confirm
        // callback below.
        XiuAlertDialog dialog = new XiuAlertDialog(mContext,
                "应用下载", "您当前为非WIFI环境，点击确认继续下载。");
        dialog.setContentPadding(40, 0, 20, 20);
        dialog.setContentGravity(3);
        dialog.setOkTextRes(R.string.confirm);
        dialog.setCancelTextRes(R.string.cancel);
        dialog.setOnClickListener(new XiuAlertDialog.OnCloseListener() {
            @Override
            public void onClick(int which) {
                // BUTTON_RIGHT is the only button that starts the download; every other button
                // leaves things as they are.
                switch (which) {
                    case XiuAlertDialog.BUTTON_LEFT:
                        break;
                    case XiuAlertDialog.BUTTON_RIGHT:
                        apkDownload(urlStr);
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.show();
    }


    /**
     * 拦截资源请求
     */
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public WebResourceResponse shouldInterceptRequest(WebView view,
                                                      String url) {
        // Pre-Lollipop interception: decides whether a resource comes from the local cache or from
        // the WebView's own loader. Checks run in this order: cache off or URL not cacheable, then
        // the "imycache_off" marker, then the "imycache_on" marker, then https, then the ajax
        // parameter.
        WebResourceResponse response = null;
        // Analytics markers are checked for every requested URL, before and regardless of any
        // cache decision.
        setClickEvent(url);

        // A URL that UrlUtil does not treat as cacheable never reaches the cache.
        if (!isCacheEnable || !UrlUtil.isCacheableUrl(url)) {// 交给系统处理
            return super.shouldInterceptRequest(view, url);
        }
        if (!TextUtils.isEmpty(url) && Uri.parse(url).getScheme() != null) {
            // Page-supplied markers override the default rules. "imycache_on" forces a cache
            // attempt even for https or ajax URLs, and "imycache_off" forces a normal load.
            if (url.contains("imycache_off")) {//全部不缓存
                response = super.shouldInterceptRequest(view, url);
            } else if (url.contains("imycache_on")) {
                response = this.handleInterceptRequest(url);
                if (response == null) {
                    response = super.shouldInterceptRequest(view, url);
                }
            } else if (Uri.parse(url).getScheme().trim()
                    .equalsIgnoreCase("https")) {//https不缓存
                response = super.shouldInterceptRequest(view, url);
            } else {
                Map<String, String> mapParam = UrlUtil.getParams(Uri.parse(url));
                if (mapParam.get("ajax") != null && StringUtils.toInt(mapParam.get("ajax")) == 1) {// 异步请求//不拦截
                    response = super.shouldInterceptRequest(view, url);
                } else {
                    // A null result (cache miss, offline or read failure) falls back to the
                    // WebView's own loader, so the page still gets the resource.
                    response = this.handleInterceptRequest(url);
                    if (response == null) {
                        response = super.shouldInterceptRequest(view, url);
                    }
                }
            }
        } else {
            response = super.shouldInterceptRequest(view, url);
        }
        return response;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WebResourceResponse shouldInterceptRequest(WebView view,
                                                      WebResourceRequest request) {
        // Lollipop and later: uses the same marker rules as the String overload, and adds
        // request-method and header checks. POST requests and requests carrying an
        // X-Requested-With header are never served from the cache.
        WebResourceResponse response = null;
        // The analytics check runs first, before the null checks on the request below.
        setClickEvent(request.getUrl().toString());
        if (!isCacheEnable) {
            return super.shouldInterceptRequest(view, request);
        }
        // Without a URL there is nothing to look up, so the default loader handles the request.
        if (request == null || request.getUrl() == null) {
            response = super.shouldInterceptRequest(view, request);
        } else {
            String url = request.getUrl().toString();
            if (!UrlUtil.isCacheableUrl(url)) {// 不处理
                response = super.shouldInterceptRequest(view, request);
            } else if (url.contains("imycache_off")) {// 全部不使用缓存
                response = super.shouldInterceptRequest(view, url);
            } else if (url.contains("imycache_on")) {
                response = this.handleInterceptRequest(url);
                if (response == null) {
                    response = super.shouldInterceptRequest(view, request);
                }
            } else if (request.getMethod().equalsIgnoreCase("post")) {// 如果是post请求不进行拦截
                response = super.shouldInterceptRequest(view, request);
            } else if (request.getUrl().getScheme().trim()
                    .equalsIgnoreCase("https")) {// 不处理https请求
                response = super.shouldInterceptRequest(view, request);
            } else if (request.getRequestHeaders().get("X-Requested-With") != null) {// ajax请求
                // 默认x-Requested-With是ajax请求
                response = super.shouldInterceptRequest(view, request);
            } else {
                // Plain http GET requests that are not ajax and carry no marker try the cache
                // first and fall back to the default loader on null.
                response = this.handleInterceptRequest(url);
                if (response == null) {
                    response = super.shouldInterceptRequest(view, request);
                }
            }
        }
        return response;
    }

    /**
     * Maps marker substrings in a requested URL to click-analytics events. Only the first matching
     * marker fires, so a URL containing two markers counts once.
     */
    private void setClickEvent(final String url) {
        if (url.contains("umeng/zxtm-hyz")) {
            AnalysisClickAgent.onEvent(mContext, "zxtm-hyz");
        } else if (url.contains("umeng/jhy-xzfd")) {
            AnalysisClickAgent.onEvent(mContext, "jhy-xzfd");
        } else if (url.contains("umeng/jhy-sx")) {
            AnalysisClickAgent.onEvent(mContext, "jhy-sx");
            // This marker also posts WebViewEvent(13) on the default EventBus, so subscribers can
            // react to it.
            EventBus.getDefault().post(new WebViewEvent(13));
        } else if (url.contains("umeng/jhy-gb")) {
            AnalysisClickAgent.onEvent(mContext, "jhy-gb");
        }
    }

    /**
     * 从缓存读取，缓存没有时请求网络写入缓存
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private WebResourceResponse handleInterceptRequest(final String url) {
        // Serves a cached resource as a WebResourceResponse, or returns null so the caller uses
        // the normal loader. Any exception, including one from the cache manager, also ends in
        // null.
        WebResourceResponse response = null;
        try {
            InputStream stream = WebViewCacheManager.getInstance(
                    mContext.getApplicationContext()).readCache(url);
            // On a miss with no connection there is nothing to serve. On a miss with a connection,
            // requestNetToCache is called for the URL, but this request still returns null and
            // loads normally.
            if (stream == null) {
                if (!NetWorkStatusUtil.isNetworkAvailable(mContext.getApplicationContext())) { // 缓存没有，并且网络不通
                    LogUtils.log("ecolib", "handleInterceptRequest->>" + "cache is null,but network fail,url=" + url);
                    return null;
                } else {// 缓存没有，网络通
                    WebViewCacheManager.getInstance(mContext).requestNetToCache(url);
                }
            } else {// 缓存命中
                LogUtils.log("ecolib", "handle WebResourceResponse from cache=>>" + url);
                // The MIME type is picked by substring on the lowercased URL, and the first match
                // in this order wins. For example "a.png?v=foo.js" is served as image/png, because
                // ".png" is tested before ".js". Every type is labelled UTF-8.
                String urlType = url.toLowerCase();
                if (urlType.contains(".png")) {
                    response = new WebResourceResponse("image/png", "UTF-8",
                            stream);
                } else if (urlType.contains(".js")) {
                    response = new WebResourceResponse("text/javascript",
                            "UTF-8", stream);
                } else if (urlType.contains(".jpg")) {
                    response = new WebResourceResponse("image/jpg", "UTF-8",
                            stream);
                } else if (urlType.contains(".jpeg")) {
                    response = new WebResourceResponse("image/jpeg", "UTF-8",
                            stream);
                } else if (urlType.contains(".css")) {
                    response = new WebResourceResponse("text/css", "UTF-8",
                            stream);
                } else if (urlType.contains(".gif")) {
                    response = new WebResourceResponse("image/gif", "UTF-8",
                            stream);
                } else if (urlType.contains(".webp")) {
                    response = new WebResourceResponse("image/webp", "UTF-8",
                            stream);
                } else if (urlType.contains(".ico")) {
                    response = new WebResourceResponse("image/x-icon", "UTF-8",
                            stream);
                } else if (urlType.contains(".bmp")) {
                    response = new WebResourceResponse("image/bmp", "UTF-8",
                            stream);
                } else {
                    // Anything without a recognised extension is served as HTML.
                    response = new WebResourceResponse("text/html", "UTF-8",
                            stream);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Reveals the content only when no error was recorded, then applies the title. On
        // recognised store item pages it injects extraction scripts and updates the share button.
        super.onPageFinished(view, url);
        try {
            // isError comes from the error callbacks; if one fired, the status panel they set
            // stays on screen.
            if (!isError) {
                loadingView.hide();
                mWebview.setVisibility(View.VISIBLE);
                pullToRefreshLinearlayoutView.setVisibility(View.VISIBLE);
            }
            String title = view.getTitle();
            if (mIsUseWebTitle && !StringUtils.isEmpty(title)) {
                tvTitle.setText(title);
            }
            // Checked after the reveal above, so going offline hides the content again even if the
            // load itself succeeded.
            if (!NetWorkStatusUtil.isNetworkAvailable(mContext.getApplicationContext())) {
                // 如果网络不通，直接显示网络断开了
                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
                ToastUtils.show(mContext, mContext.getResources().getString(R.string.network_broken));
                mWebview.setVisibility(View.GONE);
                pullToRefreshLinearlayoutView.setVisibility(View.GONE);
            }

            if (StringUtils.isTaobaoItemUrl(url)) {
                mWebview.loadUrl("javascript:function getPsEcoTeaItemPrice(){var p=document"
                        + ".getElementById('item-price-line').getElementsByTagName('ins')[0];var"
                        + " p1=p.childNodes;var p2=p.getElementsByClassName('lp');var txt='';for(i"
                        + "=0;i<p1.length;i++){if(i%2==0) {txt=txt+p1[i].nodeValue;}else{if(i==1)"
                        + " {txt=txt+p2[0].innerHTML;}else{txt=txt+p2[1].innerHTML;}}};return txt;}"

                        +

                        "function getPsEcoTeaItemImage(){return document.getElementsByClassName"
                        + "('dt-slider-cont')[0].getElementsByClassName('dt-slct-ul')[0].firstC"
                        + "hild.firstChild.src;}"

                        +

                        "function getPsEcoTeaItemName(){return document.getElementsByClassName("
                        + "'dtif-h')[0].innerHTML;}"

                        +

                        "function PsEcoTaeshare(){try{var v2=getPsEcoTeaItemPrice();var v3=getPs"
                        + "EcoTeaItemImage();var v1=getPsEcoTeaItemName();}catch(e){}window.locat"
                        + "ion.href='meiyouecoshare:///"
                        + "{\"price\":\"' + v2 + '\","
                        + "\"imageURL\":\"' + v3 + '\","
                        + "\"title\":\"' + v1 + '\"}'" + ";}");

                //使用js来获取，如图片，价格和商品名称;
                updateRightShareTv(View.VISIBLE);
            } else if (StringUtils.isTmallItemUrl(url)) {
                //使用js来获取，如图片，价格和商品名称;
                //采用天猫的方式。。
                mWebview.loadUrl("javascript:function getPsEcoTeaTmallItemPrice()"
                        + "{var txt='';var price=document.getElementById('s-price').getElementsByCl"
                        + "assName('item price-bar pnormal')[0].getElementsByClassName('mui-price b"
                        + "ig')[0];var rmb=price.getElementsByClassName('mui-price-rmb')[0].innerHT"
                        + "ML;txt=txt+rmb;var integer=price.getElementsByClassName('mui-price-integ"
                        + "er')[0].innerHTML;txt=txt+integer;return txt;}"

                        +

                        "function getPsEcoTeaTmallItemImage(){return document.getElementsByClassNa"
                        + "me('itbox main')[0].getElementsByClassName('item')[0].children[0].src;}"

                        +

                        "function getPsEcoTeaTmallItemName(){return document.getElementById('s-tit"
                        + "le').getElementsByClassName('main')[0].getElementsByTagName('h1')[0].inn"
                        + "erHTML;}"

                        +

                        "function PsEcoTaeshare(){try{var v2=getPsEcoTeaTmallItemPrice();var v3="
                        + "getPsEcoTeaTmallItemImage();var v1=getPsEcoTeaTmallItemName()"
                        + "}catch(e){}window.location.href='meiyouecoshare:///"
                        + "{\"price\":\"' + v2 + '\","
                        + "\"imageURL\":\"' + v3 + '\","
                        + "\"title\":\"' + v1 + '\"}'" + ";}");
                // Same share flow as above, with DOM lookups matching the other item-page layout.
                updateRightShareTv(View.VISIBLE);
            } else if (StringUtils.isShareHiddenUrl(url)) {
                // Pages that match the hide rule lose the share button; other pages leave it as it
                // was.
                updateRightShareTv(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The requested visibility applies only when sharing is enabled; with sharing disabled the
     * button is forced to GONE, and with no button nothing happens.
     */
    private void updateRightShareTv(int visible) {
        if (mRightTv != null && bShowShare) {
            mRightTv.setVisibility(visible);
        } else if (mRightTv != null && !bShowShare) {
            mRightTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Adds nothing to the default behaviour.
        super.onPageStarted(view, url, favicon);
    }

    // 外部协议处理
    public boolean handleShouldOverrideUrl(Activity context, String url) {
        try {
            // These URLs are consumed without loading, so the WebView never navigates to them.
            if (url != null && url.startsWith("tmall://")) {
                return false;
            }
            if (url != null) {
                // For a URL starting with any external scheme in UriInterpreter.appOutScheme, the
                // result depends on PackageUtil.isAppInstalled for this app's own package: when it
                // reports false, the app market is opened and the URL is consumed; otherwise the
                // loop continues.
                for (int i = 0; i < UriInterpreter.appOutScheme.size(); i++) {
                    if (url.startsWith(UriInterpreter.appOutScheme.get(i))) {
                        if (!PackageUtil.isAppInstalled(mContext, mContext.getPackageName())) {
                            HelperUtils.openAppMarket(context, mContext.getPackageName());
                            return false;
                        }
                    }
                }
            }

            // This posts an event and falls through, so a URL with "cid=7" is still tested against
            // the commands below.
            if (url.contains("cid=7")) {
                // 淘宝url中cid=7代表是茶转发到淘宝url标记
                EventBus.getDefault().post(new WebViewEvent(3));
            }

            // Fixed commands, matched by substring in this order. backToApp posts WebViewEvent(1)
            // and closes the activity; the animation commands toggle the loading view; noWave is
            // simply consumed.
            if (url.contains("xiyou://backToApp")) {
                EventBus.getDefault().post(new WebViewEvent(1));
                mContext.finish();
                return false;
            } else if (url.contains("xiyou://myTrial::nodata")) {
                mWebview.setVisibility(View.GONE);
                loadingView.showStatus(mContext, LoadingView.STATUS_NODATA);
                return true;
            } else if (url.contains("xiyou://noWave")) {
                return false;
            } else if (url.contains("xiyou://starAnimation")) {
                loadingView.showStatus(mContext, LoadingView.STATUS_LOADING);
                return false;
            } else if (url.contains("xiyou://stopAnimation")) {
                loadingView.hide();
                return false;
            }
            // Decoded so that a percent-encoded title reaches the title view as readable text.
            String newUrl = URLDecoder.decode(url, "utf-8");
            if (newUrl.contains("xiyou://title:")) {
                tvTitle.setText(newUrl.substring(14));
                return false;
            }
            // Order share links are rewritten into a detail-page load inside
            // filterTaobaoOrderDetailUrl and then consumed.
            if (filterTaobaoOrderDetailUrl(url)) {
                return false;
            }

            // Result callbacks are honoured only while the WebView's current page is on a domain
            // that DomainManager trusts. From other pages such URLs fall through to the final
            // true.
            if (url.indexOf(MARK_HEADER) != -1 && DomainManager.getInstance().isTrustedDomain(mWebview.getUrl())) {//返回xiyou::结果（只认本站页面）
                mWebview.setVisibility(View.VISIBLE);
                LogUtils.log(TAG, "返回xiyou::结果为：" + url);

                // Everything after the header is the payload. For example
                // "xiyou::success::%7B%22code%22%3A1000%7D" gives params ["success",
                // "%7B%22code%22%3A1000%7D"], and params[1] decodes to {"code":1000}.
                String param = url.substring(url.indexOf(MARK_HEADER) + MARK_HEADER.length(), url.length());
                String[] params = param.split("::");
                if (params == null) {
                    return true;
                }
                // A success payload is bound to WebViewDO with fastjson. Its code selects the app
                // screen to open, and its message, when present, is toasted first in most
                // branches.
                if (params[0].equals("success")) {
                    String json = URLDecoder.decode(params[1]);
                    WebViewDO wvdo = JSON.parseObject(json, WebViewDO.class);
                    int code = wvdo.getCode();
                    String message = wvdo.getMessage();
                    LogUtils.log(TAG, "返回成功code：" + code + "   message为：" + message);

                    // handleShare first performs any requested back steps. If the share listener
                    // reports false, the result code is ignored and the URL is consumed.
                    if (!handleShare(context, wvdo)) {
                        return false;
                    }
                    // Most branches return false so the WebView stays where it is. Several also
                    // finish the activity once the next screen has been requested. Codes not
                    // listed here, and 1023 which ends with break, reach the final return true.
                    switch (code) {
                        case 1000:// 成功内呼app客户端
                            if (!StringUtils.isEmpty(message)) {
                                ToastUtils.show(context, message);
                            }
                            context.finish();
                            return false;
                        case 1001:
                            if (!StringUtils.isEmpty(message)) {
                                ToastUtils.show(context, message);
                            }
                            webViewParser.parseUri(UIInterpreterParam.buildUri(UIPath.UCOIN_TASK, new JSONObject()));
                            context.finish();
                            return false;
                        case 1002: // 收货地址
                            if (!StringUtils.isEmpty(message)) {
                                ToastUtils.show(context, message);
                            }
                            webViewParser.parseUri(UIInterpreterParam.buildUri(UIPath.RECEIVING_ADDRESS, new JSONObject()));
                            return false;
                        case 1003:
                            if (!StringUtils.isEmpty(message)) {
                                ToastUtils.show(context, message);
                            }
                            // A user id of zero or below is treated as logged out, so the login
                            // screen opens instead of the target; the same rule appears in 1010,
                            // 1011 and 1013.
                            if (BeanManager.getUtilSaver().getUserId(mContext.getApplicationContext()) <= 0) {
                                webViewParser.parseUri(UIInterpreterParam.buildUri(UIPath.LOGIN, new JSONObject()));
                            } else {
                                webViewParser.parseUri(UIInterpreterParam.buildUri(UIPath.MY_INFO, new JSONObject()));
                            }
                            context.finish();
                            return false;
                        case 1004: // 非首页活动关闭
                            if (!StringUtils.isEmpty(message)) {
                                ToastUtils.show(context, message);
                            }
                            context.finish();
                            return false;
                        case 1008:// 不做变动不刷新

                            if (!StringUtils.isEmpty(message)) {
                                ToastUtils.show(context, message);
                            }
                            return false;
                        case 1009: // 订单提交成功
                            if (!StringUtils.isEmpty(message)) {
                                ToastUtils.show(context, message);
                            }
                            EventBus.getDefault().post(new WebViewEvent(1));
                            context.finish();
                            return false;
                        case 1010:
                            if (!StringUtils.isEmpty(message)) {
                                ToastUtils.show(context, message);
                            }
                            if (BeanManager.getUtilSaver().getUserId(mContext.getApplicationContext()) <= 0) {
                                webViewParser.parseUri(UIInterpreterParam.buildUri(UIPath.LOGIN, new JSONObject()));
                            } else {
                                webViewParser.parseUri(UIInterpreterParam.buildUri(UIPath.HOME_RECORD, new JSONObject()));
                            }
                            context.finish();
                            return false;
                        case 1011:
                            if (!StringUtils.isEmpty(message)) {
                                ToastUtils.show(context, message);
                            }
                            if (BeanManager.getUtilSaver().getUserId(mContext.getApplicationContext()) <= 0) {
                                webViewParser.parseUri(UIInterpreterParam.buildUri(UIPath.LOGIN, new JSONObject()));
                            } else {
                                webViewParser.parseUri(UIInterpreterParam.buildUri(UIPath.TREASURE, new JSONObject()));
                            }
                            context.finish();
                            return false;
                        case 1012: // 登录
                            if (!StringUtils.isEmpty(message)) {
                                ToastUtils.show(context, message);
                            }
                            webViewParser.parseUri(UIInterpreterParam.buildUri(UIPath.LOGIN, new JSONObject()));
                            return false;
                        case 1013:// 来自其他圈子处理
                            if (!StringUtils.isEmpty(message)) {
                                ToastUtils.show(context, message);
                            }
                            if (BeanManager.getUtilSaver().getUserId(mContext.getApplicationContext()) <= 0) {
                                webViewParser.parseUri(UIInterpreterParam.buildUri(UIPath.LOGIN, new JSONObject()));
                            } else {
                                webViewParser.parseUri(UIInterpreterParam.buildUri(UIPath.HOME_CIRCLES, new JSONObject()));
                            }
                            context.finish();
                            return false;
                        case 1015:
                            if (!StringUtils.isEmpty(message)) {
                                ToastUtils.show(context, message);
                            }
                            return false;
                        case 1020://转发分享，改为调用客户端分享
                            // The page's message is confirmed in a dialog. Only BUTTON_RIGHT
                            // passes the decoded JSON to the listener's handleTransmitShare, and a
                            // missing listener skips the share.
                            final XiuAlertDialog dialog = new XiuAlertDialog(mContext, "提示", message);
                            dialog.setOkText("确认并分享");
                            dialog.setCancelText("    取消     ");
                            dialog.show();
                            final String shareInfo = json;
                            final Activity activity = context;
                            dialog.setOnClickListener(new XiuAlertDialog.OnCloseListener() {
                                @Override
                                public void onClick(int which) {
                                    switch (which) {
                                        case XiuAlertDialog.BUTTON_LEFT:
                                            break;
                                        case XiuAlertDialog.BUTTON_RIGHT:
                                            WebViewListener listener = WebViewController.getInstance().getWebViewListener();
                                            if (listener == null) return;
                                            listener.handleTransmitShare(shareInfo, activity, TAG);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                            return false;
                        case 1021://手机或微信绑定
                            // A type containing "phone" opens phone binding; any other or empty
                            // type opens the general binding screen.
                            String bindType = wvdo.getType();
                            if (!StringUtils.isEmpty(bindType) && bindType.contains("phone")) {
                                webViewParser.parseUri(UIInterpreterParam.buildUri(UIPath.BIND_PHONE, new JSONObject()));
                            } else {
                                webViewParser.parseUri(UIInterpreterParam.buildUri(UIPath.BIND_UI, new JSONObject()));
                            }
                            return false;
                        case 1023:// 少羽毛
                            // Opens the task screen with its message-type parameter set to "2",
                            // then closes this activity.
                            JSONObject jumpTaskJson = new JSONObject();
                            jumpTaskJson.put(UIInterpreterParam.getParamName(UIInterpreterParam.UIParam.IS_FROM_MSG_TYPE),
                                    "2");

                            webViewParser.parseUri(UIInterpreterParam.buildUri(UIPath.UCOIN_TASK, jumpTaskJson));
                            context.finish();
                            break;
                        case 1050:// 跳转到圈子主题
                            // Topic and block ids are passed as strings; the block id comes from
                            // the payload's category field.
                            int topicId = wvdo.getId();
                            JSONObject object = new JSONObject();
                            object.put(UIInterpreterParam.getParamName(UIInterpreterParam.UIParam.COMMUNITY_TOPIC_ID), "" + topicId); // 帖子
                            // ID
                            object.put(UIInterpreterParam.getParamName(UIInterpreterParam.UIParam.COMMUNITY_BLOCK_ID), "" + wvdo.getCategory());
                            webViewParser.parseUri(UIInterpreterParam.buildUri(UIPath.CIRCLES_GROUP_TOPIC, object));
                            return false;
                        case 2000: // 好友详情
                            // An id of 0 means the current user, so their saved user id is used as
                            // the profile to open; FORM_ID is "0" in both branches.
                            int id = wvdo.getId();
                            if (id == 0) {
                                JSONObject objectUd = new JSONObject();
                                objectUd.put(UIInterpreterParam.getParamName(UIInterpreterParam.UIParam.FRIEND_ID), "" +
                                        BeanManager.getUtilSaver().getUserId(mContext.getApplicationContext())); // 好友id
                                objectUd.put(UIInterpreterParam.getParamName(UIInterpreterParam.UIParam.FORM_ID), "0");
                                webViewParser.parseUri(UIInterpreterParam.buildUri(UIPath.PERSONAL_HOMEPAGE, objectUd));
                            } else {
                                JSONObject objectUd = new JSONObject();
                                objectUd.put(UIInterpreterParam.getParamName(UIInterpreterParam.UIParam.FRIEND_ID), "" + id); // 好友id
                                objectUd.put(UIInterpreterParam.getParamName(UIInterpreterParam.UIParam.FORM_ID), "0");
                                webViewParser.parseUri(UIInterpreterParam.buildUri(UIPath.PERSONAL_HOMEPAGE, objectUd));
                            }
                            return false;
                        case 3000: // 跳转物品详情
                            // Item id and shop type are forwarded as strings to the item-detail
                            // screen.
                            String itemId = wvdo.getItem_id(); // itemid
                            int shop_type = wvdo.getShop_type();

                            JSONObject itemJson = new JSONObject();
                            itemJson.put(UIInterpreterParam.getParamName(UIInterpreterParam.UIParam.ITEM_ID), "" + itemId); // 物品id
                            itemJson.put(UIInterpreterParam.getParamName(UIInterpreterParam.UIParam.SHOP_TYPE), "" + shop_type);
                            webViewParser.parseUri(UIInterpreterParam.buildUri(UIPath.TAE_ITEM_DETAIL, itemJson));
                            return false;
                        case 3001: // 下订单
                            // Order fields are passed under literal keys rather than UIParam
                            // names, and the numeric values stay numbers in the JSON.
                            String item_id = wvdo.getItem_id();
                            int quantity = wvdo.getQuantity(); // 购买量
                            String sku_id = wvdo.getSku_id();
                            int coin_amount = wvdo.getCoin_amount(); // 所需花费
                            JSONObject orderJson = new JSONObject();
                            orderJson.put("item_id", item_id);
                            orderJson.put("quantity", quantity);
                            orderJson.put("sku_id", sku_id);
                            orderJson.put("coin_amount", coin_amount);
                            webViewParser.parseUri(UIInterpreterParam.buildUri(UIPath.TAE_ORDER_POST, orderJson));
                            return false;
                        case 4000: // 跳转新页面
                            // Opens the payload URL in a new WebView screen; concatenating with ""
                            // turns a null URL into the text "null".
                            String itemUrl = wvdo.getUrl();
                            JSONObject webViewJson = new JSONObject();
                            webViewJson.put(UIInterpreterParam.getParamName(UIInterpreterParam.UIParam.URL), itemUrl + "");
                            webViewParser.parseUri(UIInterpreterParam.buildUri(UIPath.WEBVIEW, webViewJson));
                            return false;
                    }
                } else if (params[0].equals("failure")) {
                    // Failure payloads are read with org.json. Code defaults to 0 and the message
                    // to empty, and a non-empty message is always toasted.
                    String json = URLDecoder.decode(params[1]);
                    JSONObject jsonObject = new JSONObject(json);
                    int code = 0;
                    if (jsonObject.has("code")) {
                        code = jsonObject.getInt("code");
                    }
                    String message = "";
                    if (jsonObject.has("message")) // 用于弹出错误提醒
                    {
                        message = jsonObject.getString("message");
                    }

                    if (!StringUtils.isEmpty(message)) {
                        ToastUtils.show(context, message);
                    }
                    // These codes mean the session has to be re-established, so the login screen
                    // opens and this activity finishes.
                    switch (code) {
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 12:
                        case 13:
                            webViewParser.parseUri(UIInterpreterParam.buildUri(UIPath.LOGIN, new JSONObject()));
                            mContext.finish();
                            break;
                        default:
                            break;
                    }
                    // A failed order submission is announced with WebViewEvent(2) so other screens
                    // can react.
                    if (code == 1009) { // 订单提交失败
                        EventBus.getDefault().post(new WebViewEvent(2));
                        return false;
                    }
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no rule consumed the URL, and also after any exception, so the caller
        // carries on with its share check or default load.
        return true;
    }

    /**
     * 分享
     */
    final boolean handleShare(Activity activity, WebViewDO wvdo) {
        // Runs the back steps requested by the payload before asking the listener. If anything
        // throws, including a missing listener, true is returned so the result-code handling still
        // runs.
        try {
            handleShareBack(wvdo.getB_count());
            return WebViewController.getInstance().getWebViewListener()
                    .handleShare(activity, wvdo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 兼容回退
     */
    final void handleShareBack(int b_count) {
        // Takes one back step per count. For example, with b_count 2 and one history entry, the
        // first pass goes back and the second finishes the activity; a count of 0 or less does
        // nothing.
        if (b_count > 0) {
            for (int i = 0; i < b_count; i++) {
                if (mWebview.canGoBack()) {
                    mWebview.goBack();
                } else {
                    mContext.finish();
                }
            }
        }
    }

    // 对网页中淘宝订单页的分享URL进行处理
    private boolean filterTaobaoOrderDetailUrl(String url) {
        // Recognises order share links that contain both "?ttid=" and "?orderId=". It returns true
        // for any such link, whether or not a new page was loaded.
        boolean isSpecialUrl = false;

        int urlLength = url.length();
        int oid_start_position = 0;
        int oid_end_position = urlLength;

        if (url.contains("?ttid=") && url.contains("?orderId=")) { // 淘宝特有的分享链接特征
            isSpecialUrl = true;
            oid_start_position = url.indexOf("?orderId=");
            // The order id runs from "?orderId=" up to the next "&" or the end of the URL. For
            // example "x?ttid=1?orderId=42&a=b" gives "?orderId=42", and that text is appended to
            // the detail page address.
            oid_end_position = url.indexOf("&", oid_start_position) == -1 ? urlLength : url.indexOf("&", oid_start_position);

            if (oid_end_position > oid_start_position) { // 存在orderId并且有效
                mWebview.loadUrl(getTaoBaoOrderDetailUrl(url.substring(oid_start_position, oid_end_position))); // 加载新的订单页URL
            }
        }

        return isSpecialUrl;
    }

    // 返回淘宝订单详情页的URL
    private String getTaoBaoOrderDetailUrl(String orderId) // orderId参数需以“?orderId=”为字首
    {
        String detailUrl = "";
        // The supplied text, including its leading "?orderId=", is appended directly after the
        // fixed detail-page path, and "&archive=0" is added at the end.
        detailUrl = "http://h5.m.taobao.com/awp/mtb/mtb.htm#!/awp/mtb/odetail.htm" + orderId + "&archive=0";
        return detailUrl;
    }

}
