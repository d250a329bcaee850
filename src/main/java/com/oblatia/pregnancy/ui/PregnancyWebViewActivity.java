/*
 * WebView screen used for feedback. It builds feedback intents whose URL carries version, platform
 * and app id query parameters. fromType starts as feedback and changes only if the intent carries
 * a different from_type, which selects FeedBackWebViewFragment and clears "HelpAndFeedbackIsOpen"
 * on destroy. In night mode the window is drawn at half alpha with the content behind it dimmed.
 */
package com.oblatia.pregnancy.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.oblatia.app.common.support.BeanManager;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewFragment;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.ui.my.feedback.FeedBackWebViewFragment;
import com.oblatia.sdk.core.StringUtils;

/**
 * 反馈专用
 */
public class PregnancyWebViewActivity extends WebViewActivity {

    private static final String FROM_TYPE_KEY = "from_type";
    private static final int FROM_TYPE_FEEDBACK = 1;

    private int fromType = FROM_TYPE_FEEDBACK;

    public static Intent getIntentForFeedBack(Context context, String url, String titleName, boolean TitleUseWebName,
                                              boolean isIgnoreNight, boolean isfresh, boolean isShowTitle, boolean isFeedback, boolean isNewMsg, boolean appendUserType) {
        Intent intent = new Intent();
        intent.setClass(context, PregnancyWebViewActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Example: url "a/b" becomes "a/b?v=<versionName>&platform=android&app_id=<id>". Because
        // "?" is always added, the incoming url must not already have a query string.
        String versionUrl = StringUtils.concat(url, "?v=", String.valueOf(PackageUtil.getPackageInfo(PregnancyApp.getContext()).versionName), "&platform=android", "&app_id=", BeanManager.getInstance().getPlatFormAppId());
        // With appendUserType, the built URL additionally ends with "&user_type=1".
        intent.putExtra("url", appendUserType == true ? StringUtils.concat(versionUrl, "&user_type=1") : versionUrl);
        intent.putExtra("title", titleName);
        intent.putExtra("title_use_web", TitleUseWebName);
        intent.putExtra("isIgnoreNight", isIgnoreNight);
        intent.putExtra("isfresh", isfresh);
        intent.putExtra("is_feedback", isFeedback);
        intent.putExtra("is_new_msg", isNewMsg);
        // The back-button extra receives isShowTitle, and isFeedback is passed separately as
        // is_feedback.
        intent.putExtra("show_back_button", isShowTitle);
        intent.putExtra(FROM_TYPE_KEY, FROM_TYPE_FEEDBACK);//标记是从什么地方过来的
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // fromType is read before super.onCreate, so it is already set if the base class creates
        // its fragment during onCreate.
        readFromType(getIntent());
        super.onCreate(savedInstanceState);

        // 透明度调节背景
        if (BeanManager.getInstance().getIsNightMode(getApplicationContext())) {
            applyWindowAlpha(0.5f);
        } else {
            applyWindowAlpha(1.0f);
        }

    }

    //修改窗口的透明度。alpha值为0~1.0，0是完全透明，1完全不透明。
    private void applyWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().setAttributes(params);

        // Any alpha other than exactly 1.0 also dims what lies behind the window, and full opacity
        // removes that dim.
        if (alpha != 1.0f) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    /**
     * 从intent里取出fromType
     *
     * @param intent
     */
    private void readFromType(Intent intent) {
        // Without the extra, fromType stays FROM_TYPE_FEEDBACK. With it, the stored int is used,
        // or 0 if the extra is not an int.
        if (intent.hasExtra(FROM_TYPE_KEY))
            fromType = intent.getIntExtra(FROM_TYPE_KEY, 0);
    }

    @Override
    protected WebViewFragment generateWebViewFragment() {
        if (fromType == FROM_TYPE_FEEDBACK) {
            return new FeedBackWebViewFragment();
        }
        return new WebViewFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the stored flag so the help-and-feedback screen no longer counts as open.
        if (fromType == FROM_TYPE_FEEDBACK)
            FileStoreProxy.setBoolean("HelpAndFeedbackIsOpen", false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // In night mode the dim set in onCreate is cleared once back is handled.
        if (BeanManager.getInstance().getIsNightMode(getApplicationContext())) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }
}
