/*
 * Shows a web page inside a fragment: it reads the target URL and display options from the
 * activity intent or the fragment arguments, builds the title bar, loading and progress views and
 * the pull-to-refresh container, and then loads the page. The final URL, its query parameters, its
 * request headers and whether a preloaded web module serves the page are worked out in a task
 * queued through ThreadUtil, whose onFinish calls loadUrl; initView calls loadUrl too, and the
 * isFirstLoad flag lets only the first call that has a ready URL start the load. APK links, links
 * on the two listed shop domains and non-web schemes are routed by loadOrignUrl instead. Login and
 * page-command events from EventBus are ignored unless this fragment's WebView is the topmost one.
 * A back press first asks the page through the JS bridge, then steps through history or closes the
 * activity.
 */
package com.oblatia.framework.ui.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.entry.FrameworkDocker;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.http.DomainManager;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinUpdateEvent;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.base.VelmefenFragment;
import com.oblatia.framework.ui.biz.BizHelper;
import com.oblatia.framework.ui.event.WebViewStatisticsEvent;
import com.oblatia.framework.ui.event.WebViewStatisticsType;
import com.oblatia.framework.ui.http.AppHost;
import com.oblatia.framework.ui.protocol.ProtocolUIManager;
import com.oblatia.framework.ui.utils.ProtocolUtil;
import com.oblatia.framework.ui.utils.TaobaoUtil;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.protocol.model.PageLoadStatistics;
import com.oblatia.framework.ui.webview.protocol.model.SharePageInfo;
import com.oblatia.framework.ui.webview.webmodule.WebModule;
import com.oblatia.framework.ui.webview.webmodule.WebModuleLoadCallback;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshLinearlayoutView;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ThirdPartyUtils;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks itself only for the share text, which fillUI wires to this listener; the other
 * buttons get anonymous listeners in setListener.
 */
public class WebViewFragment extends VelmefenFragment implements View.OnClickListener {
    /** 标题 */
    public static final String TITLE = "title";
    /** 内容 */
    public static final String CONTENT = "content";
    /** 链接地址 */
    public static final String URL = "url";
    /** 是否使用web页面的标题 */
    public static final String TITLE_USE_WEB = "title_use_web";
    public static final String OBJECT = "object";
    /** 是否显示标题栏 */
    public static final String IS_SHOW_TITLE_BAR = "is_show_title_bar";


    /**
     * BACK_FINISH, SKIP_CACHE_IF_NOT_HIT and show_back_button are always read straight from the
     * intent extras, while the other keys come from whichever bundle getIntentData chose.
     */
    public static final String BACK_FINHSH = "BACK_FINISH";

    public static final String APP_STATIC = "AppStatics";

    public static final String IS_SHOW_LOADINGVIEW_IFNONETWORK = "isShowLoadingViewIfNoNetwork";
    public static final String NAVBAR_STYLE = "navBarStyle";//白色
    public static final String HIDE_NAVBAR_BOTTOM_LINE = "mHideNavBarBottomLine";
    public static final String IS_DWONLOAD_APK = "isDwonloadApk";//是否下载apk

    public static final String IS_FRESH = "isfresh"; //是否加载下拉刷新功能

    public static final String SHARE_CONTENT = "SHARE_CONTENT";
    public static final String SHARE_TITLE = "SHARE_TITLE";
    public static final String SHARE_IMAGE_URL = "SHARE_IMAGE_URL";
    public static final String SHARE_URL = "SHARE_URL";
    public static final String SHARE_PAGE_INFO = "SHARE_PAGE_INFO";//分享内容Model
    public static final String SHARE_LOCATION = "SHARE_LOCATION";//分享发送的位置

    /**
     * 埋点数据初始化
     */
    public static final String PAGE_LOAD = "PAGE_LOAD";

    public static final String SKIP_CACHE_IF_NOT_HIT = "SKIP_CACHE_IF_NOT_HIT";

    public static final String SHOW_BACKBUTTON = "show_back_button";


    private static final String TAG = "WebViewFragment-URI";
    public static final String IS_IGNORE_NIGHT = "isIgnoreNight";// 是否忽略即时为夜间遮罩层模式(不出现遮罩层)
    public static final String IS_FROM_STREET = "is_from_street";
    public static final String IS_AUTOPLAY = "isAutoPlay";//视频自动播放
    public static final String IS_HANDLE_LOADINGVIEW = "isHandleLoadingView";
    public static final String IS_FINISH_IFCLIECK_BACK = "isFinishIfClickBack";//点击返回时直接关闭
    public static final String JS_NAME = "tlsj";
    public static final String JS_NAME_NEW = "native";

    public static final String IS_NEW_MSG = "is_new_msg";
    public static final String SUB_CONTENT = "sub_content";
    public static final String BUTTONURI = "buttonURI";
    public static final String IS_FEEDBACK = "is_feedback";

    /**
     * Full-screen night overlay added directly to the WindowManager rather than to this fragment's
     * layout, so onDestroy must remove it or it stays on screen after the page is gone.
     */
    protected View tvMengban;

    /**
     * 分享文案
     */
    private String mShareContent; // 分享文案
    private String mShareTitle; // 分享标题
    private String mShareImageUrl; // 分享图片
    private String mShareUrl; // 分享地址
    private String mShareLocation; // 分享发送的位置
    /**
     * Set by WebViewEvent type 17 and passed to the share listener inside WebViewDO.
     */
    public boolean mIsListenShare;// 是否监听了分享

    /**
     * 事件的具体信息
     */
    public Object mObject;

    /**
     * Decided in getIntentData: true when the URL contains imy_share=1 or a share URL was
     * supplied.
     */
    public boolean bShowShare; // 标题栏 分享按钮是否显示
    /**
     * True when the URL contains #top; handleClickBack then finishes the activity instead of
     * walking the page history.
     */
    public boolean bBackFinish;// 是否执行返回结束当前界面
    /**
     * True when the URL contains cid=7 or after WebViewEvent type 3; a back press then steps back
     * up to two history entries at once.
     */
    public boolean bBackTwice;// 是否执行双击返回

    public String mUrl; // 访问URL地址 需要拼接参数
    /**
     * Written by the ThreadUtil task in initLogic and read by loadUrl; it stays null for URLs that
     * initLogic skips, and loadOrignUrl handles those instead.
     */
    private String mFinalUrl;//拼接参数后的URL
    private String mUrlParams;
    /**
     * Request headers sent with the direct load, computed for the URL with its parameters
     * appended.
     */
    private HashMap mHashMapHeader;
    public String mTitle; // 访问URL页面的标题 默认显示在标题栏上
    public boolean isUseWebTitle; // 是否使用 web 页面内容作为界面标题
    public boolean showLeftButton; // 是否显示左上角返回按钮
    public boolean isIgnoreNight; // 是否忽略夜间模式遮罩
    public boolean isFresh;//是否加载下拉刷新功能


    public Context mContext;

    public ImageView web_iv_left;
    public ImageView ivLeftCool;
    public ImageView ivWebViewMengban;
    public TextView tvTitle;
    public TextView tvClose;
    public TextView tvRight; // 分享
    public LoadingView loadingView;
    public PullToRefreshLinearlayoutView pull_scrollview;
    public CustomWebView mWebView; // 浏览器
    public ProgressBar pbLoadProgress;
    public QuavolixWebViewClient quavolixWebviewClient;
    public QuavolixWebViewChromeClient quavolixWebChromeClient;
    public RelativeLayout rl_custom_title_bar; // 标题栏
    /**
     * 加载WebPage所需要的配置
     */
    private WebViewUriConfig webViewUriConfig;
    /**
     * 配置Webview 将参数填充到webview中
     */
    private WebViewFiller mWebViewFiller;

    /**
     * Used only to add and remove tvMengban; lp is built lazily by initNightMengbanLp the first
     * time night mode needs it.
     */
    protected WindowManager windowManager;
    protected WindowManager.LayoutParams lp;
    /**
     * 是否显示title toogle bar 默认显示
     */
    public boolean isShowTitleBar = true;

    public String navStyle;// 白天黑线状态条
    private int mHideNavBarBottomLine;// 白天黑线底线是否显示
    private String newsTopicContent;// 话题晨报

    /**
     * 是否支持夜间模式(默认为false)(支持部分模式即当前页面是否进行遮罩层)
     */
    protected boolean isSupportPartNightMode = false;
    /**
     * When not empty, a pull-to-refresh also reports a click through a class looked up by
     * reflection.
     */
    private String app_statics;// 今日特惠专用
    /**
     * 无网络时是显示inloadingview，还是显示默认的loadingview
     */
    private boolean isShowLoadingViewIfNoNetwork;
    private boolean isHandleLoadingView;
    private boolean isFinishIfClickBack;
    private boolean isAutoPlay;
    private boolean isDownloadApk;
    private boolean mBackFinish; // 返回时界面是否结束
    /**
     * True only between onResume and onPause, so WebViewEvent types 18 and 19 act only while the
     * page is in front.
     */
    private boolean isShowDialog;
    private boolean isSkipCacheIfNotHit; // 网络优化，加载网页失败时，该记录是否考虑使用之前已经缓存过网页的网址。（无网，有网但连不上等）


    /**
     * webModule begin
     */
    private boolean mUseWebModule = false;
    private WebModule mWebModule = new WebModule();
    /**
     * isFirstLoad is cleared by each initLogic call and set by the first loadUrl that starts a
     * load, so the second of the two loadUrl calls does nothing.
     */
    private boolean mNeedAfterLoad = true;
    private boolean isFirstLoad = false;
    /**
     * webModule end
     */
    SharePageInfo sharePageInfo;//分享model对象
    /**
     * Set only when the bundle carries a PageLoadStatistics under PAGE_LOAD; while it is null,
     * pageShareStatistics sends nothing.
     */
    private PageLoadStatistics pageLoad = null; // 用于统计页面耗时的相关参数。

    @Override
    protected int getLayout() {
        return R.layout.layout_webview_fragment;
    }

    public void setSupportPartNightMode(boolean isSupportPartNightMode) {
        this.isSupportPartNightMode = isSupportPartNightMode;
    }

    public void setObject(Object object) {
        this.mObject = object;
    }

    /**
     * 创建WebView
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.d("WebModule", "WebViewFragment create");
        // mContext holds the application context, so it serves resources, toasts and network
        // checks, while dialogs and finishing still use getActivity().
        mContext = getActivity().getApplicationContext();
        // getIntentData must run first because it sets mUrl; initLogic then queues the URL work
        // before the view exists, so the final URL may already be ready when initView runs.
        getIntentData(); // 获取Intent传值信息
        initLogic(mUrl);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        // initUI creates mWebView, and setAviable(true) must come before loadUrl, which does
        // nothing while the WebView is not marked available.
        initUI(view); // 初始化组件
        mWebView.setAviable(true);
        // If the queued task has not finished yet, mFinalUrl is still null and this call only
        // handles the URLs that loadOrignUrl routes; the task's onFinish does the real load later.
        loadUrl();
    }

    @Override
    public void onResume() {
        super.onResume();
        isShowDialog = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Lets scripts on the page react to visibility through the listener registered under
        // onPageShow; onStop sends the matching onPageHide.
        OblaTiaJSBridgeUtil.getInstance().dispatchListener(mWebView, "onPageShow", "");
    }

    @Override
    public void onPause() {
        super.onPause();
        isShowDialog = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        OblaTiaJSBridgeUtil.getInstance().dispatchListener(mWebView, "onPageHide", "");
    }

    /**
     * 注销事件 释放WebView
     */
    @Override
    public void onDestroy() {
        // Every step is wrapped in one try so that a failure in any of them cannot make fragment
        // teardown throw; steps after a failing one are skipped.
        try {
            super.onDestroy();
            EventBus.getDefault().unregister(this);
            if (WebViewController.getInstance().getWebViewListener() != null) {
                WebViewController.getInstance().getWebViewListener().onDestroy();
            }
            if (mWebView != null) {
                mWebView.stopLoading();
                // The WebView is stopped before it is destroyed, then the cached-page task tagged
                // webview-cache is cancelled so it does not call back into a destroyed view.
                mWebView.destroy();
            }
            TaskManager.getInstance().cancel("webview-cache");
            ProtocolUIManager.getInstance().unRegisterTitleBar(rl_custom_title_bar);
            // The getParent check makes sure removeView is called only while the overlay is
            // actually attached to the window.
            if (tvMengban != null && tvMengban.getParent() != null && windowManager != null) {
                windowManager.removeView(tvMengban);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分发响应换肤事件
     *
     * @param skinUpdateEvent
     */
    public void onEventMainThread(SkinUpdateEvent skinUpdateEvent) {
        // A skin change may switch night mode on or off, so the overlay is worked out again.
        handleShowNightMengban();
    }

    /**
     * 响应LoginEvent事件
     *
     * @param event
     */
    public void onEventMainThread(LoginEvent event) {
        try {
            // Only the WebView that ProtocolUIManager reports as topmost reacts; the comparison
            // uses hashCode, and when no top WebView is registered every fragment goes on.
            if (ProtocolUIManager.getInstance().getTopWebView() != null && ProtocolUIManager.getInstance().getTopWebView().hashCode() != mWebView.hashCode()) {// 不是顶级webview的不响应登录刷新
                LogUtils.d(TAG, "我不是顶级页面的webview，不响应LoginEvent");
                return;
            }
            if (event.getExtras() == null) {
                return;
            }
            boolean containKey = event.getExtras().containsKey("closepage");
            boolean containNorlKey = event.getExtras().containsKey("noreload");
            // Nothing happens unless the extras carry closepage or noreload; getInt reads a
            // missing key as 0, so only an explicit value of 1 acts.
            if (!containKey && !containNorlKey) {
                return;
            }
            int value = event.getExtras().getInt("closepage");
            int norlvalue = event.getExtras().getInt("noreload");
            if (value == 1) {
                getActivity().finish();
                return;
            } else {
                // With noreload=1 the page is told of the login without reloading: listeners
                // registered as loginEvent get a JSON string such as {"userid":"42"} built from
                // the current user id.
                if (norlvalue == 1) {
                    JSONObject obj = new JSONObject();
                    obj.put("userid", String.valueOf(FrameworkDocker.getInstance().getUserId()));
                    OblaTiaJSBridgeUtil.getInstance().dispatchListener(mWebView, "loginEvent", obj.toString());
                    return;
                } else {
                    reload();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after reload() or after a caught exception, because the other branches
        // return first.
        handleShowNightMengban();
    }

    /**
     * A page served by the web module is refreshed through its API, and any other page is reloaded
     * by the WebView.
     */
    public void reload() {
        if (mUseWebModule) {
            mWebModule.refreshApi(mContext);
        } else {
            mWebView.reload();
        }
    }

    /**
     * 响应WebViewEvent事件
     *
     * @param webViewEvent
     */
    public void onEventMainThread(WebViewEvent webViewEvent) {
        // The same topmost-WebView check as for LoginEvent, so commands reach only the page the
        // user sees.
        if (ProtocolUIManager.getInstance().getTopWebView() != null && ProtocolUIManager.getInstance().getTopWebView().hashCode() != mWebView.hashCode()) {// 不是顶级webview的不响应
            LogUtils.d(TAG, "我不是顶级页面的webview，不响应WebViewEvent:" + webViewEvent.type);
            return;
        }
        switch (webViewEvent.type) {
            case 3: // 双击返回
                bBackTwice = true;
                break;
            case 4: // 重新加载
                // Type 4 reloads the original URL, or a URL given in the event, or else the
                // WebView's current URL with history clearing requested; each path goes through
                // initLogic, which resets isFirstLoad so loadUrl can load again.
                if (webViewEvent.isReloadOriginUrl()) {
                    initLogic(mUrl);
                } else {
                    if (!StringUtils.isNull(webViewEvent.getReloadUrl())) {
                        initLogic(webViewEvent.getReloadUrl());
                    } else {
                        getWebViewClient().setNeedClearHistory(true);
                        String reloadUrl = getWebViewClient().getCurrentUrl(mWebView);
                        if (!StringUtils.isNull(reloadUrl)) {
                            initLogic(reloadUrl); // 成功加载是始终使用设置需要加载的原始URL  网络优化后改为需要加载的实际URL
                        }
                    }
                }
                break;
            case 12: // 刷新
                reload();
                break;
            case 18:
                // Type 18 posts the topic text that an earlier type 19 event stored in
                // newsTopicContent; both act only while the fragment is resumed.
                if (isShowDialog) {
                    handleShowNewsTopicPush(webViewEvent.attr_id, newsTopicContent);
                }
                break;
            case 19:
                if (isShowDialog)
                    newsTopicContent = webViewEvent.attr_text;
                break;
            case 17: // 监听分享
                LogUtils.d(TAG, "--->WebViewEvent.WEBVIEW_SHARE_LISTEN");
                mIsListenShare = true;
                break;
            case 14: // JS 回调
                if (!StringUtils.isNull(webViewEvent.jsName)) {
                    // Type 14 answers a waiting JS call, while type 16 fires every JS listener
                    // registered under jsName; both are skipped when jsName is empty.
                    OblaTiaJSBridgeUtil.getInstance().dispatchWait(mWebView, webViewEvent.jsName, webViewEvent.info);
                }
                break;
            case 16: // JS 监听
                if (!StringUtils.isNull(webViewEvent.jsName)) {
                    LogUtils.d(TAG, "--->WebViewEvent.WEBVIEW_JS_LISTENER event.jsName:" + webViewEvent.jsName + "-->event.info:" + webViewEvent.info);
                    OblaTiaJSBridgeUtil.getInstance().dispatchListener(mWebView, webViewEvent.jsName, webViewEvent.info);
                }
                break;
            case 8: // 关闭页面
                getActivity().finish();
                break;
        }
    }

    private void handleShowNewsTopicPush(String xid, String content) {
        // The id string is converted with StringUtils.toInt and sent, together with the stored
        // text, to whatever subscriber shows the topic push.
        EventBus.getDefault().post(new WebViewShowNewsTopicEvent(getActivity(), StringUtils.toInt(xid), content));
    }

    public boolean loadOrignUrl() {
        if ((mUrl.startsWith("http") && mUrl.contains(".apk")) || isDownloadApk) {
            handleWifiDownload(); // 进入下载
        } else if (mUrl.startsWith("http") || mUrl.startsWith("file")) {
            if (mUrl.contains("tmall.com") || mUrl.contains("taobao.com")) {
                mWebView.loadUrl(mUrl); // 进入加载
            } else {
                return false;
            }
        } else {
            getWebViewClient().handleSchemaJump(mUrl);
            getActivity().finish();
        }
        return true;
    }


    /**
     * 初始化组件
     */
    @SuppressLint("JavascriptInterface")
    protected void initUI(View currentView) {
        // The order matters: initTitle and initLoadingViewAndProgressView find tvTitle and
        // loadingView, which initWebView then passes into the WebView client constructors, and
        // setListener needs every view to exist.
        try {
            initTitle(currentView);
            initLoadingViewAndProgressView(currentView);
            initWebView(currentView);
            fillUI();
            setListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initTitle(View currentView) {
        rl_custom_title_bar = (RelativeLayout) currentView.findViewById(R.id.rl_custom_title_bar);
        // isShowTitleBar and showLeftButton were set by getIntentData, which ran in onCreateView
        // before the view was built.
        rl_custom_title_bar.setVisibility(isShowTitleBar ? View.VISIBLE : View.GONE);
        web_iv_left = (ImageView) currentView.findViewById(R.id.web_iv_left);
        if (!showLeftButton) {
            web_iv_left.setVisibility(View.GONE);
        } else {
            web_iv_left.setVisibility(View.VISIBLE);
        }
        tvTitle = (TextView) currentView.findViewById(R.id.web_tv_title);
        tvClose = (TextView) currentView.findViewById(R.id.web_tv_close);
        tvClose.setVisibility(View.GONE);
        tvRight = (TextView) currentView.findViewById(R.id.web_tv_right);
        tvRight.setText("分享"); // 分享
        tvRight.setVisibility(bShowShare ? View.VISIBLE : View.GONE); // 分享显示
        titleBarCommon.setCustomTitleBar(-1);
        // The white style recolours the bar, the back icon and the three texts;
        // mHideNavBarBottomLine equal to 1 hides the divider line and any other value shows it.
        if (StringUtils.isEqual(navStyle, "white")) {
            rl_custom_title_bar.setBackgroundColor(SkinManager.getInstance().getColor(R.color.white_an));
            SkinManager.getInstance().setImageDrawable(web_iv_left, R.drawable.nav_btn_back_black);
            SkinManager.getInstance().setTextColor(tvTitle, R.color.black_at);
            SkinManager.getInstance().setTextColor(tvClose, R.color.black_at);
            SkinManager.getInstance().setTextColor(tvRight, R.color.black_at);
            if (mHideNavBarBottomLine == 1) {
                rl_custom_title_bar.findViewById(R.id.line).setVisibility(View.GONE);
            } else {
                rl_custom_title_bar.findViewById(R.id.line).setVisibility(View.VISIBLE);
            }
        }
        // Registering lets ProtocolUIManager drive this title bar; onDestroy unregisters the same
        // view.
        ProtocolUIManager.getInstance().registerTitleBar(rl_custom_title_bar);
        ivLeftCool = (ImageView) currentView.findViewById(R.id.ivLeftCool);
        if (ivLeftCool != null) {
            // The extra back button appears only when the host is WebViewActivity, compared by
            // simple class name, and only when the title bar is hidden, so one back control is
            // always visible in that host.
            if (getActivity().getClass().getSimpleName().equals(com.oblatia.framework.ui.webview.WebViewActivity.class.getSimpleName())) {
                ivLeftCool.setVisibility(isShowTitleBar ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * 初始化 获取加载组件
     */
    private void initLoadingViewAndProgressView(View currentView) {
        loadingView = (LoadingView) currentView.findViewById(R.id.loadingView);
        pbLoadProgress = (ProgressBar) currentView.findViewById(R.id.pbLoadProgress);
        // The bar starts hidden at 60; loadUrl shows it only for a direct WebView load, not for a
        // web-module load.
        pbLoadProgress.setVisibility(View.GONE);
        pbLoadProgress.setProgress(60);
    }

    /**
     * 初始化WebView
     */
    private void initWebView(View currentView) {
        ivWebViewMengban = (ImageView) currentView.findViewById(R.id.iv_webview_mengban);
        pull_scrollview = (PullToRefreshLinearlayoutView) currentView.findViewById(R.id.pull_scrollview);
        // Pull-to-refresh is off unless isFresh is set, and a URL containing dontrefresh=1 turns
        // it off again even when isFresh is true.
        pull_scrollview.setPullToRefreshEnabled(false);
        if (isFresh) {
            pull_scrollview.setPullToRefreshEnabled(true);
        }
        if (mUrl != null) {
            if (mUrl.contains("dontrefresh=1")) {
                pull_scrollview.setPullToRefreshEnabled(false);
            }
        }

        // The WebView is the refreshable child of the pull container, so the two scroll and
        // refresh together.
        mWebView = (CustomWebView) pull_scrollview.getRefreshableView();
        mWebView.setWebModule(mWebModule);
        WebViewController.getInstance().getWebViewConfig().setAppendUserAgent(true);
        FragmentActivity activity = getActivity();
        webViewUriConfig = new WebViewUriConfig(mWebView, pull_scrollview, rl_custom_title_bar);
        webViewUriConfig.activity = activity;
        // Called for its side effect of creating quavolixWebviewClient, which the following
        // setters use directly through the field.
        getWebViewClient();
        quavolixWebviewClient.setShowLoadingViewIfNoNetwork(isShowLoadingViewIfNoNetwork);
        quavolixWebviewClient.setHandleLoadingView(isHandleLoadingView);
        quavolixWebviewClient.setOriginUrl(mUrl);
        quavolixWebviewClient.setFragment(this);
        quavolixWebviewClient.setWebModule(mWebModule);
        quavolixWebviewClient.setBShowShare(bShowShare);
        quavolixWebviewClient.setRightTv(tvRight);
        quavolixWebviewClient.setSkipCacheIfNotHit(isSkipCacheIfNotHit);

        mWebViewFiller = new WebViewFiller();
        // WebViewFiller applies the shared WebView configuration, the URI config and both clients
        // to mWebView; mWebViewFiller is kept because handleClickBack later reads its WebViewJs.
        mWebViewFiller.fill(getActivity(), mWebView, WebViewController.getInstance().getWebViewConfig(), webViewUriConfig, quavolixWebviewClient, getWebViewChromeClient());
        getWebViewChromeClient().setShowLoadingViewIfNoNetwork(isShowLoadingViewIfNoNetwork);
        getWebViewChromeClient().setHandleLoadingView(isHandleLoadingView);
        // setMediaPlaybackRequiresUserGesture exists only from API 17, which the JELLY_BEAN check
        // ensures; with isAutoPlay false, media then waits for a user tap.
        if (!isAutoPlay && (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN)) {
            mWebView.getSettings().setMediaPlaybackRequiresUserGesture(true);
        }
    }

    /**
     * Created lazily so that initWebView and later callers share one client; the constructor
     * captures the views and pageLoad as they are at the first call.
     */
    protected QuavolixWebViewClient getWebViewClient() {
        if (quavolixWebviewClient == null)
            quavolixWebviewClient = new QuavolixWebViewClient(getActivity(), mWebView, loadingView, pull_scrollview, tvTitle, pageLoad);
        return quavolixWebviewClient;
    }

    /**
     * The chrome client is built around the same WebView client and is given the same web module.
     */
    protected QuavolixWebViewChromeClient getWebViewChromeClient() {
        if (quavolixWebChromeClient == null) {
            quavolixWebChromeClient = new QuavolixWebViewChromeClient(getActivity(), getWebViewClient(), mWebView, loadingView, pull_scrollview, pbLoadProgress, isUseWebTitle, tvTitle);
            quavolixWebChromeClient.setWebModule(mWebModule);
        }
        return quavolixWebChromeClient;
    }

    private void fillUI() {
        // 文字控件
        if (isUseWebTitle) {
            // With isUseWebTitle the bar starts blank instead of showing the passed-in title;
            // tvTitle is handed to both clients at construction.
            tvTitle.setText("");
        } else {
            tvTitle.setText(mTitle);
        }
        handleShowNightMengban(); // 是否显示上部分遮罩层

        tvRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.web_tv_right) { // 分享按钮
            // 如果是阿里妈妈分享按钮，特殊处理
            if (!StringUtils.isNull(mWebView.getUrl()) && TaobaoUtil.a(mWebView.getUrl()) && bShowShare) {
                mWebView.loadUrl("javascript:PsEcoTaeshare()");
            } else {
                WebViewDO webViewDO = new WebViewDO();
                // Fields from sharePageInfo override the separate share extras. Any empty value
                // falls back: the title to the bar text, the content to a default invitation that
                // includes the app name, the link to mUrl and the image URL to an empty string.
                if (sharePageInfo != null) {
                    String title = StringUtils.isNull(sharePageInfo.title) ? tvTitle.getText().toString() : sharePageInfo.title;//分享title
                    String content = StringUtils.isNull(sharePageInfo.content) ? ("好朋友，约" + getResources().getString(R.string.app_name) + "，快来看看我为你准备的惊喜吧~") : (sharePageInfo.content);//分享内容
                    String imgUrl = StringUtils.isNull(sharePageInfo.fromURL) ? mUrl : sharePageInfo.fromURL;//分享url
                    String url = StringUtils.isNull(sharePageInfo.imageURL) ? "" : sharePageInfo.imageURL;//分享图片Url
                    webViewDO.setTitle(title);
                    webViewDO.setContent(content);
                    webViewDO.setUrl(imgUrl);
                    webViewDO.setImage_url(url);
                } else {
                    String title = StringUtils.isNull(mShareTitle) ? tvTitle.getText().toString() : mShareTitle;//分享title
                    String content = StringUtils.isNull(mShareContent) ? ("好朋友，约" + getResources().getString(R.string.app_name) + "，快来看看我为你准备的惊喜吧~") : (mShareContent);//分享内容
                    String imgUrl = StringUtils.isNull(mShareUrl) ? mUrl//分享url
                            : mShareUrl;
                    String url = StringUtils.isNull(mShareImageUrl) ? "" : mShareImageUrl;//分享图片Url
                    webViewDO.setTitle(title);
                    webViewDO.setContent(content);
                    webViewDO.setUrl(imgUrl);
                    webViewDO.setImage_url(url);
                }

                /**
                 * 以下为 activity 中传入的参数
                 */
                webViewDO.setObject(mObject);
                webViewDO.setCurrentWebViewUrl(mWebView.getUrl());// 设置当前webView加载出来的Url
                webViewDO.setListenShare(mIsListenShare);// 设置是否监听了分享事件
                webViewDO.setLocation(mShareLocation); // 设置分享发送的位置

                // With no listener registered, the click does nothing except record the share
                // statistics.
                WebViewListener webViewListener = WebViewController.getInstance().getWebViewListener();
                if (webViewListener != null) {
                    webViewListener.handleClickShare(getActivity(), webViewDO);
                }
                pageShareStatistics(pageLoad, webViewDO.getUrl());
            }
        }
    }

    /**
     * 设置监听事件
     */
    private void setListener() {
        //刷新view点击下拉刷新事件
        pull_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onRefresh() {

                // The error flag is cleared before reloading so the client treats the new load as
                // fresh and handleClickBack no longer finishes the page because of the earlier
                // failure.
                if (mWebView != null) {
                    quavolixWebviewClient.setIsError(false);
                    reload();
                    if (!StringUtils.isNull(app_statics)) {// 今日特惠专用
                        try {
                            // The class is looked up by name at run time, so this module needs no
                            // compile-time dependency on it; a missing class is only logged and a
                            // missing method is ignored.
                            Class<?> ecoControllerClass = Class.forName("com.quavolix.ecoweb.controller.EcoController");
                            Method postSalePageClick = ecoControllerClass.getMethod("postTodaySalePageClick", String.class);
                            Object ecoControllerObj = ecoControllerClass.newInstance();
                            postSalePageClick.invoke(ecoControllerObj, app_statics);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        } catch (NoSuchMethodException e) {
                            // 容错处理
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        } catch (java.lang.InstantiationException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        if (ivLeftCool != null) {
            ivLeftCool.setOnClickListener((new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    handleClickBack(); // 改用前进、后退结束当前界面
                }
            }));
        }
        web_iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                handleClickBack(); // 改用前进、后退结束当前界面
            }
        });

        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) { // 重新加载
                // Tapping the loading view reruns the whole URL preparation for the original mUrl,
                // not for the WebView's current URL.
                initLogic(mUrl); // 成功加载是始终使用设置需要加载的原始URL
            }
        });
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { // 关闭页面
                getActivity().finish();
            }
        });
    }

    private void initLogic(final String url) {
        try {
            isFirstLoad = false;
            // apk 下载地址、非 http/file 地址及淘宝天猫地址不在此处拼接参数
            if ((!url.startsWith("http") || !url.contains(".apk"))
                    && (url.startsWith("http") || url.startsWith("file"))
                    && !url.contains("tmall.com") && !url.contains("taobao.com")) {
                // Device and user parameters are appended only when DomainManager trusts the host;
                // any other URL gets an empty suffix, so mFinalUrl equals the real URL.
                final String replaceUrl = AppHost.getRealUrl(url);
                LogUtils.d("webmodule", "开启url线程");
                ThreadUtil.addTask(QuavolixFramework.getContext(), new ThreadUtil.ITasker() {
                    @Override
                    public Object onExcute() {
                        LogUtils.d("webmodule", "URL线程开始执行");
                        int network = BizHelper.getInstance().getMode();
                        // 用户与设备参数只带给本站页面
                        mUrlParams = DomainManager.getInstance().isTrustedDomain(replaceUrl) ? WebViewController.getInstance().getWebUrlParams(replaceUrl, network) : "";
                        mHashMapHeader = WebViewController.getInstance().getWebRequestHeader(replaceUrl + mUrlParams);
                        mFinalUrl = replaceUrl + mUrlParams;
                        // The web module reaches the WebView through this callback when it needs
                        // it, since mWebView may not exist yet while this task runs.
                        mWebModule.setCallBack(new WebModuleLoadCallback() {
                            @Override
                            public CustomWebView getWebView() {
                                return mWebView;
                            }
                        });
                        mUseWebModule = mWebModule.preload(mContext, mFinalUrl, replaceUrl);
                        return null;
                    }

                    @Override
                    public void onFinish(Object object) {
                        // Runs after onExcute has set mFinalUrl, mHashMapHeader and mUseWebModule,
                        // so loadUrl sees the prepared values.
                        loadUrl();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadUrl() {
        if (mWebView != null && mWebView.isAviable()) {
            // loadOrignUrl runs first, and only a false result, meaning an ordinary web URL, lets
            // the prepared mFinalUrl load, and then only once per initLogic.
            if (!loadOrignUrl() && !isFirstLoad) {
                LogUtils.d("WebViewFragment-URI", "访问URL:" + mFinalUrl);
                if (mFinalUrl != null) {
                    isFirstLoad = true;
                    if (!mUseWebModule) {
                        pbLoadProgress.setVisibility(View.VISIBLE);
                        mWebView.loadUrl(mFinalUrl, mHashMapHeader);
                    } else {
                        mWebModule.loadHtml(mWebView);
                    }
                }
            }
        }
    }

    /**
     * On Wi-Fi the APK downloads at once; on any other connection the user must confirm in a
     * dialog first.
     */
    public void handleWifiDownload() {
        if (NetWorkStatusUtils.isWifi(mContext)) { // 在WiFi直接下载
            apkDownload();
        } else { // 弹窗提醒下载
            showIsDownloadDialog();
        }
    }

    /**
     * 服务层 下载 APK软件
     */
    public void apkDownload() {
        // The download always uses mUrl, not mFinalUrl. The WebView is destroyed and the activity
        // finished, so the page closes as soon as the download is queued.
        WebViewController.getInstance().getWebViewDownloadManager().download(mUrl);
        String downloadHint = mContext.getResources().getString(R.string.quavolix_download_hint);
        ToastUtils.showToast(mContext, downloadHint);
        if (mWebView != null) {
            mWebView.destroy(); // onStop -> onDestroy
        }
        getActivity().finish();
    }

    /**
     * 显示是否提示下载的Dialog
     */
    private void showIsDownloadDialog() {
        XiuAlertDialog dialog = new XiuAlertDialog(getActivity(), getResources().getString(R.string.quavolix_wifi_download_title),
                getResources().getString(R.string.quavolix_wifi_download_hint));
        dialog.setContentPadding(40, 0, 20, 20);
        dialog.setContentGravity(android.view.Gravity.LEFT);
        dialog.setButtonOkText(R.string.confirm);
        dialog.setButtonCancleText(R.string.cancel);
        dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {

            @Override
            public void onOk() {
                apkDownload(); // 完成下载
            }

            @Override
            public void onCancle() {
                // Cancelling also closes the page, because nothing else was going to be shown for
                // an APK link.
                if (mWebView != null) {
                    mWebView.destroy();
                }
                getActivity().finish();
            }
        });
        dialog.show();
    }

    /**
     * 获取Intent信息
     */
    protected void getIntentData() {
        Bundle mBundle = null;
        try {
            windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            Intent intent = getActivity().getIntent();
            // Protocol-style intents supply only the URL and title, through ProtocolUtil.a; a URL
            // found this way turns on the web title, and a third-party URL closes the activity at
            // once.
            if (ProtocolUtil.a(intent)) {
                String url = ProtocolUtil.a(WebViewFragment.URL, getActivity().getIntent().getExtras());
                if (!StringUtils.isNull(url)) {
                    mUrl = url;
                    isUseWebTitle = true; // 使用 web 页面内容作为界面标题
                    if (ThirdPartyUtils.isThirdPartyUrl(mUrl)) {
                        getActivity().finish();
                        return;
                    }
                }
                String title = ProtocolUtil.a(WebViewFragment.TITLE, getActivity().getIntent().getExtras());
                if (!StringUtils.isNull(title)) {
                    mTitle = title; // 如果传入 title 信息则直接使用
                }

            } else {
                // Otherwise the URL comes from the intent extras and, if absent there, from the
                // fragment arguments; whichever source holds the URL also supplies mBundle for all
                // the other options.
                mUrl = intent.getStringExtra(URL);
                if (!StringUtils.isNull(mUrl)) { // 客户端
                    if (ThirdPartyUtils.isThirdPartyUrl(mUrl)) {
                        getActivity().finish();
                        return;
                    }
                    mBundle = intent.getExtras();
                } else { // 由 Fragment 传递
                    mBundle = getArguments();
                    if (mBundle != null) {
                        mUrl = mBundle.getString(URL);
                        if (!StringUtils.isNull(mUrl)) { // 如果是第三方app,直接退出
                            if (ThirdPartyUtils.isThirdPartyUrl(mUrl)) {
                                getActivity().finish();
                                return;
                            }
                        }
                    }
                }
                if (mBundle != null) {
                    mTitle = mBundle.getString(TITLE);
                    isUseWebTitle = mBundle.getBoolean(TITLE_USE_WEB, false);
                    isIgnoreNight = mBundle.getBoolean(IS_IGNORE_NIGHT, false);
                    isFresh = mBundle.getBoolean(IS_FRESH, false);
                    isShowTitleBar = mBundle.getBoolean(IS_SHOW_TITLE_BAR, true);
                    Serializable pageLoadStatistics = mBundle.getSerializable(PAGE_LOAD);
                    if (pageLoadStatistics instanceof PageLoadStatistics) {
                        pageLoad = (PageLoadStatistics) pageLoadStatistics;
                    }
                }
            }
            // These three flags are read from the intent in every case, even when the URL came
            // from the fragment arguments.
            showLeftButton = intent.getBooleanExtra("show_back_button", true);
            mBackFinish = intent.getBooleanExtra(BACK_FINHSH, false);
            isSkipCacheIfNotHit = intent.getBooleanExtra(SKIP_CACHE_IF_NOT_HIT, false);
            if (mBundle != null) {
                mShareImageUrl = mBundle.getString(SHARE_IMAGE_URL);
                mShareTitle = mBundle.getString(SHARE_TITLE);
                mShareContent = mBundle.getString(SHARE_CONTENT);
                mShareUrl = mBundle.getString(SHARE_URL);
                sharePageInfo = (SharePageInfo) mBundle.getSerializable(SHARE_PAGE_INFO);
                mShareLocation = mBundle.getString(SHARE_LOCATION);

                app_statics = mBundle.getString(APP_STATIC);
                mShareLocation = mBundle.getString(SHARE_LOCATION);
                navStyle = mBundle.getString(NAVBAR_STYLE);
                mHideNavBarBottomLine = mBundle.getInt(HIDE_NAVBAR_BOTTOM_LINE);
                isShowLoadingViewIfNoNetwork = mBundle.getBoolean(IS_SHOW_LOADINGVIEW_IFNONETWORK, true);
                isHandleLoadingView = mBundle.getBoolean(IS_HANDLE_LOADINGVIEW, true);
                isFinishIfClickBack = mBundle.getBoolean(IS_FINISH_IFCLIECK_BACK, false);
                isAutoPlay = mBundle.getBoolean(IS_AUTOPLAY, true);
                isDownloadApk = mBundle.getBoolean(IS_DWONLOAD_APK, false);
            }
            // 获取页面各属性信息
            if (mUrl.contains("#top") == true) { // 页面执行返回时,直接结束当前界面
                bBackFinish = true;
            } else {
                bBackFinish = mBackFinish; // web页面不设定返回时结束当前界面
            }
            if (mUrl.contains("cid=7") == true) {
                bBackTwice = true;
            } else {
                bBackTwice = false;
            }
            if (mUrl.contains("imy_share=1") == true) {
                bShowShare = true; // 是否显示分享按钮
            } else if (!StringUtils.isNull(mShareUrl)) { // 即使URL中没有加imy_share=1，但是设置了mShareUrl，还是显示分享
                bShowShare = true;
            } else {
                bShowShare = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initNightMengbanLp() {
        // The overlay fills the screen and cannot take focus or touches, so taps pass through to
        // the page; it is translucent and anchored to the bottom with a y offset of 10.
        lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.BOTTOM;
        lp.y = 10;
    }

    /**
     * 是否显示夜间模式的遮罩
     */
    protected void handleShowNightMengban() {
        try {
            // Three modes: isIgnoreNight hides both masks, part-night mode toggles only the
            // in-layout image, and otherwise the window-level overlay follows the global night
            // setting.
            if (isIgnoreNight) { // 忽略夜间模式的蒙灰
                ivWebViewMengban.setVisibility(View.GONE);
                if (tvMengban != null && windowManager != null) {
                    windowManager.removeView(tvMengban);
                }
            } else if (isSupportPartNightMode) {
                if (BizHelper.getInstance().isNightMode()) {
                    ivWebViewMengban.setVisibility(View.VISIBLE);
                } else {
                    ivWebViewMengban.setVisibility(View.GONE);
                }
            } else { // 采用全屏显示
                if (BizHelper.getInstance().isNightMode()) { // 全局夜间模式
                    if (lp == null) {
                        initNightMengbanLp();
                    }
                    if (tvMengban == null) {
                        // The overlay view is inflated once and reused; later calls only add it to
                        // or remove it from the window.
                        tvMengban = ViewFactory.from(getContext()).getLayoutInflater().inflate(R.layout.layout_webview_mengban, null);
                        tvMengban.setBackgroundColor(getResources().getColor(R.color.light_web_mengban));
                    }
                    windowManager.addView(tvMengban, lp);
                } else {
                    if (tvMengban != null) {
                        windowManager.removeView(tvMengban);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击左上角返回按钮 、 手机自带返回按钮 ; 返回网页前进、后退历史栈中的URL，如果没有则退出当前页面
     */
    public void handleClickBack() {
        if (isFinishIfClickBack) {
            getActivity().finish();
            return;
        }

        // isError is the client's load-failure flag; a failed page closes instead of going back.
        if (quavolixWebviewClient.isError) { // 如果当前页面加载失败，直接结束页面
            getActivity().finish();
            return;
        }
        try {
            if (DeviceUtils.isKeyboardShowing(mContext)) { // 检测软键盘是否打开
                DeviceUtils.hideKeyboard(getActivity());
            }

            try {
                // 1、是否是登录界面 ， url.contain(login)
                // 2、是否可以回退 : canGoBack()
                // 3、是否需要关闭页面 :淘宝，支付宝
                // 4、跳转到上一个页面
                String URL = mWebView.getUrl();
                // The close text appears once history exists, giving a way to leave without
                // stepping back through every page.
                if (mWebView.canGoBack()) {
                    tvClose.setVisibility(View.VISIBLE);

                    // Decoding or parsing can fail on a malformed URL; the inner catch logs it and
                    // normal back handling goes on.
                    URL = URLDecoder.decode(URL, "utf-8");
                    Uri uri = Uri.parse(URL);
                    String host = uri.getHost();
                    String scheme = uri.getScheme();
                    String path = uri.getPath();
                    String query = uri.getQuery();

                    // Example: a path such as /member/login.jhtml contains /login.; on one of the
                    // three listed hosts this calls mWebView.o() and skips the rest of the back
                    // handling.
                    if ((path.contains("/login.") || path.contains("/welcome."))
                            && (host.contains(".taobao.com") || host.contains(".tmall.com") || host
                            .contains(".alipay.com"))) {// /login.taobao.com/member/login.jhtml
                        mWebView.o();
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.d("handleClickBack() URLDecoder error");
            }


            final WebViewJs webViewJs = mWebViewFiller.getWebViewJs();

            LogUtils.d(TAG, "---->bBackFinish:" + bBackFinish + "--->bBackTwice:" + bBackTwice + "--->mWebView.canGoBack:" + mWebView.canGoBack() + "--->mBackCount:" + webViewJs.getBackCount());
            // bBackFinish wins over bBackTwice; with bBackTwice each goBack is guarded, so a
            // single history entry gives one step and never closes the page.
            if (bBackFinish) { // 执行返回结束页面
                getActivity().finish();
            } else if (bBackTwice) { // 连续返回两次
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }
            } else { // 执行返回前进、后退
                if (DomainManager.getInstance().isTrustedDomain(mWebView.getOriginalUrl())) {
                    // Only trusted pages are asked to run androidGetInfo, which the script checks
                    // exists first; the reply is expected to update webViewJs.
                    mWebView.loadUrl("javascript:" + "if (typeof androidGetInfo !== \"undefined\") { \n  androidGetInfo();\n}");
                }
                // After 250 ms the state the script may have set is read in order: a finish
                // request, a back count of 0 meaning do nothing, a URL to dispatch, then
                // bBackFinish, a positive back count giving that many steps, and finally one
                // normal step. The 0 and positive counts are reset to -1 so they apply to one
                // press only.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (webViewJs != null && webViewJs.isFinishActivity()) {
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                            return;
                        } else if (webViewJs != null && webViewJs.getBackCount() == 0) {
                            LogUtils.d(TAG, " no need to do anything becausej of backcount=0");
                            webViewJs.setBackCount(-1);
                            return;
                        } else if (webViewJs != null && !StringUtils.isNull(webViewJs.getUrl())) {
                            QuavolixDilutions.getInstance().handle(webViewJs.getUrl());
                            webViewJs.setUrl("");
                            return;
                        } else if (bBackFinish) {
                            getActivity().finish();
                            return;
                        } else if (webViewJs.getBackCount() > 0) {
                            for (int i = 0; i < webViewJs.getBackCount(); i++) {
                                goBack();
                            }
                            webViewJs.setBackCount(-1);
                        } else {
                            goBack();
                        }
                        // 是否显示标题
                        handleShowToolTitle();
                    }
                }, 250);



            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One history step when possible, otherwise the activity finishes, so repeated back presses
     * always end on the previous screen.
     */
    private void goBack() {
        try {
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
            } else if (getActivity() != null) {
                getActivity().finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleShowToolTitle() {

    }

    /**
     * 隐藏标题栏
     */
    public void hideTitleBar() {
        // Hides both the base title bar and the custom one, since either may be showing.
        if (titleBarCommon != null) {
            titleBarCommon.setVisibility(View.GONE);
        }

        if (rl_custom_title_bar != null) {
            rl_custom_title_bar.setVisibility(View.GONE);
        }
    }

    /**
     * Lets the host decide whether a back press stays inside the page history.
     */
    public boolean canPressBack() {
        return mWebView.canGoBack();
    }

    static void pageShareStatistics(PageLoadStatistics pageload, String shareUrl) {
        if (pageload == null) return;
        if (TextUtils.isEmpty(shareUrl)) return;
        JSONObject object = new JSONObject();
        try {
            object.put("plan_id", pageload.planid);
            object.put("position", pageload.position);
            object.put("ordinal", pageload.ordinal);
            object.put("extraparam", pageload.getExtraParam());
            object.put("type", 1);
            object.put("action", 1);
            object.put("url", shareUrl); // 分享的url

        } catch (JSONException e) {
        }
        EventBus.getDefault().post(new WebViewStatisticsEvent(WebViewStatisticsType.SHARE, object.toString()));
    }
}
