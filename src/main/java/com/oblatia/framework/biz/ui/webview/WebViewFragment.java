/*
 * Hosts a web page in a pull-to-refresh WebView and adds native title-bar, sharing, APK download,
 * night overlay and back handling around it. initView runs a fixed order: it registers with
 * EventBus, reads the URL and flags from the intent or arguments in getIntentData, builds views
 * and WebView clients in initUI, then loads the page in initLogic. initUI reads the fields that
 * getIntentData sets, and initLogic needs the mContext and mWebView that initUI sets, so this
 * order must hold. After setup, EventBus events, the refresh gesture and the title-bar buttons
 * drive reloads, JS dispatch, sharing and back navigation through the same mWebView, client and
 * webViewJs. onDestroy unregisters from EventBus and removes the overlay window.
 */
package com.oblatia.framework.biz.ui.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.supportlib.BeanManager;
import com.oblatia.framework.biz.download.DownloadConfig;
import com.oblatia.framework.biz.download.DownloadManager;
import com.oblatia.framework.ui.base.VelmefenFragment;
import com.oblatia.framework.biz.util.CacheDisc;
import com.oblatia.framework.biz.util.ChannelUtil;
import com.oblatia.framework.biz.util.PackageUtil;
import com.oblatia.framework.biz.util.StringToolUtils;
import com.oblatia.framework.http.DomainManager;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshLinearlayoutView;
import com.oblatia.framework.uriprotocol.UIInterpreterParam;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;

import de.greenrobot.event.EventBus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * web专用Fragment
 */
public class WebViewFragment extends VelmefenFragment implements View.OnClickListener{
    /**
     * Tag passed to LogUtils.log for every log line in this fragment.
     */
    public static final String TAG = "webview-WebViewFragment";

    /**
     * Boolean keys read from the chosen Bundle in getIntentData; a missing key gives false, except
     * the title-bar key, which defaults to true.
     */
    public static final String TITLE_USE_WEB = "title_use_web";
    public static final String IS_FRESH = "isfresh";
    public static final String IS_IGNORE_NIGHT = "isIgnoreNight";
    public static final String IS_NEW_MSG = "is_new_msg";
    public static final String IS_FEEDBACK = "is_feedback";
    public static final String IS_SHOW_TITLE_BAR = "is_show_title_bar";
    public static final String IS_FROM_STREET = "is_from_street";

    /**
     * Read from the intent extras directly, not from the Bundle, with a default of false.
     */
    public static final String BACK_FINHSH = "BACK_FINISH";
    /**
     * Looked up first as an intent extra and, if that is empty, in the fragment arguments.
     */
    public static final String URL = "url";
    public static final String TITLE = "title";
    public static final String BUTTONURI = "buttonURI";
    public static final String CONTENT = "content";
    public static final String OBJECT = "object";
    public static final String SHOW_BACKBUTTON = "show_back_button";
    public static final String SUB_CONTENT = "sub_content";//副标题
    /**
     * Share and statistics keys are read only when getIntentData picked a Bundle, so they stay
     * null for URI-parameter intents.
     */
    public static final String SHARE_IMAGE_URL = "SHARE_IMAGE_URL";
    public static final String SHARE_TITLE = "SHARE_TITLE";
    public static final String SHARE_CONTENT = "SHARE_CONTENT";
    public static final String SHARE_URL = "SHARE_URL";
    public static final String APP_STATIC = "AppStatics";
    /**
     * Global name under which webViewJs is exposed to page script; handleClickBack relies on the
     * page reporting back through it.
     */
    public static final String JS_NAME = "tlsj";


    /**
     * 网址，Intent传参
     */
    public String mUrl;
    /**
     * 窗口显示title
     */
    public String mTitle;
    /**
     * 是否使用网页的title
     */
    private boolean isUseWebTitle;
    /**
     * 是否允许下拉刷新
     */
    private boolean isFresh;
    /**
     * 是否忽略夜间模式
     */
    private boolean isIgnoreNight;
    /**
     * 显示返回按钮
     */
    private boolean showLeftButton;
    /**
     * Raw intent flag; bBackFinish holds the value that back handling actually uses.
     */
    private boolean mBackFinish = false; // 返回时是否直接关闭页面
    /**
     * Only the Bundle path changes this, so URI-parameter intents always show the custom title
     * bar.
     */
    private boolean isShowTitleBar = true;

    CustomWebView mWebView;

    /**
     * Opaque value copied into WebViewDO when the native share runs; it must be set before the
     * share button is tapped to be included.
     */
    private Object mObject;
    /**
     * When true, back closes the activity at once; it is true for URLs containing "#top" and
     * otherwise copies mBackFinish.
     */
    boolean bBackFinish;
    private boolean bShowShare;
    /**
     * When true, back steps up to two history entries; it is set from the URL in getIntentData and
     * also by event type 3.
     */
    private boolean bBackTwice;

    /**
     * Share overrides from the Bundle; onClick falls back to page values for any that are empty.
     */
    private String mShareImageUrl;
    private String mShareTitle;
    private String mShareContent;
    private String mShareUrl;

    /**
     * Shared with the chrome client; its isError flag decides whether back simply closes the page.
     */
    QuavolixWebViewClient quavolixWebviewClient;
    private QuavolixWebViewChromeClient quavolixWebChromeClient;
    WebViewJs webViewJs;
    /**
     * Obtained in getIntentData and used to add and remove the night overlay window.
     */
    private WindowManager windowManager;
    /**
     * Application context, assigned in initUI; initLogic and the download code read it afterwards.
     */
    protected Context mContext;

    /**
     * Also used by event type 15 to replay a stored login URL.
     */
    public WebViewParser webViewParser; // URL解析器

    private PullToRefreshLinearlayoutView pull_scrollview;
    private RelativeLayout rl_custom_title_bar;

    private ImageView web_iv_left;
    private TextView tvClose;
    private TextView tvRight;
    private ProgressBar pbLoadProgress;
    private View tvMengban;
    private LoadingView loadingView;
    private TextView tvTitle;
    /**
     * When non-empty, it is passed to a reflective statistics call on every pull-to-refresh.
     */
    String app_statics;


    public void setObject(Object obj) {
        mObject = obj;
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_webview_fragment;
    }

    /**
     * getIntentData must come before initUI because initUI reads mUrl, isFresh, bShowShare and the
     * title flags it sets.
     */
    @Override
    protected void initView(View view) {
        // Registering here pairs with the unregister in onDestroy, so events reach only a live
        // fragment.
        EventBus.getDefault().register(this);
        getIntentData();
        initUI(view);
        initLogic();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The overlay is removed only if it is still attached, because it is added only in night
        // mode.
        if (tvMengban != null && tvMengban.getParent() != null && windowManager != null) {
            windowManager.removeView(tvMengban);
        }
    }

    /**
     * EventBus delivers these on the main thread. Type 3 turns on two-step back, 4 reruns
     * initLogic so parameters and headers are rebuilt, 8 closes the activity, 12 reloads the
     * current page as-is, 14 forwards a named JS call to the bridge, and 15 replays a pending
     * login URL. Any other type is ignored.
     */
    public void onEventMainThread(WebViewEvent event) {
        switch (event.type) {
            case 3:
                bBackTwice = true;
                break;
            case 4:
                initLogic();
                break;
            case 8:
                getActivity().finish();
                break;
            case 12:
                mWebView.reload();
                break;
            case 14:
                if (!StringUtils.isEmpty(event.jsName)) {
                    LogUtils.log(TAG, "--->WebViewEvent.WEBVIEW_JS event.jsName:" + event.jsName + "-->event.info:" + event.info);
                    OblaTiaJSBridgeUtil.getInstance().dispatchWait(mWebView, event.jsName, event.info);
                }
                break;
            case 15:
                // Clearing the login URL after parsing it means a repeated event 15 does nothing
                // until a new URL is stored.
                if (!StringUtils.isEmpty(webViewParser.getLoginUrl())) {
                    webViewParser.parseUri(webViewParser.getLoginUrl());
                    webViewParser.setLoginUrl("");
                }
                break;
        }
    }

    /**
     * Description：初始化界面UI
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("JavascriptInterface")
    protected void initUI(View view) {
        mContext = getActivity().getApplicationContext();
        rl_custom_title_bar = (RelativeLayout) view.findViewById(R.id.rl_custom_title_bar);
        // Applies the title-bar flag from getIntentData; hideTitleBar can still hide it later.
        rl_custom_title_bar.setVisibility(isShowTitleBar ? View.VISIBLE : View.GONE);
        titleBarCommon.setCustomTitleBar(-1);//移除默认的标题栏

        web_iv_left = (ImageView) view.findViewById(R.id.web_iv_left);
        if (!showLeftButton) {
            web_iv_left.setVisibility(View.GONE);
        } else {
            web_iv_left.setVisibility(View.VISIBLE);
        }

        tvTitle = (TextView) view.findViewById(R.id.web_tv_title);
        tvClose = (TextView) view.findViewById(R.id.web_tv_close);
        // Kept hidden until handleClickBack finds web history, then shown so the user can leave in
        // one tap.
        tvClose.setVisibility(View.GONE);
        tvRight = (TextView) view.findViewById(R.id.web_tv_right);
        tvRight.setText("分享");
        // bShowShare was derived in getIntentData from the URL or a supplied share URL.
        tvRight.setVisibility(bShowShare ? View.VISIBLE : View.GONE);
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
        pull_scrollview = (PullToRefreshLinearlayoutView) view.findViewById(R.id.pull_scrollview);
        pbLoadProgress = (ProgressBar) view.findViewById(R.id.pbLoadProgress);
        // Starts at 10 so the bar shows some progress before the chrome client reports any.
        pbLoadProgress.setProgress(10);
        // Refresh is turned off when either condition holds; for example isFresh true with a URL
        // containing "dontrefresh=1" still disables it. mUrl must be non-null here.
        if (mUrl.contains("dontrefresh=1") || !isFresh) {
            pull_scrollview.setPullToRefreshEnabled(false);
        }

        // The WebView is the refreshable child of the pull view, so the refresh gesture and the
        // page scroll are handled together.
        mWebView = (CustomWebView) pull_scrollview.getRefreshableView();
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true); // 开启DOM
        // 是否需要用户手势来启动视频
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN)
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        // 设置插件支持
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            webSettings.setPluginState(WebSettings.PluginState.ON);
        }
        webSettings.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(true);
        }
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);

        // Exposed as the JS_NAME global so page script can call it; handleClickBack later reads
        // its back count and back-finish flag.
        webViewJs = new WebViewJs(getActivity(), mWebView);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            mWebView.addJavascriptInterface(webViewJs, JS_NAME);
        }
        // The parser is given the refresh view and the title bar so it can change them while
        // handling URLs.
        webViewParser = new WebViewParser(getActivity(), mWebView, pull_scrollview, rl_custom_title_bar);
        // The client receives the title view and isUseWebTitle so it can show the page title, and
        // the share flag and right button so it can manage sharing.
        quavolixWebviewClient = new QuavolixWebViewClient(getActivity(), mWebView, loadingView, pull_scrollview, tvTitle, webViewParser, isUseWebTitle);
        quavolixWebviewClient.setBShowShare(bShowShare);
        quavolixWebviewClient.setRightTv(tvRight);
        mWebView.setWebViewClient(quavolixWebviewClient);

        // The chrome client holds the WebViewClient and the progress bar, so load progress and
        // client state are updated together.
        quavolixWebChromeClient = new QuavolixWebViewChromeClient(getActivity(), quavolixWebviewClient, mWebView, loadingView,
                pull_scrollview, pbLoadProgress, isUseWebTitle, tvTitle);
        mWebView.setWebChromeClient(quavolixWebChromeClient);

        // Listeners are set only after the clients exist, because the refresh listener uses
        // quavolixWebviewClient.
        fillUI();
        setListener();
    }

    private void fillUI() {
        // With web titles on, the title starts blank and the clients fill it later.
        tvTitle.setText(isUseWebTitle ? "" : mTitle);
        // Needs windowManager from getIntentData and mContext from initUI.
        handleShowNightMengban();
        tvRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.web_tv_right) {
            if (!StringUtils.isEmpty(mWebView.getUrl()) && StringUtils.isJsShareUrl(mWebView.getUrl()) && bShowShare) {
                // 由网页处理分享
                mWebView.loadUrl("javascript:PsEcoTaeshare()");
            } else {
                // 原生分享
                WebViewDO wvdo = new WebViewDO();
                wvdo.setTitle(StringUtils.isEmpty(mShareTitle) ? String.valueOf(tvTitle.getText().toString()) : mShareTitle);
                wvdo.setContent(StringUtils.isEmpty(mShareContent) ? "好朋友，约青禾，快来看看我为你准备的惊喜吧~" : mShareContent);
                wvdo.setUrl(StringUtils.isEmpty(mShareUrl) ? mUrl : mShareUrl);

                // 分享图片
                wvdo.setImage_url(StringUtils.isEmpty(mShareImageUrl) ? "" : mShareImageUrl);

                wvdo.setObject(mObject);
                wvdo.setCurrentWebViewUrl(mWebView.getUrl());
                // The share itself is done by whatever listener WebViewController holds.
                WebViewController.getInstance().getWebViewListener().handleClickShare(getActivity(), wvdo);
            }
        }
    }

    private void setListener() {
        // Refresh clears the client's error flag before reloading, so a past failure does not keep
        // back handling in its close-on-error mode.
        pull_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mWebView != null) {
                    quavolixWebviewClient.setIsError(false);
                    mWebView.reload();
                    if (!StringToolUtils.isEmpty(app_statics)) {
                        try {
                            // Looks the statistics class up by name at runtime. A missing method
                            // is ignored silently, and the other failures are only printed, so the
                            // refresh goes on either way.
                            Class<?> cls = Class.forName("com.quavolix.ecoweb.controller.EcoController");
                            Method m = cls.getMethod("postTodaySalePageClick", String.class);
                            Object obj = cls.newInstance();
                            m.invoke(obj, app_statics);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        } catch (NoSuchMethodException e) {
                            // 没有该方法时忽略
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        } catch (InstantiationException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        // The left arrow runs the full back logic rather than a plain goBack.
        web_iv_left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                handleClickBack();
            }
        });
        // Tapping the loading view retries the whole load, including parameters and headers.
        loadingView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                initLogic();
            }
        });
        // Close ends the activity whatever history the WebView has.
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    final void initLogic() {
        try {
            if (mUrl.startsWith("http") && mUrl.contains(".apk")) {
                handleWifiDownload();
            } else {
                // 用户与设备参数只带给本站页面
                boolean isTrusted = DomainManager.getInstance().isTrustedDomain(mUrl);
                // The returned parameter string is appended to mUrl exactly as it comes back.
                String params = isTrusted ? WebViewController.getInstance().getWebUrlParams(mContext, mUrl, BeanManager.getUtilSaver().getUserIdentify(mContext)) : "";
                String loadUrl = mUrl + params;
                LogUtils.log(TAG, "访问URL:" + loadUrl);
                // Custom headers are sent only to trusted domains and only on SDK levels above
                // FROYO; every other load uses the plain URL.
                if (isTrusted && Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                    HashMap<String, String> extraHeaders = new HashMap<String, String>();
                    extraHeaders.put("statinfo", ChannelUtil.getStatInfo(mContext));
                    extraHeaders.put("device_id", DeviceUtils.getDeviceId(mContext));
                    extraHeaders.put("platform", "android");                                                                  //设备类型
                    extraHeaders.put("v", PackageUtil.getPackageInfo(mContext).versionName);                                    //软件版本号
                    extraHeaders.put("imei", DeviceUtils.getImei(mContext));                                     //用户imei唯一标识
                    extraHeaders.put("bundleid", ChannelUtil.getBundleId(mContext));                                    //应用间标识
                    extraHeaders.put("mode", BeanManager.getUtilSaver().getUserIdentify(mContext) + "");      //确定是那一个平台的app
                    extraHeaders.put("app_id", BeanManager.getUtilSaver().getPlatFormAppId());                  //不同平台的appId
                    if (!StringUtils.isEmpty(BeanManager.getUtilSaver().getMyClient()))
                        extraHeaders.put("myclient", BeanManager.getUtilSaver().getMyClient());   //渠道号

                    // Uses the real user id when it is positive and the virtual id otherwise;
                    // myuid is sent only when the chosen id is above zero.
                    int userid = BeanManager.getUtilSaver().getUserId(mContext) > 0 ? BeanManager.getUtilSaver().getUserId(mContext) : BeanManager.getUtilSaver().getUserVirtualId(mContext);
                    String tbId = BeanManager.getUtilSaver().getTbUserId(mContext);
                    String sign = BeanManager.getUtilSaver().getUserToken(mContext);
                    String vSign = BeanManager.getUtilSaver().getUserVirtualToken(mContext);
                    // Tokens are URL-encoded as UTF-8 before they become header values, and empty
                    // tokens are left out.
                    if (!StringUtils.isEmpty(sign))
                        extraHeaders.put("auth", URLEncoder.encode(sign, "utf-8"));//"utf-8"代表为utf-8编码
                    if (!StringUtils.isEmpty(vSign))
                        extraHeaders.put("v_auth", URLEncoder.encode(vSign, "utf-8"));//"utf-8"代表为utf-8编码
                    if (userid > 0)
                        extraHeaders.put("myuid", String.valueOf(userid));
                    if (!StringUtils.isEmpty(tbId))
                        extraHeaders.put("tbuid", String.valueOf(tbId));
                    mWebView.loadUrl(loadUrl, extraHeaders);
                } else {
                    mWebView.loadUrl(loadUrl);
                }
            }
        } catch (Exception e) {
            // Any failure here is only printed, so the page remains unloaded.
            e.printStackTrace();
        }
    }



    /**
     * 处理弹出下载Dialog
     */
    public void handleWifiDownload() {
        // On Wi-Fi the download starts at once; on any other network the user must confirm first.
        if (NetWorkStatusUtil.isWifi(mContext)) {
            apkDownload();
        } else {
            showIsDownloadDialog();
        }

    }

    /**
     * Starts the download into the cache directory with notification progress and no progress
     * broadcast, shows a hint toast, then destroys the WebView and finishes the activity, so this
     * page ends once the download begins.
     */
    public void apkDownload() {
        DownloadConfig downloadConfig = new DownloadConfig();
        downloadConfig.notify_title = "正在下载";
        downloadConfig.isShowNotificationProgress = true;
        downloadConfig.isBrocastProgress = false;
        downloadConfig.dirPath = CacheDisc.getCacheDirPath(mContext.getApplicationContext());
        downloadConfig.url = mUrl;
        DownloadManager.getInstance()
                .startDownload(mContext.getApplicationContext(), downloadConfig);
        ToastUtils.show(mContext, mContext.getResources().getString(R.string.quavolix_download_hint));
        if (mWebView != null) {
            mWebView.destroy();
        }
        getActivity().finish();
    }

    /**
     * 非wifi时提示是否下载
     */
    private void showIsDownloadDialog() {
        // Both buttons close the activity: OK starts the download first, and cancel destroys the
        // WebView and finishes.
        XiuAlertDialog dialog = new XiuAlertDialog(getActivity(),
                getResources().getString(
                        R.string.quavolix_wifi_download_title), getResources()
                .getString(R.string.quavolix_wifi_download_hint));
        dialog.setContentPadding(40, 0, 20, 20);
        dialog.setContentGravity(Gravity.LEFT);
        dialog.setButtonOkText(R.string.confirm);
        dialog.setButtonCancelText(R.string.cancel);
        dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
            @Override
            public void onOk() {// 确认
                apkDownload();
            }

            @Override
            public void onCancle() {// 取消
                if (mWebView != null) {
                    mWebView.destroy();
                }
                getActivity().finish();

            }
        });
        dialog.show();
    }

    /**
     * Reads the inputs in one of two ways. URI-parameter intents provide only the URL and title,
     * so the Bundle stays null and the share fields stay unset. Other intents use the URL extra,
     * falling back to the fragment arguments when it is empty. A blocked URL finishes the activity
     * and returns early, which skips the derived flags below.
     */
    protected void getIntentData() {
        try {
            windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            String uriTitle;
            String uriUrl;
            Bundle bundle = null;
            Intent intent = getActivity().getIntent();
            // The URL and title replace mUrl and mTitle only when they are non-empty.
            if (UIInterpreterParam.hasUriParam(intent)) {
                uriUrl = UIInterpreterParam.getParamFromIntent(UIInterpreterParam.UIParam.URL, getActivity().getIntent());
                if (!StringUtils.isEmpty(uriUrl)) {
                    mUrl = uriUrl;
                    if (StringUtils.isBlockedUrl(mUrl)) { // 不允许打开的URL直接关闭
                        getActivity().finish();
                        return;
                    }
                }
                uriTitle = UIInterpreterParam.getParamFromIntent(UIInterpreterParam.UIParam.URL_TITLE, getActivity().getIntent());
                if (!StringUtils.isEmpty(uriTitle)) {
                    mTitle = uriTitle;
                }
            } else {
                mUrl = intent.getStringExtra(URL);
                if (!StringUtils.isEmpty(mUrl)) {
                    if (StringUtils.isBlockedUrl(mUrl)) {
                        getActivity().finish();
                        return;
                    }
                    // A non-empty URL extra makes the intent extras the Bundle for all remaining
                    // keys.
                    bundle = intent.getExtras();
                } else {
                    // Falls back to the arguments; mUrl may still be empty here, in which case no
                    // block check runs.
                    bundle = getArguments();
                    mUrl = bundle.getString(URL);
                    if (!StringUtils.isEmpty(mUrl) && StringUtils.isBlockedUrl(mUrl)) {
                        getActivity().finish();
                        return;
                    }
                }
                mTitle = bundle.getString(TITLE);
                isUseWebTitle = bundle.getBoolean(TITLE_USE_WEB, false);
                isIgnoreNight = bundle.getBoolean(IS_IGNORE_NIGHT, false);
                isFresh = bundle.getBoolean(IS_FRESH, false);
                isShowTitleBar = bundle.getBoolean(IS_SHOW_TITLE_BAR, true);
            }
            // These two always come from the intent extras, even when the Bundle came from the
            // arguments.
            showLeftButton = intent.getBooleanExtra(SHOW_BACKBUTTON, true);
            mBackFinish = intent.getBooleanExtra(BACK_FINHSH, false);
            // 分享绑定参数
            if (bundle != null) {
                mShareImageUrl = bundle.getString(SHARE_IMAGE_URL);
                mShareTitle = bundle.getString(SHARE_TITLE);
                mShareContent = bundle.getString(SHARE_CONTENT);
                mShareUrl = bundle.getString(SHARE_URL);
                app_statics = bundle.getString(APP_STATIC);
            }

            if (mUrl.contains("#top")) {
                bBackFinish = true;
            } else {
                bBackFinish = mBackFinish;
            }

            // This is a plain substring test, so any URL containing that text, such as one with
            // "cid=71", also turns on two-step back.
            if (mUrl.contains("cid=7")) {
                bBackTwice = true;
            } else {
                bBackTwice = false;
            }

            // Sharing shows when the URL contains "imy_share=1" or a share URL was supplied in the
            // Bundle.
            if (mUrl.contains("imy_share=1") || !StringUtils.isEmpty(mShareUrl)) {
                bShowShare = true;
            } else {
                bShowShare = false;
            }

        } catch (Exception e) {

            // Fields already set before an exception keep their values; the rest stay at their
            // defaults.
            e.printStackTrace();
        }
    }

    /**
     * 处理显示夜间模式蒙版
     */
    private void handleShowNightMengban() {
        // In night mode, adds a full-screen translucent window that can neither take focus nor
        // take touches, so input still reaches the page beneath it. The view is inflated once and
        // reused, with a lighter background when isIgnoreNight is set. Outside night mode, any
        // overlay already made is removed.
        try {
            if (BeanManager.getUtilSaver().getIsNightMode(mContext)) {
                WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        PixelFormat.TRANSLUCENT);

                // Bottom gravity with a y offset of 10 places the overlay 10 pixels above the
                // bottom edge.
                mLayoutParams.gravity = Gravity.BOTTOM;
                mLayoutParams.y = 10;

                if (tvMengban == null) {
                    tvMengban = LayoutInflater.from(mContext).inflate(R.layout.layout_webview_mengban, null);
                    if (isIgnoreNight) {
                        tvMengban.setBackgroundColor(getResources().getColor(R.color.light_web_mengban));
                    }
                }
                windowManager.addView(tvMengban, mLayoutParams);
            } else {
                if (tvMengban != null) {
                    windowManager.removeView(tvMengban);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 处理后退
     */
    public void handleClickBack() {
        // When the client has recorded an error, back just closes the activity.
        if (quavolixWebviewClient.isError) {
            getActivity().finish();
        } else {
            try {
                try {
                    String webListUrl = mWebView.getUrl();
                    if (mWebView.canGoBack()) {
                        tvClose.setVisibility(View.VISIBLE);
                        // The URL is decoded before parsing; any failure in this block, such as a
                        // null URL or path, is logged and the normal back logic below still runs.
                        Uri uri = Uri.parse(URLDecoder.decode(webListUrl, "utf-8"));
                        String domain = uri.getHost();
                        String scheme = uri.getScheme();
                        String path = uri.getPath();
                        String query = uri.getQuery();
                        // Login or welcome pages on the three listed hosts are left through
                        // goBackFromLogin, and the return skips the rest of the back logic.
                        if ((path.contains("/login.") || path.contains("/welcome.")) && // 淘宝、天猫、支付宝的登录页不退回上个页面
                                (domain.contains(".taobao.com") || domain.contains(".tmall.com") ||
                                        domain.contains(".alipay.com"))) {
                            mWebView.goBackFromLogin();
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.logMessage("handleClickBack() URLDecoder error");
                }

                LogUtils.log(TAG, "---->bBackFinish:" + bBackFinish + "--->bBackTwice:" + bBackTwice + "--->mWebView.canGoBack:"
                        + mWebView.canGoBack() + "--->mBackCount:" + webViewJs.getBackCount());
                if (bBackFinish) {
                    getActivity().finish();
                } else if (bBackTwice) {
                    // Checking twice steps back two entries when there are two, one when there is
                    // one, and none on an empty history, in which case the activity stays open.
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    }
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    }
                } else {
                    // In the default case no native goBack runs; the page is asked for its state,
                    // and only the flag it sets on webViewJs decides whether the activity closes.
                    mWebView.loadUrl("javascript:androidGetInfo()");
                    // The 250 ms delay gives the page time to answer through the JS interface; the
                    // null check covers a fragment that has been detached in the meantime.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (webViewJs.isBackFinish() && getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                    }, 250);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 后退
     */
    final void goBack() {
        // Steps back one history entry, or finishes the activity when there is no WebView or no
        // history.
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

    /**
     * 处理显示工具条按钮
     */
    final void handleShowToolTitle() {

    }

    /**
     * Hides both the base title bar and the custom one; the null checks let it run before initUI
     * has bound the views.
     */
    public void hideTitleBar() {
        if (titleBarCommon != null) {
            titleBarCommon.setVisibility(View.GONE);
        }
        if (rl_custom_title_bar != null) {
            rl_custom_title_bar.setVisibility(View.GONE);
        }
    }

    /**
     * Description：判断webview是否可以回退
     */
    public boolean canPressBack() {
        // Reports whether the WebView has history, so mWebView must already be set by initUI.
        return mWebView.canGoBack();
    }


}
