package com.oblatia.framework.ui.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.base.VelmefenActivity;

/**
 * The in-app browser: a screen holding one WebViewFragment, which reads the page to show from the
 * intent (the extras named in WebViewFragment).
 */
public class WebViewActivity extends VelmefenActivity {
    public static final String TAG = "WebViewActivity";

    /**
     * The object of the last WebViewParams-built intent: it is no extra (it need not be
     * serializable), so it is handed on through here.
     */
    private static Object mObject;
    private WebViewFragment webViewFragment;

    public static void enterActivity(Context context, String url, String title, boolean titleUseWeb,
                                     boolean ignoreNight, boolean isRefresh) {
        context.startActivity(getIntent(context, url, title, titleUseWeb, ignoreNight, isRefresh, true));
    }

    public static void enterActivity(Context context, String url, String title, boolean titleUseWeb,
                                     boolean ignoreNight, boolean isRefresh, boolean isShowTitleBar) {
        context.startActivity(getIntent(context, url, title, titleUseWeb, ignoreNight, isRefresh, isShowTitleBar));
    }

    public static void enterActivity(Context context, String url, String title, boolean titleUseWeb,
                                     boolean ignoreNight, boolean isRefresh, String appStatics) {
        Intent intent = getIntent(context, url, title, titleUseWeb, ignoreNight, isRefresh, true);
        intent.putExtra(WebViewFragment.APP_STATIC, appStatics);
        context.startActivity(intent);
    }

    public static void enterActivity(Context context, WebViewParams params) {
        context.startActivity(getIntent(context, params));
    }

    /** Opens the page in this web screen, never in a React Native page that stands for it. */
    public static void enterActivityWithoutRNCheck(Context context, WebViewParams params) {
        enterActivity(context, params);
    }

    public static void entry(Context context, WebViewParams params) {
        enterActivity(context, params);
    }

    /** Opens the url in the phone's own browser (or the app that handles it). */
    public static void enterActivityOutside(Context context, String url) {
        context.startActivity(getIntentOutside(url));
    }

    public static Intent getIntentOutside(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent getIntent(Context context, String url, String title, boolean titleUseWeb,
                                   boolean ignoreNight, boolean isRefresh) {
        return getIntent(context, url, title, titleUseWeb, ignoreNight, isRefresh, true);
    }

    public static Intent getIntent(Context context, String url, String title, boolean titleUseWeb,
                                   boolean ignoreNight, boolean isRefresh, boolean isShowTitleBar) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(WebViewFragment.URL, url);
        intent.putExtra(WebViewFragment.TITLE, title);
        intent.putExtra(WebViewFragment.TITLE_USE_WEB, titleUseWeb);
        intent.putExtra(WebViewFragment.IS_IGNORE_NIGHT, ignoreNight);
        intent.putExtra(WebViewFragment.IS_FRESH, isRefresh);
        intent.putExtra(WebViewFragment.IS_SHOW_TITLE_BAR, isShowTitleBar);
        return intent;
    }

    public static Intent getIntent(Context context, WebViewParams params) {
        return fillIntent(new Intent(context, WebViewActivity.class), params);
    }

    /** Puts the params into the intent as the extras WebViewFragment reads. */
    protected static Intent fillIntent(Intent intent, WebViewParams params) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(WebViewFragment.URL, params.getUrl());
        intent.putExtra(WebViewFragment.TITLE, params.getTitle());
        intent.putExtra(WebViewFragment.TITLE_USE_WEB, params.isUseWebTitle());
        intent.putExtra(WebViewFragment.IS_IGNORE_NIGHT, params.isIgnoreNight());
        intent.putExtra(WebViewFragment.IS_FRESH, params.isRefresh());
        intent.putExtra(WebViewFragment.IS_SHOW_TITLE_BAR, params.isShowTitleBar());
        intent.putExtra(WebViewFragment.SHARE_TITLE, params.getShareTitle());
        intent.putExtra(WebViewFragment.SHARE_CONTENT, params.getShareContent());
        intent.putExtra(WebViewFragment.SHARE_URL, params.getShareUrl());
        intent.putExtra(WebViewFragment.SHARE_IMAGE_URL, params.getShareImageUrl());
        intent.putExtra(WebViewFragment.BACK_FINHSH, params.isSingleBackFinish());
        intent.putExtra(WebViewFragment.SHARE_PAGE_INFO, params.getSharePageInfo());
        intent.putExtra(WebViewFragment.PAGE_LOAD, params.getPageLoadStatistics());
        intent.putExtra(WebViewFragment.NAVBAR_STYLE, params.getNavBarStyle());
        intent.putExtra(WebViewFragment.HIDE_NAVBAR_BOTTOM_LINE, params.getHideNavBarBottomLine());
        intent.putExtra(WebViewFragment.IS_SHOW_LOADINGVIEW_IFNONETWORK, params.isShowLoadingViewIfNoNetwork());
        intent.putExtra(WebViewFragment.IS_FINISH_IFCLIECK_BACK, params.isFinishIfClickBack());
        intent.putExtra(WebViewFragment.IS_AUTOPLAY, params.isAutoPlay());
        intent.putExtra(WebViewFragment.IS_DWONLOAD_APK, params.isDownloadApk());
        mObject = params.getObject();
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_webview_activity);
        titleBarCommon.setCustomTitleBar(-1);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        webViewFragment = generateWebViewFragment();
        transaction.replace(R.id.webview_container, webViewFragment);
        transaction.commitAllowingStateLoss();
        webViewFragment.setObject(mObject);
    }

    /** Subclasses give their own fragment type. */
    protected WebViewFragment generateWebViewFragment() {
        return new WebViewFragment();
    }

    public WebViewFragment getWebViewFragment() {
        return webViewFragment;
    }

    @Override
    public void onBackPressed() {
        // The page goes back in its history first; the fragment closes the screen when it can't.
        webViewFragment.handleClickBack();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (webViewFragment != null) {
            webViewFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // kept while the page is recreated for a configuration change: its new onCreate reads it
        if (!isChangingConfigurations()) {
            mObject = null;
        }
    }
}
