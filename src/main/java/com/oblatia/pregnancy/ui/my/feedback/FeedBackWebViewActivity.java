/*
 * Opens the help-and-feedback web page in a WebViewActivity subclass that hosts a
 * FeedBackWebViewFragment. buildIntent packs the caller's flags into extras and appends the app's
 * version name and platform to the URL as query parameters; start only launches that intent. When
 * the activity is destroyed, it stores false under HelpAndFeedbackIsOpen through FileStoreProxy.
 */
package com.oblatia.pregnancy.ui.my.feedback;

import android.content.Context;
import android.content.Intent;

import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewFragment;
import com.oblatia.framework.biz.util.PackageUtil;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.utils.StringToolUtils;
import com.oblatia.sdk.common.filestore.FileStoreProxy;

/**
 * 帮助与反馈
 */
public class FeedBackWebViewActivity extends WebViewActivity {
    /**
     * @param context
     * @param url
     * @param title
     * @param isTitleWebView 是否使用web页面的标题
     */
    public static void start(Context context, String url, String title, boolean isTitleWebView,
                             boolean isIgnoreNight, boolean isfresh, boolean isShowBackButton, boolean is_feedback, boolean is_new_msg) {
        Intent intent = buildIntent(context, url, title, isTitleWebView, isIgnoreNight, isfresh, isShowBackButton, is_feedback, is_new_msg);
        context.startActivity(intent);
    }

    public static Intent buildIntent(Context context, String url, String title, boolean isTitleWebView,
                                     boolean isIgnoreNight, boolean isfresh, boolean isShowBackButton, boolean is_feedback, boolean is_new_msg) {
        Intent intent = new Intent();
        intent.setClass(context, FeedBackWebViewActivity.class);
        // NEW_TASK lets start be called with a non-Activity context, such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // For a page address P and an app version name V, the stored extra becomes
        // P?v=V&platform=android.
        intent.putExtra("url", StringToolUtils.concat(url, "?v=",
                String.valueOf(PackageUtil.getPackageInfo(PregnancyApp.getContext()).versionName), "&platform=android"));
        intent.putExtra("title", title);
        intent.putExtra("title_use_web", isTitleWebView);
        intent.putExtra("isIgnoreNight", isIgnoreNight);
        intent.putExtra("isfresh", isfresh);
        intent.putExtra("is_feedback", is_feedback);
        intent.putExtra("is_new_msg", is_new_msg);
        intent.putExtra("show_back_button", isShowBackButton);
        return intent;
    }

    @Override
    protected WebViewFragment generateWebViewFragment() {
        return new FeedBackWebViewFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //标记帮助与反馈已关闭
        FileStoreProxy.setValue("HelpAndFeedbackIsOpen", false);
    }
}
