/*
 * Implements the native side of the bridge that H5 pages in the app's web views call, one
 * handleXxx method per protocol, covering UI, navigation, local storage, payment, sharing, HTTP
 * and device state. Handlers find their target through ProtocolUIManager (top web view, top title
 * bar, cached web views) or the base class's getWebView, getActivity and getCurrentActivity. They
 * reply through OblaTiaJSBridgeUtil: dispatchWait answers a pending call, and dispatchListener
 * pushes to a listener path the page registered. HTTP requests, QR code generation and network
 * probing run on TaskManager or ThreadUtil workers, and several payment and install-check replies
 * are posted to the main looper or the web view's queue first. Shared mutable state is the context
 * captured at construction, two payment-in-progress flags read by handleisPaying, and the
 * hasSelectd toggle of the right title-bar button.
 */
package com.oblatia.framework.ui.protocol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quavolix.android.react.manager.VelmefenReactManager;
import com.quavolix.android.react.utils.QuavolixReactUtils;
import com.quavolix.cache.AbstractQuavolixCache;
import com.quavolix.media.player.client.util.Utils;
import com.oblatia.app.common.door.DoorHelper;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.base.FrameworkActivity;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.entry.FrameworkDocker;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.http.CompatParams;
import com.oblatia.framework.http.DomainManager;
import com.oblatia.framework.http.VelmefenProtocol;
import com.oblatia.framework.imageuploader.ImageUploader;
import com.oblatia.framework.imageuploader.ImageUploaderResultListener;
import com.oblatia.framework.imageuploader.qiniu.UnUploadPicModel;
import com.oblatia.framework.imageuploader.result.ImageUploaderResult;
import com.oblatia.framework.permission.PermissionsManager;
import com.oblatia.framework.permission.PermissionsResultAction;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.biz.BizHelper;
import com.oblatia.framework.ui.event.RefreshTryoutEvent;
import com.oblatia.framework.ui.http.AppHost;
import com.oblatia.framework.ui.http.QuavolixHost;
import com.oblatia.framework.biz.pay.OnPayListener;
import com.oblatia.framework.biz.pay.PayController;
import com.oblatia.framework.biz.pay.SubmitOrderModel;
import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.utils.ZXingUtil;
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.framework.ui.webview.MyhFollowEvent;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewBirthdayEvent;
import com.oblatia.framework.ui.webview.WebViewController;
import com.oblatia.framework.ui.webview.WebViewDO;
import com.oblatia.framework.ui.webview.WebViewEvent;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.framework.ui.webview.WebViewParamsExtra;
import com.oblatia.framework.ui.webview.impl.PhotoChooseController;
import com.oblatia.framework.ui.webview.impl.PhotoPreviewController;
import com.oblatia.framework.ui.webview.protocol.model.PageLoadStatistics;
import com.oblatia.framework.ui.webview.protocol.model.SharePageInfo;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.framework.util.Base64Str;
import com.oblatia.framework.util.BitmapUtil;
import com.oblatia.framework.util.CacheDisc;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.notifications_permission.NotificationsUtil;
import com.oblatia.sdk.common.download.bizs.DLManager;
import com.oblatia.sdk.common.download.interfaces.DLTaskListener;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.StringRequestParams;
import com.oblatia.sdk.common.http.mountain.HttpResult;
import com.oblatia.sdk.common.http.mountain.Mountain;
import com.oblatia.sdk.common.http.mountain.RequestBuilder;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.cache.QuavolixCacheLoader;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 协议的默认实现
 */
public class ProtocolWebViewImp extends ProtocolWebBaseImp {

    private static final String TAG = "ProtocolWebViewImp";
    /**
     * 返回支付结果，供h5监听
     */
    public static final String PATH_PAY_GO_BACK = "pay/goback";
    /**
     * Context taken from QuavolixFramework once, at construction. Navigation and back handlers
     * skip their work when it is null, and it is also used to start activities, read device data
     * and show toasts.
     */
    private Context mContext;

    /**
     * Reads the framework context eagerly, so the framework should be initialised before this
     * object is created; if the context is still null then, every handler that checks mContext
     * does nothing.
     */
    public ProtocolWebViewImp() {
        mContext = QuavolixFramework.getContext();
    }

    /**
     * 重要协议
     *
     * @param message
     */
    @Override
    public void handleToast(String message) {
        LogUtils.log(TAG, "handleToast message :" + message);
        // Null or empty messages produce no toast; the framework context is read again at call
        // time rather than taken from mContext.
        if (!StringUtils.isEmpty(message)) {
            ToastUtils.show(QuavolixFramework.getContext(), message);
        }
    }

    /**
     * 重要协议
     *
     * @param text
     * @param loading 是否显示进度框
     */
    @Override
    public void handleToastShow(String text, boolean loading) {
        LogUtils.log(TAG, "handleToastShow text :" + text + "==>loading:" + loading);
        // Empty text does nothing, even when loading is true. With loading the text becomes the
        // progress dialog's message; without it, a plain toast is shown.
        if (!StringUtils.isEmpty(text)) {
            if (loading) {
                // The dialog needs an Activity, so the title bar's context is tried first and the
                // top web view's context second; if neither is an Activity, no dialog appears.
                RelativeLayout topTitleBar = ProtocolUIManager.getInstance().getTopTitleBar();
                if (topTitleBar != null && topTitleBar.getContext() instanceof Activity) {
                    PhoneProgressDialog.show((Activity) topTitleBar.getContext(), text, (android.content.DialogInterface.OnCancelListener) null);
                } else {// 默认使用getTopWebView
                    CustomWebView webview = ProtocolUIManager.getInstance().getTopWebView();
                    if (webview != null && webview.getContext() instanceof Activity) {
                        PhoneProgressDialog.show((Activity) webview.getContext(), text, (android.content.DialogInterface.OnCancelListener) null);
                    }
                }
            } else {
                ToastUtils.show(QuavolixFramework.getContext(), text);
            }
        }
    }

    /**
     * 通知暂停音频播放（除当前webview）
     */
    public void handleAudioPause() {
        // Tells every cached web view except the one that sent this protocol to pause audio
        // through the "/audio/pause/listen" listener. Nothing is sent when the cache is empty or
        // the sender is unknown.
        List<CustomWebView> list = ProtocolUIManager.getInstance().getCacheWebView();
        CustomWebView sendProtocolWebView = ProtocolUIManager.getInstance().getSendProtocolWebView();
        if (list != null && list.size() > 0 && sendProtocolWebView != null) {
            for (CustomWebView view : list) {
                if (view != sendProtocolWebView) {
                    OblaTiaJSBridgeUtil.getInstance().dispatchListener(view, "/audio/pause/listen", "");
                }
            }
        }
    }

    /**
     * 通知恢复音频播放（除当前webview）
     */
    public void handleAudioResume() {
        // Mirror of handleAudioPause on "/audio/resume/listen"; the sender is excluded by
        // reference comparison, so its own playback is left alone.
        List<CustomWebView> list = ProtocolUIManager.getInstance().getCacheWebView();
        CustomWebView sendProtocolWebView = ProtocolUIManager.getInstance().getSendProtocolWebView();
        if (list != null && list.size() > 0 && sendProtocolWebView != null) {
            for (CustomWebView view : list) {
                if (view != sendProtocolWebView) {
                    OblaTiaJSBridgeUtil.getInstance().dispatchListener(view, "/audio/resume/listen", "");
                }
            }
        }
    }

    /**
     * 重要协议
     */
    @Override
    public void handleToastHide() {
        // Uses the same Activity lookup order as handleToastShow, so the dialog shown there is
        // dismissed from the same Activity; if neither host is an Activity the call does nothing.
        RelativeLayout topTitleBar = ProtocolUIManager.getInstance().getTopTitleBar();
        if (topTitleBar != null && topTitleBar.getContext() instanceof Activity) {
            PhoneProgressDialog.dismiss((Activity) topTitleBar.getContext());
        } else {// 默认使用getTopWebView
            CustomWebView webview = ProtocolUIManager.getInstance().getTopWebView();
            if (webview != null && webview.getContext() instanceof Activity) {
                PhoneProgressDialog.dismiss((Activity) webview.getContext());
            }
        }
    }

    /**
     * 重要协议
     *
     * @param url 打开外部浏览器
     */
    @Override
    public void handleOpen(String url) {
        LogUtils.log(TAG, "handleOpen:" + url);
        // Empty URLs and a null context are ignored; otherwise the URL goes to
        // WebViewActivity.enterActivityOutside unchanged, without fixUrl.
        if (!TextUtils.isEmpty(url) && mContext != null) {
            WebViewActivity.enterActivityOutside(mContext, url);
        }
    }

    /**
     * 重要协议
     *
     * @param url              指定webview地址
     * @param finishIfClick    是否取消自己
     * @param autoPlay         音频是否自动播放
     * @param enableDownloadAp 是否启用下载能力
     * @param dilutionUri      国际跳转uri
     */
    @Override
    public void handleWeb(String url, SharePageInfo sharePageInfo, String navbarstyle, int gradient, PageLoadStatistics data, int finishIfClick,
                          int autoPlay, int enableDownloadAp, String dilutionUri) {

        LogUtils.log(TAG, "handleWeb:" + url);

        if (!TextUtils.isEmpty(url) && mContext != null) {
            if (!url.startsWith("http") && url.startsWith("oblatia:///")) {
                QuavolixDilutions.getInstance().handle(url);
            } else {
                String urlStr = fixUrl(url);
                // The native title bar is shown unless navbarstyle is exactly "hide"; a null style
                // keeps it visible.
                boolean showTitleBar = true;
                if (navbarstyle != null) {
                    showTitleBar = !navbarstyle.equals("hide");
                }
                // The extra is both stored on the WebViewController singleton and attached to the
                // params, so the next page launch replaces what this call stored there.
                WebViewParamsExtra webViewParamsExtra = new WebViewParamsExtra();// 其他扩展字段 用于国际化跳转落地页
                webViewParamsExtra.setDilutionUri(dilutionUri);
                WebViewController.getInstance().setWebViewParamsExtra(webViewParamsExtra);
                // Flag mapping: autoPlay of 1 turns auto play off and any other value leaves it
                // on; enableDownloadAp and finishIfClick are on only when exactly 1.
                // withShowTitleBar is called twice, and the later call carries the
                // navbarstyle-derived value.
                WebViewParams params = WebViewParams.newBuilder().withIsAutoPlay(autoPlay != 1).withIsDownloadApk(enableDownloadAp == 1).withUrl(urlStr)
                        .withUseWebTitle(true).withShowTitleBar(true).withFinishIfClickBack(finishIfClick == 1).withSharePageInfo(sharePageInfo)
                        .withNavBarStyle(navbarstyle).withShowTitleBar(showTitleBar).withHideNavBarBottomLine(gradient).withWebViewParamsExtra(webViewParamsExtra).withPageLoadStatistics(data).build();
                WebViewActivity.enterActivity(mContext, params);

            }
        }
    }

    /**
     * 重要协议
     *
     * @param url              指定webview地址
     * @param finishIfClick    是否取消自己
     * @param autoPlay         音频是否自动播放
     * @param enableDownloadAp 是否启用下载能力
     * @param dilutionUri      国际跳转uri
     */
    @Override
    public void handleWebCool(String url, SharePageInfo sharePageInfo, String navbarstyle, int gradient, PageLoadStatistics data, int finishIfClick,
                              int autoPlay, int enableDownloadAp, String dilutionUri) {
        LogUtils.log(TAG, "handleWebCool:" + url);
        if (mContext != null && !TextUtils.isEmpty(url)) {
            if (!url.startsWith("http") && url.startsWith("oblatia:///")) {
                QuavolixDilutions.getInstance().handle(url);
            } else {
                String urlStr = fixUrl(url);
                WebViewParamsExtra webViewParamsExtra = new WebViewParamsExtra();// 其他扩展字段 用于国际化跳转落地页
                webViewParamsExtra.setDilutionUri(dilutionUri);
                WebViewController.getInstance().setWebViewParamsExtra(webViewParamsExtra);
                // Differs from handleWeb by always hiding the native title bar, ignoring night
                // mode and disabling refresh whatever navbarstyle says; for example navbarstyle
                // "show" still yields no title bar here.
                WebViewParams params = WebViewParams.newBuilder().withUrl(urlStr).withSharePageInfo(sharePageInfo).withUseWebTitle(true).withIgnoreNight(true).withRefresh
                        (false).withShowTitleBar(false).withHideNavBarBottomLine(gradient).withFinishIfClickBack(finishIfClick == 1).withIsAutoPlay(autoPlay != 1).withIsDownloadApk(enableDownloadAp == 1).withNavBarStyle(navbarstyle).withWebViewParamsExtra(webViewParamsExtra).withPageLoadStatistics(data).build();
                WebViewActivity.enterActivity(mContext, params);
            }

        }
    }

    /**
     * 重要协议
     *
     * @param url    指定webview地址 刷新当前webview
     * @param dilutionUri      国际跳转uri
     */
    @Override
    public void handleWebRefresh(String url, SharePageInfo sharePageInfo, String navbarstyle, int gradient, PageLoadStatistics data, String dilutionUri) {
        LogUtils.log(TAG, "handleWebRefresh:" + url);
        if (mContext != null && !TextUtils.isEmpty(url)) {
            String urlStr = fixUrl(url);

            WebViewParamsExtra webViewParamsExtra = new WebViewParamsExtra();// 其他扩展字段 用于国际化跳转落地页
            webViewParamsExtra.setDilutionUri(dilutionUri);
            WebViewController.getInstance().setWebViewParamsExtra(webViewParamsExtra);
            boolean showTitleBar = true;
            if (navbarstyle != null) {
                showTitleBar = !navbarstyle.equals("hide");
            }
            // Opens a new WebViewActivity with refresh enabled; no finishIfClick, auto play or
            // download option is given here, so those take the builder's defaults.
            WebViewParams params = WebViewParams.newBuilder().withUrl(urlStr).withSharePageInfo(sharePageInfo).withUseWebTitle(true).withIgnoreNight(true).withRefresh
                    (true).withShowTitleBar(showTitleBar).withNavBarStyle(navbarstyle).withWebViewParamsExtra(webViewParamsExtra).withHideNavBarBottomLine(gradient).withPageLoadStatistics(data).build();
            WebViewActivity.enterActivity(mContext, params);
        }
    }

    /**
     * 重要协议
     *
     * @param url           指定webview地址
     * @param finishIfClick 是否取消自己
     * @param navBarStyle   导航样式
     * @param gradient      底栏渐变色
     */
    @Override
    public void handleWebCoolRefresh(String url, SharePageInfo sharePageInfo, int finishIfClick, String navBarStyle, int gradient, PageLoadStatistics data) {
        LogUtils.log(TAG, "handleWebCoolRefresh:" + url);
        if (mContext != null && !TextUtils.isEmpty(url)) {
            // Like handleWebRefresh but always hides the title bar and honours finishIfClick; it
            // builds no WebViewParamsExtra, so no dilution URI is attached to these params.
            String urlStr = fixUrl(url);
            WebViewParams params = WebViewParams.newBuilder().withUrl(urlStr).withSharePageInfo(sharePageInfo).withUseWebTitle(true).withIgnoreNight(true).withRefresh
                    (true).withShowTitleBar(false).withFinishIfClickBack(finishIfClick == 1).withNavBarStyle(navBarStyle).withHideNavBarBottomLine(gradient).withPageLoadStatistics(data).build();

            WebViewActivity.enterActivity(mContext, params);
        }
    }

    /**
     * 重要协议
     *
     * @param url           指定webview地址
     * @param navbarstyle   导航样式
     * @param gradient      底栏渐变色
     * @param pageLoadStatistics 统计
     */
    @Override
    public void handleWebRemoveSelf(String url, String navbarstyle, int gradient, PageLoadStatistics pageLoadStatistics) {
        LogUtils.log(TAG, "handleWebRemoveSelf:" + url);
        if (mContext != null && !TextUtils.isEmpty(url)) {
            String urlStr = fixUrl(url);
            // Finishes the Activity hosting the current top web view before starting the
            // replacement, so the new page takes its place; if the top web view is missing or not
            // hosted by an Activity, the new page is simply pushed on top.
            CustomWebView webView = ProtocolUIManager.getInstance().getTopWebView();
            if (webView != null) {
                Context context = webView.getContext();
                if (context != null && context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
            boolean showTitleBar = true;
            if (navbarstyle != null) {
                showTitleBar = !navbarstyle.equals("hide");
            }
            // No share info, finish, auto-play or download flags are passed, so the builder's
            // defaults apply to those; the title bar follows the same "hide" rule as handleWeb.
            WebViewParams params = WebViewParams.newBuilder().withUrl(urlStr).withUseWebTitle(true).withShowTitleBar(showTitleBar).withNavBarStyle(navbarstyle).withHideNavBarBottomLine(gradient).withPageLoadStatistics(pageLoadStatistics).build();
            WebViewActivity.enterActivity(mContext, params);
        }
    }

    /**
     * 相册权限授权状态
     */
    public void handleAlbumAuthorized() {
        try {
            LogUtils.log(TAG, "handleAlbumAuthorized.");
            // Only the external-storage write permission is checked; the page receives status 2
            // when granted and 0 otherwise, and no other status value is produced here.
            boolean permission = PermissionsManager.getInstance().hasPermission(QuavolixFramework.getContext(),
                    "android.permission.WRITE_EXTERNAL_STORAGE");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", permission ? 2 : 0);
            // Answers the pending "album/authorized" call of the current web view; any failure is
            // only printed, which leaves the page without a reply.
            OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(), "album/authorized",
                    jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleAppSetting() {
        try {
            LogUtils.log(TAG, "handleAppSetting.");
            // Opens the system Settings screen from the framework context; a failure to start it
            // is caught and printed, and the page gets no reply either way.
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            QuavolixFramework.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重要协议
     *
     * @param nowCon
     * @param org
     */
    @Override
    public void handleRemoveSelf(Object nowCon, Object org) {
        // The explicit Activity argument wins; otherwise the Activity comes from the given View's
        // context, and any other combination leaves every screen open.
        if (nowCon != null && nowCon instanceof Activity) {
            ((Activity) nowCon).finish();
        }
        else if (org != null && org instanceof View) {
            View v = (View) org;
            Context context = v.getContext();
            if (context instanceof Activity) {
                ((Activity) v.getContext()).finish();
            }
        }
    }

    /**
     * 重要协议
     *
     * @param backCount
     */
    @Override
    public void handleGoback(int backCount) {
        LogUtils.log(TAG, "handleGoback:");
        if (mContext != null) {
            // A count of 0 is treated as 1, so a page that omits the count still goes back one
            // level; other values, negative ones included, pass straight to ProtocolUIManager.
            if (backCount == 0) {// 如果带参数为0，默认设为1
                backCount = 1;
            }
            ProtocolUIManager.getInstance().handleGoBack(backCount);
        }
    }

    /**
     * 重要协议
     */
    @Override
    public void handleGobackTop() {
        LogUtils.log(TAG, "handleGobackTop:");
        if (mContext != null) {
            // Delegates to ProtocolUIManager; like the other back handlers it is skipped when
            // mContext is null.
            ProtocolUIManager.getInstance().handleGoBackTop();
        }
    }

    @Override
    public void handleGobackDismiss() {
        LogUtils.log(TAG, "handleGobackDismiss:");
        if (mContext != null) {
            // Delegates the dismiss-style back navigation to ProtocolUIManager, skipped when
            // mContext is null.
            ProtocolUIManager.getInstance().handleGoBackDismiss();
        }
    }

    /**
     * 重要协议
     * 是否允许推送通知
     */
    @Override
    public void handleNotificationEnabled() {
        LogUtils.log(TAG, "handleNotificationEnabled:");
        try {
            // The reply carries 1 or 0 rather than a boolean, under the key "enable" on the
            // "device/remotePush" path.
            boolean enabled = NotificationsUtil.isNotificationEnabled(QuavolixFramework.getContext());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("enable", enabled ? 1 : 0);
            OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(), "device/remotePush", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重要协议
     * 发起网络请求
     */
    @Override
    public void handleRequest(final String orgin_url, final String method, final HashMap<String, String> header, final HashMap<String, Object> body) {
        LogUtils.log(TAG, "handleRequest:");
        // The request and its reply both run on a TaskManager worker; the task is keyed by
        // "request_" plus the current time in milliseconds.
        TaskManager.getInstance().submit(StringUtils.concat("request_", System.currentTimeMillis()), new HttpRunnable() {
            @Override
            public void run() {
                try {
                    // AppHost.resolveUrl may rewrite the page's URL first; the result is split so
                    // Mountain gets scheme plus host as its base and the rest as a relative path.
                    URI uri = URI.create(AppHost.resolveUrl(orgin_url));

                    // Only scheme and host form the base, so any port in the URL is not carried
                    // into the request.
                    String host = uri.getScheme() + "://" + uri.getHost();

                    String url = null;
                    // Worked example: path "/v1/list" and query "page=2" give "/v1/list?page=2",
                    // and the leading slash is stripped below to "v1/list?page=2"; with no path
                    // but a query the result is "?page=2".
                    if (!StringUtils.isEmpty(uri.getPath())) {
                        url = uri.getPath();
                    }
                    if (!StringUtils.isEmpty(uri.getQuery())) {
                        url = (url == null ? "" : url)
                                + "?"
                                + uri.getQuery();
                    }
                    if (StringUtils.startsWith(url, "/")) {
                        url = url.substring(1, url.length());
                    }

                    RequestBuilder mountain = Mountain.create(host, null)
                            .newRequest()
                            .method(method)
                            .path((Object) url);

                    // Copies into fresh maps so null arguments become empty maps and the caller's
                    // maps are never modified by the loops below.
                    Map<String, String> headerMap = new HashMap<>();
                    Map<String, Object> bodyMap = new HashMap<>();
                    if (header != null) {
                        headerMap.putAll(header);
                    }
                    if (body != null) {
                        bodyMap.putAll(body);
                    }

                    // Null header values are sent as empty strings; the content type is taken from
                    // the header whose key matches "content-type" ignoring case, and if several
                    // keys match, the last one met in iteration wins.
                    String contentType = null;
                    if (headerMap != null && headerMap.size() > 0) {
                        Set<Map.Entry<String, String>> set = headerMap.entrySet();
                        for (Map.Entry<String, String> entry : set) {
                            if (entry.getValue() == null) {
                                mountain.addHeader(entry.getKey(), "");
                            } else {
                                mountain.addHeader(entry.getKey(), entry.getValue());
                            }
                            if (StringUtils.equalsIgnoreCase(entry.getKey(), "content-type")) {
                                contentType = entry.getValue();
                            }
                        }
                    }
                    // A content type containing "form" sends the body as individual parameters;
                    // anything else, including no content type at all, serialises the whole body
                    // map as one JSON string.
                    if (StringUtils.contains(contentType, "form")) {
                        if (bodyMap != null && bodyMap.size() > 0) {
                            Set<Map.Entry<String, Object>> set = bodyMap.entrySet();
                            for (Map.Entry<String, Object> entry : set) {
                                Object object = entry.getValue();
                                // Each value keeps its primitive type through the matching
                                // addParam overload; matching uses the exact class, so nested
                                // objects, arrays and other number types fall through to the last
                                // branch.
                                if (object == null) {
                                    mountain.addParam(entry.getKey(), null);
                                } else if (object.getClass() == Integer.class) {
                                    mountain.addParam(entry.getKey(),
                                            ((Integer) object).intValue());
                                } else if (object.getClass() == Long.class) {
                                    mountain.addParam(entry.getKey(),
                                            ((Long) object).longValue());
                                } else if (object.getClass() == Float.class) {
                                    mountain.addParam(entry.getKey(),
                                            ((Float) object).floatValue());
                                } else if (object.getClass() == Boolean.class) {
                                    mountain.addParam(entry.getKey(),
                                            ((Boolean) object).booleanValue());
                                } else if (object.getClass() == String.class) {
                                    mountain.addParam(entry.getKey(),
                                            (String) object);
                                } else if (object.getClass() == Double.class) {
                                    mountain.addParam(entry.getKey(),
                                            ((Double) object).doubleValue());
                                } else {
                                    // An unsupported value type ends the task here: the request is
                                    // not sent and no reply reaches the page, because the catch
                                    // block is not reached.
                                    LogUtils.log(TAG, "不识别的参数");
                                    return;
                                }
                            }
                        }
                    } else {
                        // bodyMap is never null at this point, so a JSON body is always set; an
                        // empty body is sent as "{}".
                        if (bodyMap != null) {
                            mountain.setBody(JSON.toJSONString(bodyMap));
                        }
                    }
                    // Executes synchronously on this worker thread; the raw body string goes to
                    // the page under "request" with no status-code check.
                    HttpResult result = mountain.build().execute();
                    OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(), "request", result.getBodyString());
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        // Any thrown failure, from a malformed URL to a network error, is answered
                        // as a JSON object with a single "error" message on the same "request"
                        // path.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("error", e.getMessage());
                        OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(), "request", jsonObject.toString());
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * 重要协议
     * 系统通知提示
     */
    @Override
    public void handlePushSystem() {
        LogUtils.log(TAG, "handlePushSystem:");
        // Opens the system notification settings, passing the app name string resource; nothing is
        // reported back to the page.
        NotificationsUtil.openNotificationSetting(QuavolixFramework.getContext(), QuavolixFramework.getContext().getString(R.string.app_name));
    }

    /**
     * 重要协议
     */
    @Override
    public void handleCreateQrcode(final String text, final int width, final int height) {
        LogUtils.log(TAG, "handleCreateQrcode:" + text + ",width:" + width + ",height:" + height);
        // ThreadUtil runs onExcute off the main thread and hands its return value to onFinish;
        // that value is the saved file name, or null on any failure.
        ThreadUtil.addTask(QuavolixFramework.getContext(), new ThreadUtil.ITasker() {

            @Override
            public void onFinish(Object result) {
                try {
                    // A null result means the bitmap could not be built or saved; the page then
                    // gets an error message on "qrcode/create".
                    if (result == null) {
                        LogUtils.log(TAG, "二维码路径：null");
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("error", "Create QrCode error in client.");
                        OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(), "qrcode/create", jsonObject.toString());
                    } else {
                        LogUtils.log(TAG, "二维码路径：" + result);
                        // The file is looked up by that name in CacheDisc's cache directory and
                        // uploaded; the page receives the uploaded URL on success or the
                        // uploader's error message on failure, both on "qrcode/create".
                        File outputJpg = new File(CacheDisc.getCacheDir(QuavolixFramework.getContext()),
                                (String) result);
                        UnUploadPicModel model = new UnUploadPicModel();
                        model.setStrFilePathName(outputJpg
                                .getAbsolutePath());
                        model.setStrFileName((String) result);
                        ImageUploader.getInstance().uploadPicWithResult(model, null,
                                null, new ImageUploaderResultListener() {

                                    @Override
                                    public void onSuccess(ImageUploaderResult data) {
                                        try {
                                            String url = data.getUrl();
                                            JSONObject jsonObject = new JSONObject();
                                            jsonObject.put("url", url);
                                            OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(), "qrcode/create", jsonObject.toString());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onFail(ImageUploaderResult data) {
                                        try {
                                            JSONObject jsonObject = new JSONObject();
                                            jsonObject.put("error", data.getErrorMessage());
                                            OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(), "qrcode/create", jsonObject.toString());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // Upload progress is not forwarded to the page.
                                    @Override
                                    public void onProcess(String fixDomain, int index) {

                                    }
                                });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public Object onExcute() {

                try {
                    // The file name is the Base64 form of the QR text, so the same text always
                    // maps to the same file name.
                    Bitmap qrCode = ZXingUtil.createQrCode(text, width, height);
                    String outPutFileName = Utils.base64(text);
                    // saveBitmap's returned flag decides success; a false return or an exception
                    // falls through to null.
                    boolean saveimg = BitmapUtil.saveBitmap(QuavolixFramework.getContext(), qrCode,
                            outPutFileName, 0, Integer.MAX_VALUE);
                    if(saveimg){
                        return outPutFileName;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
    }

    /**
     * 重要协议
     * 获取用户信息
     */
    @Override
    public void handleUserInfoGet() {
        LogUtils.log(TAG, "handleUserInfoGet:");
        if (mContext != null) {
            try {
                // Starts from the common user fields of getUserInfo, then overlays the map
                // returned through ProtocolInterpreter; a key present in both ends with the
                // interpreter's value.
                JSONObject params = getUserInfo(mContext);

                Map<String, Object> map = null;
                // A failure in the interpreter call is caught on its own so the base fields are
                // still sent.
                try {
                    map = ProtocolInterpreter.getDefault().create(IUI.class)
                            .getUserInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (map != null) {
                    for (Map.Entry<String, Object> entry : map.entrySet()) {
                        String key = entry.getKey();
                        Object value = entry.getValue();
                        try {
                            // Each overlay key is put independently, so one value org.json rejects
                            // is skipped without dropping the rest.
                            params.put(key, value);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(),
                        "userInfo/get",
                        params.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 重要协议
     * 获取APP相关信息
     *
     * @param names 需要获取信息的json数组, null 时默认为获取全部
     */
    @Override
    public void handleAppInfoGet(String names) {
        LogUtils.log(TAG, "handleAppInfoGet:");
        try {
            // names is a JSON array of field names; for example ["ua","resolution"] yields only
            // those two keys, unknown names are ignored, and an empty or null names answers with
            // getAllParams instead.
            if (StringUtils.isNotEmpty(names)) {
                JSONArray nameArray = new JSONArray(names);
                int length = nameArray.length();
                JSONObject jsonObject = new JSONObject();
                for (int i = 0; i < length; i++) {
                    String key = nameArray.optString(i);
                    if (key.equals("device_id")) {
                        jsonObject.put("device_id", DeviceUtils.getDeviceId(mContext));
                    }
                    if (key.equals("statinfo")) {
                        jsonObject.put("statinfo", ChannelUtil.getStatInfo(mContext));
                    }
                    if (key.equals("myclient")) {
                        jsonObject.put("myclient", ChannelUtil.getMyClient(mContext));
                    }
                    if (key.equals("ua")) {
                        jsonObject.put("ua", DeviceUtils.getUserAgent(mContext));
                    }
                    if (key.equals("sdkversion")) {
                        jsonObject.put("sdkversion", Build.VERSION.SDK_INT);
                    }
                    if (key.equals("resolution")) {
                        // Resolution is sent as "width,height" from DeviceUtils, e.g. "1080,1920".
                        jsonObject.put("resolution", DeviceUtils.getScreenWidth(mContext) + "," + DeviceUtils.getScreenHeight(mContext));
                    }
                    if (key.equals("themeid")) {
                        // themeid is always 0; it, auth and v_auth are only returned when named
                        // explicitly, because getAllParams leaves these three out.
                        jsonObject.put("themeid", 0);
                    }
                    if (key.equals("auth")) {
                        jsonObject.put("auth", FrameworkDocker.getInstance().getRealToken());
                    }
                    if (key.equals("v_auth")) {
                        jsonObject.put("v_auth", FrameworkDocker.getInstance().getVirtualToken());
                    }
                }
                OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(), "/appInfo/get", jsonObject.toString());
            } else {
                OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(), "/appInfo/get", getAllParams().toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A names string that is not a valid JSON array falls back to the full parameter set
            // rather than an error reply.
            OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(), "/appInfo/get", getAllParams().toString());
        }
    }

    /**
     * 重要协议
     * 通知悠币签到
     */
    @Override
    public void handleUserInfoYouBiSigned() {
        LogUtils.log(TAG, "handleUserInfoYouBiSigned:");
        // Both coin handlers post the same WebViewEvent(6), so subscribers cannot tell a sign-in
        // from a refresh.
        EventBus.getDefault().post(
                new WebViewEvent(6));
    }

    /**
     * 重要协议
     * 通知悠币刷新
     */
    @Override
    public void handleUserInfoYouBiRefresh() {
        LogUtils.log(TAG, "handleUserInfoYouBiRefresh:");
        EventBus.getDefault().post(
                new WebViewEvent(6));
    }

    /**
     * 重要协议
     * 刷新试用
     *
     * @param deviceId
     */
    @Override
    public void handleShiyongRefresh(int deviceId) {
        LogUtils.log(TAG, "handleShiyongRefresh:" + deviceId);
        // The argument is passed through unchanged in a RefreshTryoutEvent to EventBus
        // subscribers.
        EventBus.getDefault().post(new RefreshTryoutEvent(deviceId));
    }

    /**
     * Takes the "params" object of the call, reserialises it and Base64-encodes it for storage;
     * returns null when js is empty, has no "params" object or cannot be parsed.
     */
    private String getMapSetString(String js) {
        try {
            if (!StringUtils.isEmpty(js)) {
                JSONObject jsondata = new JSONObject(js);
                JSONObject paramsData = jsondata.optJSONObject("params");
                if (paramsData != null) {
                    String resultStr = paramsData.toString();
                    // Base64 output contains no ';', which lets handleMapSet join entries with ';'
                    // and handleMapGet split them again.
                    byte[] base64Bytes = Base64Str.encode(resultStr.getBytes());
                    return new String(base64Bytes);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Name of the cache holding the map entries; handleMapSet and handleMapGet both read and write
     * the single key "map_set_cache" inside it.
     */
    private static final String FILE_MAP_SET = "map_set";

    /**
     * 重要协议
     *
     * @param js 缓存数据
     */
    @Override
    public void handleMapSet(String js) {
        LogUtils.log(TAG, "handleMapSet:" + js);
        String result = getMapSetString(js);
        // A null entry, meaning no usable params, leaves the cache untouched.
        if (result != null) {
            AbstractQuavolixCache cache = QuavolixCacheLoader.getInstance().getCache(
                    FILE_MAP_SET);
            String cacheStr = cache.getString(
                    "map_set_cache",
                    "");
            StringBuilder builder = new StringBuilder();
            if (!StringUtils.isEmpty(cacheStr)) {
                // Entries are kept as a ';'-joined list of Base64 strings. Only a cache holding
                // exactly this one entry is left unchanged; otherwise the entry is appended, so
                // storing A, then B, then A gives "A;B;A".
                if (cacheStr.equals(result)) {
                    return;
                } else {
                    builder.append(cacheStr).append(";").append(result);
                }
            } else {
                builder.append(result);
            }
            cache.put(
                    "map_set_cache",
                    builder.toString());
            // The cache is saved after every accepted entry, not batched.
            cache.save();
        }
    }

    /**
     * 重要协议
     *
     * @param js 获取缓存
     */
    @Override
    public void handleMapGet(String js) {
        try {
            LogUtils.log(TAG, "handleMapGet:" + js);
            // Rebuilds one key-value map by decoding every stored entry in order, so a key stored
            // more than once resolves to its latest value.
            HashMap<String, Object> map = new HashMap<String, Object>();
            AbstractQuavolixCache cache = QuavolixCacheLoader.getInstance()
                    .getCache(FILE_MAP_SET);
            String cacheStr = cache.getString("map_set_cache", "");
            if (!StringUtils.isEmpty(cacheStr)) {
                String[] array = cacheStr.split(";");
                if (array != null && array.length > 0) {
                    for (String info : array) {
                        String cacheInfo = new String(Base64Str.decode(info.getBytes()));
                        JSONObject jsonObject = new JSONObject(cacheInfo);
                        Iterator<String> iterator = jsonObject.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            map.put(key, jsonObject.get(key));
                        }
                    }
                }
            }
            JSONObject data = new JSONObject();
            // The call's "params.keys" is a JSON array string selecting keys; a js without a
            // "params" object throws here, and the catch leaves the call unanswered.
            JSONObject jsondata = new JSONObject(js);
            JSONObject paramsData = jsondata.optJSONObject("params");
            String keysStr = paramsData.optString("keys");
            if (!StringUtils.isBlank(keysStr)) {
                JSONArray array = new JSONArray(keysStr);
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    String key = array.optString(i);
                    // A key with no stored value maps to null, which org.json's put treats as a
                    // removal, so that key is absent from the reply.
                    data.put(key, map.get(key));
                }
            } else {
                // Without a key list, the whole merged map is returned.
                data = new JSONObject(map);
            }
            OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(), "/map/get", data.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleMobClick(String eventId, String attributes) {
        try {
            LogUtils.log(TAG, "handleMobClick:" + eventId + "==>attributes:" + attributes);
            // Empty attributes send the bare event; otherwise attributes must be a JSON object
            // string, parsed by fastjson into a map, and a parse failure is caught so no event is
            // sent.
            if (TextUtils.isEmpty(attributes)) {
                AnalysisClickAgent.onEvent(mContext, eventId);
            } else {
                Map<String, String> attributesMap = (Map<String, String>) JSON.parse(attributes);
                AnalysisClickAgent.onEventWithAttributes(mContext, eventId, attributesMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重要协议
     *
     * @param type
     * @param title
     * @param content
     * @param image_url
     * @param url
     * @param mediaType
     */
    @Override
    public void handleShareDo(int type, String title, String content, String image_url, String url, int mediaType, String location, boolean noStatusBar,
    						  int showDynamic, String uri, String minProgramUserName, String minProgramPath, int showCopyLinks) {
        try {
            LogUtils.log(TAG, "handleShareDo:");
            // Copies every share argument into a WebViewDO; type is stored as text, and the two
            // int flags become true only when exactly 1.
            WebViewDO wvdo = new WebViewDO();
            wvdo.setType(type + "");
            wvdo.setTitle(title);
            wvdo.setNoStatusBar(noStatusBar);
            wvdo.setContent(content);
            wvdo.setImage_url(image_url);
            wvdo.setUrl(url);
            wvdo.setLocation(location);
            wvdo.setMediaType(mediaType);
            //拦截发动态参数设置
            wvdo.setShowDynamic(showDynamic == 1);
            wvdo.setUri(uri);
            // 拦截是否展示复制链接
            wvdo.showCopylinks(showCopyLinks == 1);
            try {
                // If the title bar's divider view is visible, the share data is marked white; a
                // missing title bar or divider leaves the flag unset.
                RelativeLayout titleBarView = ProtocolUIManager.getInstance().getTopTitleBar();
                if (titleBarView != null) {
                    View line = titleBarView.findViewById(R.id.line);
                    if (line != null && line.getVisibility() == View.VISIBLE) {
                        wvdo.setWhite(true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            wvdo.setMinProgramPath(minProgramPath);
            wvdo.setMinProgramUserName(minProgramUserName);

            // 分享协议拦截器
            if (null != ProtocolInteceptor.getShareInterceptorList()) {
                for (ProtocolInteceptor.ProtocolShareInteceptor inteceptor : ProtocolInteceptor.getShareInterceptorList()) {
                    WebViewDO temp = inteceptor.beforeShare(wvdo);
                    if (null != temp) {
                        wvdo = temp;
                    }
                }
            }

			// The current page URL is set after the interceptors have run, so they neither see nor
			// change it.
			if (getWebView() != null) {
				wvdo.setCurrentWebViewUrl(getWebView().getUrl());
			}


            // The branch uses the original type, content and url arguments, not the WebViewDO
            // after interceptors, so an interceptor cannot change which branch runs.
            switch (type) {
                case 0:// 微信好友
                case 1:// 微信朋友圈
                case 2:// 微信收藏
                case 3:// qq空间
                case 4:// qq群
                case 5:// uri跳转
                case 6:// 新浪微博
                {
                    // Types 0 to 6 all open the same share Activity through an implicit action
                    // restricted to this app's package, passing the WebViewDO as "share_data";
                    // NEW_TASK lets it start from a non-Activity context.
                    Intent intent = new Intent();
                    intent.setPackage(mContext.getPackageName());
                    intent.setAction("com.oblatia.framework.share.SHOW_TRANSCULT_SHARE_ACTIVITY");
                    intent.putExtra("share_data", wvdo);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
                break;
                case 7:// 复制链接
                    // Type 7 copies url to the clipboard only when content is non-null and url is
                    // non-blank; on success the page receives the user info on "share/do" and a
                    // copied toast is shown. Other types do nothing.
                    if (content != null && !StringUtils.isBlank(url)) {
                        if (StringUtils.copyToClipboard(mContext, url)) {
                            OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(), "share/do", getUserInfo(mContext).toString());
                            ToastUtils.showRes(mContext, R.string.copy_already);
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleOnShared() {
        // Posts WebViewEvent(17) on the EventBus with no share details attached.
        EventBus.getDefault().post(new WebViewEvent(17));
    }

    /**
     * 1 while a payment started on PayController channel 2 awaits its result, reset to 0 in the
     * callback; handleisPaying reports it for pay_type 1.
     */
    private int isWechatPaying;
    /**
     * Same role for PayController channel 1; handleisPaying reports it for pay_type 2.
     */
    private int isZfbPaying = 0;

    /**
     * 重要协议
     * 查询当前是否正在支付
     */
    @Override
    public void handleisPaying(int pay_type) {
        try {
            // Any pay_type other than 1 or 2 reports 0.
            int isPaying = 0;
            if (pay_type == 1) {
                isPaying = isWechatPaying;
            } else if (pay_type == 2) {
                isPaying = isZfbPaying;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("isPaying", isPaying);
            OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(), "/oblatia/isPaying", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重要协议
     * 使用meiyou支付接口
     */
    @Override
    public void handleOblatiaPay(int pay_type, String order_info) {
        try {
            // Both flags are cleared first, so a new payment request drops the state of any
            // earlier one still pending.
            isWechatPaying = 0;
            isZfbPaying = 0;
            LogUtils.log(TAG, "handleOblatiaPay:");
            Activity fragmentActivity = getActivity();
            // pay_type 2 sends order_info as both order_info and html to PayController channel 1;
            // pay_type 1 parses order_info as JSON into the model for channel 2; other values do
            // nothing.
            if (pay_type == 2) { // order_info是h5字符串
                SubmitOrderModel submitOrderModel = new SubmitOrderModel();
                submitOrderModel.order_info = order_info;
                submitOrderModel.html = order_info;
                // Without a current Activity no payment starts, the flag stays 0 and the page gets
                // no reply.
                if (fragmentActivity != null) {
                    isZfbPaying = 1;
                    PayController.getInstance().pay(fragmentActivity,
                            1, submitOrderModel,
                            new OnPayListener() {
                                @Override
                                public void onResult(final SubmitOrderModel model) {
                                    isZfbPaying = 0;
                                    // This result is posted to the main looper before replying,
                                    // while the pay_type 1 result below replies directly on
                                    // whichever thread calls onResult.
                                    Handler handler = new Handler(Looper.getMainLooper());
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            HashMap<String, Object> map = new HashMap<String, Object>();
                                            // A null model gives errorCode -1; otherwise errorCode
                                            // carries out_trade_no and errorMsg is empty when it
                                            // is 0, so out_trade_no 0 with pay_result "ok" gives
                                            // errorCode 0, errorMsg "" and result "ok".
                                            if (model == null) {
                                                map.put("errorCode", -1);
                                                map.put("errorMsg", "");
                                                map.put("result", "");
                                            } else {
                                                map.put("errorCode", model.out_trade_no);
                                                map.put("errorMsg", model.out_trade_no == 0 ? "" : model.pay_result);
                                                map.put("result", model.pay_result);
                                            }
                                            OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(), "/oblatia/pay", JSON.toJSONString(map));
                                        }
                                    });
                                }
                            });
                }
            } else if (pay_type == 1) { // order_info是json字符串
                // A malformed order_info throws here; the exception is caught at the end and no
                // reply is sent.
                JSONObject jsonObject = new JSONObject(order_info);
                SubmitOrderModel submitOrderModel = new SubmitOrderModel(jsonObject);
                if (fragmentActivity != null) {
                    isWechatPaying = 1;
                    PayController
                            .getInstance()
                            .pay(fragmentActivity, 2,
                                    submitOrderModel, new OnPayListener() {
                                        @Override
                                        public void onResult(
                                                SubmitOrderModel model) {
                                            isWechatPaying = 0;
                                            HashMap<String, Object> map = new HashMap<String, Object>();
                                            if (model == null) {
                                                map.put("errorCode", -1);
                                                map.put("errorMsg", "");
                                                map.put("result", "");
                                            } else {
                                                map.put("errorCode", model.out_trade_no);
                                                map.put("errorMsg", model.out_trade_no == 0 ? "" : model.pay_result);
                                                map.put("result", model.pay_result);
                                            }
                                            OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(), "/oblatia/pay", JSON.toJSONString(map));
                                        }

                                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重要协议
     * 使用meiyou支付接口
     */
    @Override
    public void handlePay(int pay_type, String order_info, String html, String order_info_wxh5) {
        try {
            // Same flag reset as handleOblatiaPay.
            isWechatPaying = 0;
            isZfbPaying = 0;
            LogUtils.log(TAG, "handlePay:");
            Activity fragmentActivity = getActivity();
            // Here pay_type 1 sends order_info and html separately to channel 1, and any other
            // value parses order_info_wxh5 as JSON for channel 2; the page is answered on
            // PATH_PAY_GO_BACK with "1" or "0" respectively, never with the payment result itself.
            if (pay_type == 1) { // order_info是h5字符串
                SubmitOrderModel submitOrderModel = new SubmitOrderModel();
                submitOrderModel.order_info = order_info;
                submitOrderModel.html = html;
                if (fragmentActivity != null) {
                    isZfbPaying = 1;
                    PayController.getInstance().pay(fragmentActivity,
                            1, submitOrderModel,
                            new OnPayListener() {
                                @Override
                                public void onResult(SubmitOrderModel model) {
                                    isZfbPaying = 0;
                                    // The reply is posted to the web view's queue; if getWebView
                                    // returns null when the callback fires, nothing is sent.
                                    if (getWebView() != null) {
                                        getWebView().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(), PATH_PAY_GO_BACK, "1");
                                            }
                                        });
                                    }
                                }
                            });
                }
            } else {
                JSONObject jsonObject = new JSONObject(order_info_wxh5);
                SubmitOrderModel submitOrderModel = new SubmitOrderModel(jsonObject);
                if (fragmentActivity != null) {
                    isWechatPaying = 1;
                    PayController
                            .getInstance()
                            .pay(fragmentActivity, 2,
                                    submitOrderModel, new OnPayListener() {
                                        @Override
                                        public void onResult(
                                                SubmitOrderModel model) {
                                            isWechatPaying = 0;
                                            if (getWebView() != null) {
                                                getWebView().post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(), PATH_PAY_GO_BACK, "0");
                                                    }
                                                });
                                            }
                                        }
                                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void handlePayInstallAlipay() {
        try {
            LogUtils.log(TAG, "handlePayInstallAlipay:");
            // Replies "1" if the named package is installed and "0" if not, posted to the web
            // view's queue; without a web view the page gets no answer.
            if (DeviceUtils.isAppInstalled(mContext, "com.eg.android.AlipayGphone")) {
                if (getWebView() != null) {
                    getWebView().post(new Runnable() {
                        @Override
                        public void run() {
                            OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(), "/pay/install/alipay", "1");
                        }
                    });

                }
            } else {
                if (getWebView() != null) {
                    getWebView().post(new Runnable() {
                        @Override
                        public void run() {
                            OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(), "/pay/install/alipay", "0");
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handlePayInstallWechat() {
        try {
            LogUtils.log(TAG, "handlePayInstallWechat:");
            // Same check and reply pattern as handlePayInstallAlipay, for another package and on
            // its own install path.
            if (DeviceUtils.isAppInstalled(mContext, "com.tencent.mm")) {
                if (getWebView() != null) {
                    getWebView().post(new Runnable() {
                        @Override
                        public void run() {
                            OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(), "/pay/install/wechat", "1");
                        }
                    });
                }
            } else {
                if (getWebView() != null) {
                    getWebView().post(new Runnable() {
                        @Override
                        public void run() {
                            OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(), "/pay/install/wechat", "0");
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleMaskViewAlpha(double alpha) {
        LogUtils.log(TAG, "handleMaskViewAlpha:");
        // The page sends alpha from 0 to 1, scaled here to the 0 to 255 drawable range; for
        // example 0.5 becomes 127.5 and is truncated to 127.
        alpha = 255 * alpha;
        if (getWebView() != null) {
            // Setting a colour first gives the web view a background drawable, which the next line
            // needs to apply the alpha to.
            getWebView().setBackgroundColor(Color.TRANSPARENT);
            getWebView().getBackground().setAlpha((int) alpha);
        }
    }

    @Override
    public void handleTemplateCacheHtml() {
        LogUtils.log(TAG, "handleTemplateCacheHtml:");
        try {
            if (getWebView() != null) {
                // Asks the web view's module to save its current HTML; failures are only printed.
                getWebView().getWebModule().saveHtml(getWebView());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleTopbarLeftBtn() {

    }

    @Override
    public void handleTopbarMoreLeftBtn() {

    }

    /**
     * Looks up the right text view by the web layout's id first and the base layout's id second,
     * so either title bar layout works; returns null if neither id exists.
     */
    private TextView getTvRight(RelativeLayout titleBarView) {
        if (titleBarView == null) {
            return null;
        }
        TextView tvRight = ((TextView) titleBarView.findViewById(R.id.web_tv_right));
        if (tvRight == null) {
            tvRight = ((TextView) titleBarView.findViewById(R.id.baselayout_tv_right_yunqi));
        }
        return tvRight;
    }

    /**
     * Same two-id lookup for the right image view.
     */
    private ImageView getIvRight(RelativeLayout titleBarView) {
        if (titleBarView == null) {
            return null;
        }
        ImageView ivRight = ((ImageView) titleBarView.findViewById(R.id.web_iv_right));
        if (ivRight == null) {
            ivRight = ((ImageView) titleBarView.findViewById(R.id.baselayout_iv_right));
        }
        return ivRight;
    }

    /**
     * Same two-id lookup for the title text view.
     */
    private TextView getTvTitle(RelativeLayout titleBarView) {
        if (titleBarView == null) {
            return null;
        }
        TextView tvTitle = ((TextView) titleBarView.findViewById(R.id.web_tv_title));
        if (tvTitle == null) {
            tvTitle = ((TextView) titleBarView.findViewById(R.id.baselayout_tv_title));
        }
        return tvTitle;
    }

    /**
     * Toggle state of the right text button, shared by every click listener this class installs;
     * it is reset to false each time handleTopbarRightButton configures a title bar.
     */
    boolean hasSelectd = false;

    /**
     * 重要协议
     * 显示右上角按钮
     *
     * @param imageUrl 图标， title 标题，selectedTitle 选中后的标题， callback 点击回调
     */
    @Override
    public void handleTopbarRightButton(final String imageUrl, final String title, final String selectedTitle, String callback) {
        LogUtils.log(TAG, "handleTopbarRightButton:");
        // A blank callback falls back to "topbar/rightButton" as the listener path for clicks.
        final String jsFun = StringUtils.isEmpty(callback) ? "topbar/rightButton" : callback;
        RelativeLayout titleBarView = ProtocolUIManager.getInstance().getTopTitleBar();
        if (null != titleBarView) {
            hasSelectd = false;
            try {
                // Before-interceptors get the current views and all raw arguments before anything
                // changes; their failures are printed and do not stop the setup.
                List<ProtocolInteceptor.ProtocolRightBtnInterceptor> list = ProtocolInteceptor.getRightBtnInterceptors();
                if (null != list && list.size() > 0) {
                    TextView tvRight = getTvRight(titleBarView);
                    ImageView ivRight = getIvRight(titleBarView);
                    for (ProtocolInteceptor.ProtocolRightBtnInterceptor interceptor : list) {
                        interceptor.before(tvRight,ivRight,imageUrl,title,selectedTitle,jsFun);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            final TextView tvRight = getTvRight(titleBarView);
            if (tvRight != null) {
                // The text button is used only when imageUrl is blank; it then shows title, and a
                // blank title leaves it visible but without a click listener. A non-blank imageUrl
                // hides the text button.
                if (StringUtils.isBlank(imageUrl)) {
                    tvRight.setText(title);
                    tvRight.setVisibility(View.VISIBLE);
                    if (!StringUtils.isBlank(title)) {
                        tvRight.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Worked toggle: hasSelectd starts false, so the first click shows
                                // selectedTitle and reports selected 1, then flips to true; the
                                // second click restores title and reports selected 0.
                                handleClickTitleBarView(hasSelectd, title, selectedTitle, jsFun, tvRight);
                                hasSelectd = !hasSelectd;
                            }
                        });
                        try {
                            List<ProtocolInteceptor.ProtocolRightBtnInterceptor> list = ProtocolInteceptor.getRightBtnInterceptors();
                            if (null != list && list.size() > 0) {
                                ImageView ivRight = getIvRight(titleBarView);
                                for (ProtocolInteceptor.ProtocolRightBtnInterceptor interceptor : list) {
                                    // After-interceptors run only once a click listener has been
                                    // installed.
                                    interceptor.aftrer(tvRight, ivRight);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        tvRight.setOnClickListener(null);
                    }
                } else {
                    tvRight.setVisibility(View.GONE);
                }
            }
            final ImageView ivRight = getIvRight(titleBarView);
            if (ivRight != null) {
                // The image button is hidden first and stays hidden for Activities whose class
                // name contains "SynchroActivity", for contexts on ProtocolUIManager's ignore
                // list, and when imageUrl is blank.
                ivRight.setVisibility(View.GONE);
                if (ivRight.getContext() instanceof Activity && ((Activity) ivRight.getContext()).getClass().getSimpleName().contains("SynchroActivity")) {
                } else if (ProtocolUIManager.getInstance().isInIgnoreTitleBarList(ivRight.getContext())) {
                } else if (!StringUtils.isBlank(imageUrl)) {
                    ImageLoadParams imageLoadParams = new ImageLoadParams();
                    // The image loads asynchronously; the button becomes visible and clickable
                    // only when a bitmap arrives, and a failed load leaves it hidden.
                    ImageLoader.getInstance().load(mContext, imageUrl, imageLoadParams, new AbstractImageLoader.onCallBack() {

                        @Override
                        public void onSuccess(ImageView imageView, Bitmap bitmap, String url, Object... objects) {
                            if (bitmap != null) {
                                ivRight.setImageBitmap(bitmap);
                                ivRight.setVisibility(View.VISIBLE);
                                ivRight.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // Image clicks carry no selection state and send an empty
                                        // JSON object.
                                        handleClickTitleBarRightView(jsFun);
                                    }
                                });
                                try {
                                    List<ProtocolInteceptor.ProtocolRightBtnInterceptor> list = ProtocolInteceptor.getRightBtnInterceptors();
                                    if (null != list && list.size() > 0) {
                                        for (ProtocolInteceptor.ProtocolRightBtnInterceptor interceptor : list) {
                                            interceptor.aftrer(tvRight, ivRight);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFail(String url, Object... objects) {

                        }

                        @Override
                        public void onProgress(int url, int objects) {

                        }

                        @Override
                        public void onExtend(Object... arg2) {

                        }
                    });
                }
            }
        }
    }

    @Override
    public void handleTopbarRightButtonList() {
    }

    /**
     * 重要协议
     * 设置标题
     */
    @Override
    public void handleTopbarTitle(String title) {
        try {
            LogUtils.log(TAG, "handleTopbarTitle:" + title);
            // Uses the base class's getTitleBar, not the top title bar from ProtocolUIManager.
            if (getTitleBar() != null) {
                TextView tvTitle = getTvTitle(getTitleBar());
                if (tvTitle != null) {
                    tvTitle.setText(title);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重要协议
     * 关闭整屏刷新
     */
    @Override
    public void handlePullRefreshClose() {
        try {
            LogUtils.log(TAG, "handlePullRefreshClose:");
            // Turns pull-to-refresh off on the top pull-to-refresh view, if there is one;
            // handlePullRefreshOpen turns it back on.
            if (ProtocolUIManager.getInstance().getTopPullToRefreshView() != null) {
                ProtocolUIManager.getInstance().getTopPullToRefreshView().setPullToRefreshEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重要协议
     * 开启整屏刷新
     */
    @Override
    public void handlePullRefreshOpen() {
        try {
            LogUtils.log(TAG, "handlePullRefreshOpen:");
            if (ProtocolUIManager.getInstance().getTopPullToRefreshView() != null) {
                ProtocolUIManager.getInstance().getTopPullToRefreshView().setPullToRefreshEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重要协议
     * 我的收藏
     */
    @Override
    public void handleMyFavor(String url) {
        LogUtils.log(TAG, "handleMyFavor:");
        if (!StringUtils.isEmpty(url)) {
            // Opens the URL with a fixed title instead of the page's own title; an empty URL does
            // nothing.
            WebViewParams params = WebViewParams.newBuilder().withUrl(url).withTitle("我的收藏").withUseWebTitle(false).withIgnoreNight(true).withRefresh
                    (false).withShowTitleBar(true).build();
            // The application context is used to start the Activity.
            WebViewActivity.enterActivity(mContext.getApplicationContext(), params);
        }
    }

    @Override
    public void handleShareShowTopRightButton() {
        LogUtils.log(TAG, "handleShareShowTopRightButton:");
        if (getTitleBar() != null) {
            TextView tvRight = getTvRight(getTitleBar());
            if (tvRight != null) {
                // Shows the right text button again after handleShareHideTopRightButton.
                tvRight.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void handleShareHideTopRightButton() {
        LogUtils.log(TAG, "handleShareHideTopRightButton:");
        if (getTitleBar() != null) {
            TextView tvRight = getTvRight(getTitleBar());
            if (tvRight != null) {
                // INVISIBLE keeps the button's space in the title bar, so hiding and showing it
                // does not move the other views.
                tvRight.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 重要协议
     * 发现
     */
    @Override
    public void handleCirclesFind() {
        try {
            LogUtils.log(TAG, "handleCirclesFind:");
            JSONObject params = new JSONObject();
            params.put("community_category_tab", "1");
            // The target Activity is loaded by class name at run time; if the class is absent the
            // exception is caught and nothing opens.
            Class<?> activityClass = Class
                    .forName("com.velmefen.seeyou.ui.activity.main.SeeyouActivity");
            Intent intent = new Intent(mContext, activityClass);
            // The path and JSON parameter ride as extras for the target Activity to read; here the
            // tab parameter is "1".
            intent.putExtra("uri-call-path", "/circles");
            intent.putExtra("uri-call-param", params.toString());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重要协议
     * 悠币记录
     */
    @Override
    public void handleYoubiRecord() {
        try {
            LogUtils.log(TAG, "handleYoubiRecord:");
            // Record, exchange and task open the same Activity by class name and differ only in
            // isFromMsgType: 1 here, 2 for exchange and 0 for task.
            Class<?> activityClass = Class
                    .forName("com.oblatia.pregnancy.ui.my.ucoin.UCoinDetailActivity");
            Intent intent = new Intent(mContext, activityClass);
            intent.putExtra("isFromMsgType", 1);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重要协议
     * 悠币兑换
     */
    @Override
    public void handleYoubiExchange() {
        try {
            LogUtils.log(TAG, "handleYoubiExchange:");
            Class<?> activityClass = Class
                    .forName("com.oblatia.pregnancy.ui.my.ucoin.UCoinDetailActivity");
            Intent intent = new Intent(mContext, activityClass);
            intent.putExtra("isFromMsgType", 2);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重要协议
     * 悠币任务
     */
    @Override
    public void handleYoubiTask() {
        try {
            LogUtils.log(TAG, "handleYoubiTask:");
            Class<?> activityClass = Class
                    .forName("com.oblatia.pregnancy.ui.my.ucoin.UCoinDetailActivity");
            Intent intent = new Intent(mContext, activityClass);
            intent.putExtra("isFromMsgType", 0);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重要协议
     * 生美评论打开
     */
    @Override
    public void handleNewsCommentOpen(int news_id) {
        try {
            LogUtils.log(TAG, "handleNewsCommentOpen:");
            // Only positive ids post WebViewEvent(18) with the id as text; 0 or negative ids are
            // ignored.
            if (news_id > 0) {
                EventBus.getDefault().post(new WebViewEvent(18, "" + news_id, ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重要协议
     * 用户生日
     */
    @Override
    public void handleUserBirthday(String birthday) {
        try {
            LogUtils.log(TAG, "handleUserBirthday:");
            // Blank birthdays are dropped; any other string is passed unchanged in the event.
            if (!StringUtils.isBlank(birthday)) {
                EventBus.getDefault().post(new WebViewBirthdayEvent(birthday));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleAlbumSelector(int count, String js) {
        try {
            LogUtils.log(TAG, "handleAlbumSelector:");
            // The chooser answers the page on "/album/selector" and limits the selection to count;
            // the raw js is handed on for it to read.
            PhotoChooseController photoChooseController = new PhotoChooseController(getCurrentActivity(), getWebView(), "/album/selector", count);
            photoChooseController.handleChooseImage(js);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重要协议
     * 显示大图浏览
     * type 1生美图浏览，type 0 普通图片
     */
    @Override
    public void handleGallery(int type, String js) {
        try {
            // js must be a JSON array of image URLs, each read with optString; a parse failure
            // shows nothing.
            JSONArray array = new JSONArray(js);
            LogUtils.log(TAG, "handleGallery:");
            ArrayList<String> arrayList = new ArrayList<String>();
            int length = array.length();
            for (int i = 0; i < length; i++) {
                arrayList.add(array.optString(i));
            }
            PhotoPreviewController photoChooseController = new PhotoPreviewController(mContext, type, arrayList);
            photoChooseController.handle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleDoor(String action) {
        try {
            LogUtils.log(TAG, "handleDoor:");
            // Whatever DoorHelper returns for the action is sent unchanged to "/door".
            String data = DoorHelper.getDoorValue(mContext, action);
            OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(), "/door", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重要协议
     * GA统计相关埋点
     */
    @Override
    public void handleGA(String js, HashMap<String, Object> map) {
        try {
            LogUtils.log(TAG, "handleGA.");
            // Passes the raw js and the parsed map on to GaController.
            GaController.getInstance(mContext).reportEvent(js, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重要协议
     * 网络状态改变
     */
    @Override
    public void handleRegisterNetworkChange() {
        try {
            LogUtils.log(TAG, "handleRegisterNetworkChange:");
            // Sends one network snapshot from a background task to the "/register/networkchange"
            // listener; nothing here watches for later changes, so each call yields one message.
            ThreadUtil.addTask(QuavolixFramework.getContext(), new ThreadUtil.ITasker() {

                @Override
                public void onFinish(Object arg0) {
                }

                @Override
                public Object onExcute() {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    // See getStatusByNet for the state values; enable is 1 when a network is
                    // available.
                    int state = getStatusByNet(mContext);
                    int enable = getEnableByNet(mContext);
                    map.put("state", state);
                    map.put("enable", enable);
                    OblaTiaJSBridgeUtil.getInstance().dispatchListener(getWebView(), "/register/networkchange", JSON.toJSONString(map));

                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 重要协议
     * 获取当前网络状态
     */
    @Override
    public void handleDeviceNetwork() {
        try {
            LogUtils.log(TAG, "handleDeviceNetwork:");
            HashMap<String, Object> map = new HashMap<String, Object>();
            // Same state and enable payload, computed on the calling thread and sent as the answer
            // to "/device/network".
            int state = getStatusByNet(mContext);
            int enable = getEnableByNet(mContext);
            map.put("state", state);
            map.put("enable", enable);
            OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(), "/device/network", JSON.toJSONString(map));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleFollowStatusChanged(int user_id, int status, com.alibaba.fastjson.JSONObject relation) {
        try {
            LogUtils.log(TAG, "handleFollowStatusChanged:");
            String extra = null;
            // relation is passed on as its JSON text in the event's extra, or null when absent.
            if (relation != null) {// 预留扩展字段
                extra = relation.toString();
            }
            // Status 1 or 4 posts a type-0 follow event and every other status a type-1 event; for
            // example status 2 gives type 1.
            if (status == 1 || status == 4) {
                EventBus.getDefault().post(new MyhFollowEvent(0, user_id, true, extra, false));
            } else {
                EventBus.getDefault().post(new MyhFollowEvent(1, user_id, true, extra, false));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重要协议
     * 保存图片
     */
    @Override
    public void handleAlbumSave(final String images) {
        try {
            // Both camera and external-storage write permissions are requested before any image is
            // saved.
            String[] mPermissionList = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
            PermissionsManager.getInstance().requestPermissions(mContext, mPermissionList, new PermissionsResultAction() {
                @Override
                public void onGranted() {
                    try {
                        JSONArray array = new JSONArray(images);
                        LogUtils.log(TAG, "handleAlbumSave:");
                        // Each URL goes to saveImage, which only starts a download; success 1 is
                        // reported once all downloads are queued, not when they finish.
                        for (int i = 0; i < array.length(); i++) {
                            String imageUrl = array.optString(i);
                            saveImage(imageUrl);
                        }
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("success", 1);
                        map.put("error", 0);
                        OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(), "album/save", JSON.toJSONString(map));

                    } catch (Exception e) {
                        // Error 3 covers an images string that is not a JSON array or a failure
                        // while queuing.
                        e.printStackTrace();
                        ToastUtils.show(mContext, "保存图片失败");
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("success", 0);
                        map.put("error", 3);
                        OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(), "album/save", JSON.toJSONString(map));
                    }
                }

                @Override
                public void onDenied(String permission) {

                    // Error 2 means a permission was refused; the refused permission's name is not
                    // sent to the page.
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("success", 0);
                    map.put("error", 2);
                    OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(), "album/save", JSON.toJSONString(map));
                }
            });

        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    public boolean hasPermission(String permission) {
        boolean hasPermission = true;
        try {
            // Below Android M runtime permissions do not exist, so the result is true there
            // whatever the manager says; an exception gives false.
            hasPermission = PermissionsManager.getInstance().hasPermission(mContext, permission) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
        } catch (Exception e) {
            e.printStackTrace();
            hasPermission = false;

        }
        return hasPermission;
    }

    /**
     * 保存图片到本地
     * @param imageUrl 图片地址
     */
    private void saveImage(final String imageUrl) {
        // Images go into the Pictures folder of primary external storage, created on demand.
        File uri = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        if (!uri.exists()) {
            uri.mkdirs();
        }
        // Each finished download is passed to PhotoController.scanFile so the gallery picks it up;
        // no failure callback is given here.
        DLManager.getInstance(mContext).download(imageUrl, null, uri.getAbsolutePath(), true, new DLTaskListener() {

            @Override
            public void onFinish(File file) {
                PhotoController.scanFile(mContext, file);

            }
        });

    }

    /**
     * 重要协议
     * 设置右滑手势
     *
     * @param mode
     */
    @Override
    public void handlePopGesture(int mode) {
        try {
            LogUtils.log(TAG, "handlePopGesture:");
            // Only a FrameworkActivity supports swipe-back; mode 0 disables it, mode 1 enables it
            // and any other mode changes nothing.
            if (getCurrentActivity() instanceof FrameworkActivity) {
                FrameworkActivity frameworkActivity = (FrameworkActivity) getCurrentActivity();
                if (mode == 0) {
                    frameworkActivity.setSwipeBackEnable(false);
                } else if (mode == 1) {
                    frameworkActivity.setSwipeBackEnable(true);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重要协议
     * 视频播放界面上右上角按钮显示
     */
    @Override
    public void handleShowRightTopLayer() {
        try {

            LogUtils.log(TAG, "handleShowRightTopLayer:");
            // Delegates to WebViewController with the current Activity and web view; hiding needs
            // neither.
            WebViewController.getInstance().handleShowRightTopLayer(getCurrentActivity(), getWebView());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重要协议
     * 视频播放界面上右上角按钮隐藏
     */
    @Override
    public void handleHideRightTopLayer() {
        try {

            LogUtils.log(TAG, "handleHideRightTopLayer:");
            WebViewController.getInstance().handleHideRightTopLayer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleMineHospital() {
        // Delegates to the IUI instance from ProtocolInterpreter; exceptions are not caught here.
        ProtocolInterpreter.getDefault().create(IUI.class).jumpToSetHospital();
    }

    /**
     * Builds the user JSON used by handleUserInfoGet and the copy-link reply of handleShareDo;
     * optional fields are left out when blank or zero, and a failing put ends the building early,
     * keeping what was already set.
     */
    public JSONObject getUserInfo(Context mContext) {
        JSONObject data = new JSONObject();
        try {
            BizHelper docker = BizHelper.getInstance();
            data.put("userid", (int) FrameworkDocker.getInstance().getUserId());
            // userid comes from getUserId cast to int, while hasLogin is true only when
            // getRealUserId is above 0.
            data.put("hasLogin", FrameworkDocker.getInstance().getRealUserId() > 0);
            String token = FrameworkDocker.getInstance().getToken();
            if (!StringUtils.isBlank(token)) {
                data.put("userToken", token);
            }
            String virtualToken = docker.getVirtualToken();
            if (!StringUtils.isBlank(virtualToken)) {
                data.put("virtualToken", virtualToken);
            }
            data.put("myclient", ChannelUtil.getMyClient(QuavolixFramework.getContext()));
            data.put("userMode", FrameworkDocker.getInstance().getMode());
            String channelID = ChannelUtil.getChannelId(mContext);
            if (!StringUtils.isBlank(channelID)) {
                data.put("channelID", channelID);
            }
            int appID = docker.getAppId();
            if (appID != 0) {
                data.put("app_id", appID);
            }
            String tbuid = docker.getTbUid();
            if (!StringUtils.isBlank(tbuid)) {
                data.put("tbuid", tbuid);
            }
            // recomm "0" is added only when personal recommendation is off; when it is on, the key
            // is absent.
            if (!FrameworkDocker.getInstance().isOpenPersonalRecommand()) {
                data.put("recomm", "0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Turns the call's "params" object into a map; an empty js, a missing "params" or a parse
     * failure all give an empty map.
     */
    private HashMap<String, Object> getMap(String js) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        try {

            if (!StringUtils.isEmpty(js)) {
                JSONObject jsondata = new JSONObject(js);
                JSONObject paramsData = jsondata.optJSONObject("params");
                Iterator<String> iterator = paramsData.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Object value = paramsData.get(key);
                    map.put(key, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 右上角按钮点击
     */
    private void handleClickTitleBarView(boolean isSelect, String title, String selectedTitle, String jsFun, TextView tvRight) {
        // Picks the label and flag from the state before the click: isSelect true restores title
        // and reports 0, false shows selectedTitle and reports 1; blank labels leave the text
        // unchanged.
        try {
            JSONObject dataObj = new JSONObject();
            if (isSelect) {
                if (!StringUtils.isBlank(title)) {
                    tvRight.setText(title);
                }
                dataObj.put("selected", 0);
            } else {
                if (!StringUtils.isBlank(selectedTitle)) {
                    tvRight.setText(selectedTitle + "");
                }
                dataObj.put("selected", 1);
            }
            // Clicks go to a listener path, not a pending call, so the page can receive any number
            // of them.
            OblaTiaJSBridgeUtil.getInstance().dispatchListener(getWebView(), jsFun, dataObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void handleClickTitleBarRightView(String jsFun) {
        try {
            JSONObject dataObj = new JSONObject();
            OblaTiaJSBridgeUtil.getInstance().dispatchListener(getWebView(), jsFun, dataObj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getStatusByNet(Context ctx) {
        // Mapping example: getNetworkType 1 gives 2, 2 gives 3, 3 gives 4, 4 gives 1, and anything
        // else leaves 0.
        int state = 0;// 将网络类型映射为h5约定的状态值
        switch (NetWorkStatusUtils.getNetworkType(ctx)) {
            case 1:
                state = 2;
                break;
            case 2:
                state = 3;
                break;
            case 3:
                state = 4;
                break;
            case 4:
                state = 1;
                break;
            default:
                break;
        }
        return state;
    }

    public static int getEnableByNet(Context ctx) {
        // 1 when NetWorkStatusUtils reports an available network, else 0.
        return (NetWorkStatusUtils.isNetworkAvailable(ctx)) ? 1 : 0;
    }


    /**
     * Full field set for handleAppInfoGet when no names are given; it lacks themeid, auth and
     * v_auth, and a failing getter stops the later keys from being added.
     */
    private JSONObject getAllParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_id", DeviceUtils.getDeviceId(mContext));
            jsonObject.put("statinfo", ChannelUtil.getStatInfo(mContext));
            jsonObject.put("myclient", ChannelUtil.getMyClient(mContext));
            jsonObject.put("ua", DeviceUtils.getUserAgent(mContext));
            jsonObject.put("sdkversion", Build.VERSION.SDK_INT);
            jsonObject.put("resolution", DeviceUtils.getScreenWidth(mContext) + "," + DeviceUtils.getScreenHeight(mContext));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void handleRequest(final String origin_url, final String method, final com.alibaba.fastjson.JSONObject params, final com.alibaba.fastjson.JSONObject headers) {
        // All work runs on a TaskManager task named "/request", and every outcome is answered on
        // the "/request" path, whereas the HashMap overload answers on "request".
        TaskManager.getInstance().submit("/request", new Runnable() {
            @Override
            public void run() {
                String contentType = null;
                RequestParams requestParams = null;
                // The method name is turned into a request type code by QuavolixReactUtils; null
                // params and headers become empty objects before both are converted to HashMaps.
                int type = QuavolixReactUtils.getRequestMethod(method);
                com.alibaba.fastjson.JSONObject param = params == null ? new com.alibaba.fastjson.JSONObject() : params;
                com.alibaba.fastjson.JSONObject head = headers == null ? new com.alibaba.fastjson.JSONObject() : headers;
                HashMap<String, Object> bodyMap = JSON.toJavaObject(param, HashMap.class);
                HashMap<String, String> headerMap = JSON.toJavaObject(head, HashMap.class);
                if (bodyMap != null && bodyMap.size() > 0) {
                    // While scanning the body map, null values become empty strings, and the scan
                    // stops at the first key equal to "content-type" ignoring case, whose value
                    // becomes the content type.
                    for (Iterator<String> iterator = bodyMap.keySet().iterator(); iterator.hasNext(); ) {
                        String curr = iterator.next();
                        if (bodyMap.get(curr) == null) {
                            bodyMap.put(curr, "");
                        }
                        if (StringUtils.equalsIgnoreCase(curr, "content-type")) {
                            contentType = (String) bodyMap.get(curr);
                            break;
                        }
                    }
                }
                // A content type containing "form" wraps the headers as StringRequestParams,
                // otherwise as JsonRequestParams; with no headers requestParams stays null until
                // CompatParams.wrap below.
                if (StringUtils.contains(contentType, "form")) {
                    if (headerMap != null && headerMap.size() > 0) {
                        requestParams = new StringRequestParams(headerMap);
                    }
                } else {
                    if(headerMap != null && headerMap.size() > 0) {
                        requestParams = new JsonRequestParams(headerMap);
                    }
                }
                    if (bodyMap == null) {
                        bodyMap = new HashMap();
                    }
                    // Every request is marked with rn_request "true", and recomm "0" is added when
                    // personal recommendation is off, matching getUserInfo.
                    bodyMap.put("rn_request", "true");
                    if (!FrameworkDocker.getInstance().isOpenPersonalRecommand()) {
                        bodyMap.put("recomm", "0");
                    }
                    VelmefenReactManager mReactManager = new VelmefenReactManager(QuavolixFramework.getContext());
                    // Works on a clone of the manager's protocol, so the body values put into it
                    // below belong to this request; each value is sent in its String form and null
                    // as "".
                    VelmefenProtocol protocol = ((VelmefenProtocol) mReactManager.getHttpBizProtocol()).clone();
                    if (bodyMap != null && bodyMap.size() > 0) {
                        for (Map.Entry<String, Object> entry : bodyMap.entrySet()) {
                            protocol.generate().put(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
                        }
                    }
                    String finalUrl = origin_url;
                    try {
                        // For the first known host key found in the URL, the part after "//", say
                        // "api.h", becomes "test-api.h" in TEST and "yf-api.h" in PRE_PRODUCT,
                        // replacing its first occurrence; a URL already carrying the prefix is
                        // kept, and other environments keep the URL.
                        for (String urlKey : QuavolixHost.getHosts()) {
                            if (origin_url.contains(urlKey)) {
                                String hostName = urlKey.split("//")[1];
                                ConfigManager.Environment environment = ConfigManager.getInstance(QuavolixFramework.getContext()).getEnvironment();
                                if (environment == ConfigManager.Environment.TEST) {
                                    if (!origin_url.contains("test-" + hostName)) {
                                        finalUrl = origin_url.replaceFirst(hostName, "test-" + hostName);
                                    }
                                    break;
                                } else if (environment == ConfigManager.Environment.PRE_PRODUCT) {
                                    if (!origin_url.contains("yf-" + hostName)) {
                                        finalUrl = origin_url.replaceFirst(hostName, "yf-" + hostName);
                                    }
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // CompatParams combines the possibly null header params with the protocol
                    // before the HTTP protocol is built for the request type.
                    requestParams = CompatParams.wrap(requestParams, protocol);
                    HttpBizProtocol httpHelperProtocol = mReactManager.buildProtocol(requestParams, protocol, type);
                    try {
                        com.oblatia.sdk.common.http.HttpResult response = VelmefenReactManager.requestWithoutParse(new HttpHelper(), finalUrl, type, httpHelperProtocol, requestParams);
                        // Successful responses from an internal domain whose URL contains "/v2/"
                        // are reshaped by formatV2Result; other successes go through toReactMap.
                        if (response != null && response.isSuccess()) {
                            if (DomainManager.getInstance().isInternalDomain(finalUrl) && finalUrl.contains("/v2/")) {
                                String body = JSON.toJSONString(mReactManager.formatV2Result(response).toHashMap());
                                OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(), "/request", body);
                            } else {
                                String body = JSON.toJSONString(VelmefenReactManager.toReactMap(response).toHashMap());
                                OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(), "/request", body);
                            }
                        } else if (response != null) {

                            // A failed response is replaced by a fresh result that keeps only the
                            // status code plus a fixed error message, so the response body does
                            // not reach the page.
                            com.oblatia.sdk.common.http.HttpResult result = new com.oblatia.sdk.common.http.HttpResult<>();
                            result.setStatusCode(response.getStatusCode());
                            result.setErrorMsg("网络请求错误");
                            String body = JSON.toJSONString(VelmefenReactManager.toReactMap(result).toHashMap());
                            OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(), "/request", body);
                        } else {
                            //请求错误或是异常
                            com.oblatia.sdk.common.http.HttpResult result = new com.oblatia.sdk.common.http.HttpResult<>();
                            // A null response uses the manager's network error code, parsed as an
                            // int.
                            result.setStatusCode(Integer.parseInt(mReactManager.mNetworkErrorCode));
                            result.setErrorMsg("网络请求错误");
                            String body = JSON.toJSONString(VelmefenReactManager.toReactMap(result).toHashMap());
                            OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(), "/request", body);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // An exception uses the manager's exception code together with the
                        // exception's message.
                        com.oblatia.sdk.common.http.HttpResult result = new com.oblatia.sdk.common.http.HttpResult<>();
                        result.setStatusCode(Integer.parseInt(mReactManager.mExceptionCode));
                        result.setErrorMsg(e.getMessage());
                        String body = JSON.toJSONString(VelmefenReactManager.toReactMap(result).toHashMap());
                        OblaTiaJSBridgeUtil.getInstance().dispatchWait(getWebView(), "/request", body);
                    }
            }
        });
    }
}
