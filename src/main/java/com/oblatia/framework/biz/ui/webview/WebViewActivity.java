/*
 * Hosts an embedded web page: static helpers pack the page options into intent extras and start
 * this activity, and onCreate places a WebViewFragment in the container view. Back presses go to
 * the fragment, and activity results go to the listener held by WebViewController, so that
 * listener must be registered first. The object from WebViewParams travels through the static
 * field rather than the intent. A WEBVIEW_ACTIVITY_DESTORY event is posted on the default EventBus
 * when the page is destroyed.
 */
package com.oblatia.framework.biz.ui.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.R;

import de.greenrobot.event.EventBus;

/**
 * 内嵌WEBVIEW
 */
public class WebViewActivity extends VelmefenActivity {

    /**
     * Shared by every instance. Only the WebViewParams overload of getIntent writes it, onCreate
     * reads it and onDestroy clears it (unless the page is being recreated), so the last such intent
     * built before a launch decides what the new page receives.
     */
    private static Object mObject;
    public static final String TAG = "WebViewActivity";
    private WebViewFragment webViewFragment;

    /**
     * @param title_use_web 是否使用webview的title
     */
    public static void enterActivity(Context context, String url, String title, boolean title_use_web, boolean ignoreNight, boolean is_refresh) {
        context.startActivity(getIntent(context, url, title, title_use_web, ignoreNight, is_refresh, true));
    }

    public static void enterActivity(Context context, String url, String title, boolean title_use_web, boolean ignoreNight, boolean is_refresh, String appStatics) {
        Intent intent = getIntent(context, url, title, title_use_web, ignoreNight, is_refresh, true);
        intent.putExtra("AppStatics", appStatics);
        context.startActivity(intent);
    }

    public static void enterActivity(Context context, String url, String title, boolean title_use_web, boolean ignoreNight, boolean is_refresh, boolean is_show_title_bar) {
        context.startActivity(getIntent(context, url, title, title_use_web, ignoreNight, is_refresh, is_show_title_bar));
    }

    public static void enterActivity(Context context, WebViewParams webViewParams) {
        context.startActivity(getIntent(context, webViewParams));
    }

    public static void enterActivityOutside(Context context, String url) {
        // Leaves the app: the URL opens in whatever activity handles ACTION_VIEW for it, not in
        // this page.
        context.startActivity(getIntentOutside(url));
    }

    public static Intent getIntent(Context context, String url, String title, boolean title_use_web, boolean ignoreNight, boolean is_refresh, boolean is_show_title_bar) {
        Intent toMe = new Intent();
        toMe.setClass(context, WebViewActivity.class);
        // NEW_TASK lets callers start the page from a Context that is not an Activity, such as an
        // application context.
        toMe.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The WebViewParams overload writes the same keys, so both launch paths fill the same base
        // extras.
        toMe.putExtra("url", url);
        toMe.putExtra("title", title);
        toMe.putExtra("title_use_web", title_use_web);
        toMe.putExtra("isIgnoreNight", ignoreNight);
        toMe.putExtra("isfresh", is_refresh);
        toMe.putExtra("is_show_title_bar", is_show_title_bar);
        return toMe;
    }

    /**
     * Also fills the share fields and the single-back-finish flag, and writes the params object
     * into the static field as a side effect, so building this intent alone changes what the next
     * created page receives.
     */
    private static Intent getIntent(Context context, WebViewParams webViewParams) {
        Intent toMe = new Intent();
        toMe.setClass(context, WebViewActivity.class);
        toMe.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        toMe.putExtra("url", webViewParams.getUrl());
        toMe.putExtra("title", webViewParams.getTitle());
        toMe.putExtra("title_use_web", webViewParams.isUseWebTitle());
        toMe.putExtra("isIgnoreNight", webViewParams.isIgnoreNight());
        toMe.putExtra("isfresh", webViewParams.isRefresh());
        toMe.putExtra("is_show_title_bar", webViewParams.isShowTitleBar());
        toMe.putExtra("SHARE_TITLE", webViewParams.getShareTitle());
        toMe.putExtra("SHARE_CONTENT", webViewParams.getShareContent());
        toMe.putExtra("SHARE_URL", webViewParams.getShareUrl());
        toMe.putExtra("SHARE_IMAGE_URL", webViewParams.getShareImageUrl());
        toMe.putExtra("BACK_FINISH", webViewParams.isSingleBackFinish());
        mObject = webViewParams.getObject();
        return toMe;
    }

    public static Intent getIntent(Context context, String url, String title, boolean title_use_web, boolean ignoreNight, boolean is_refresh) {
        return getIntent(context, url, title, title_use_web, ignoreNight, is_refresh, true);
    }

    public static Intent getIntentOutside(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the controller's listener; if neither init nor setWebViewListener has run,
        // the listener is null and this call throws.
        WebViewController.getInstance().getWebViewListener().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_webview);
        titleBarCommon.setCustomTitleBar(-1);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        webViewFragment = generateWebViewFragment();
        fragmentTransaction.replace(R.id.container, webViewFragment);
        // Allowing state loss lets the commit go through even after state was saved; the commit
        // runs later, but setObject below acts on the fragment instance right away.
        fragmentTransaction.commitAllowingStateLoss();
        webViewFragment.setObject(mObject);
        getParentView().setBackgroundColor(getResources().getColor(R.color.black_f));
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the fragment alone decides whether to go back in history or
        // close the page.
        webViewFragment.handleClickBack();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a skin switched on another screen is applied when the user
        // returns here.
        checkAndApplySkin(getExcludeViewSet());
    }

    /**
     * Hook for subclasses to supply a different WebViewFragment; onCreate calls it once per
     * creation.
     */
    protected WebViewFragment generateWebViewFragment() {
        return new WebViewFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //关闭浏览销毁该ACTIVITY时发出通知
        WebViewEvent event = new WebViewEvent(WebViewEvent.WEBVIEW_ACTIVITY_DESTORY);
        // Posted after super.onDestroy, with only the type set, to every subscriber on the default
        // bus.
        EventBus.getDefault().post(event);
        // Cleared so the static field does not hold the object after the page closes; kept while
        // the page is recreated for a configuration change, whose new onCreate reads it again.
        if (!isChangingConfigurations()) {
            mObject = null;
        }
    }

}
