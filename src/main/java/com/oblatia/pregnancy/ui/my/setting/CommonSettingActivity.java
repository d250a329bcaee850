/*
 * Shows a settings screen with two switches backed by SettingController, a cache-clearing row, and
 * a personalized-recommendation switch that asks for data-sharing consent when it is turned off.
 * Switch states are read from the controller or Helper on creation and written back through
 * listeners. Recommendation changes also record a dialog status and post user settings through the
 * controller. The consent dialog's body becomes HTML whose privacy link is rewritten into a
 * CustomUrlSpan, so tapping it opens the address in WebViewActivity inside the app.
 */
package com.oblatia.pregnancy.ui.my.setting;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velmefen.yunqi.R;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.gadoor.GaDoorController;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.framework.ui.widgets.switchbutton.SwitchNewButton;
import com.oblatia.pregnancy.app.AppSwitcher;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.base.PregnancyActivity;
import com.oblatia.pregnancy.controller.my.SettingController;
import com.oblatia.pregnancy.event.ClearCacheEvent;
import com.oblatia.pregnancy.manager.AppConfigurationManager;
import com.oblatia.pregnancy.ui.Helper;

import dagger.Lazy;

import javax.inject.Inject;

public class CommonSettingActivity extends PregnancyActivity {

    @Inject
    SettingController settingController;
    @BindView(R.id.setImageLoadMode)
    SwitchNewButton setImageLoadMode;
    @BindView(R.id.setMusicPlayMode)
    SwitchNewButton setMusicPlayMode;

    @Inject
    protected Lazy<AppConfigurationManager> appConfigurationManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initSettings, which finds and configures views from it.
        setContentView(R.layout.activity_common_setting);
        initSettings();
    }

    /**
     * 初始化设置项数据
     */
    private void initSettings() {
        titleBarCommon.setTitle(R.string.currency_activity);
        // Both switches take their saved state before their listeners are attached, so these
        // setCheck calls do not write the values back.
        if (settingController.isLocalNotifyOpen()) {
            setImageLoadMode.setCheck(true);
        } else {
            setImageLoadMode.setCheck(false);
        }
        if (settingController.isPushOpen()) {
            setMusicPlayMode.setCheck(true);
        } else {
            setMusicPlayMode.setCheck(false);
        }
        setImageLoadMode.setOnCheckListener(new com.oblatia.framework.ui.widgets.switchbutton.SwitchNewButton.onCheckListener() {
            @Override
            public void onCheck(boolean isOpen) {
                settingController.setLocalNotifyOpen(isOpen);
            }
        });
        setMusicPlayMode.setOnCheckListener(new SwitchNewButton.onCheckListener() {
            @Override
            public void onCheck(boolean isOpen) {
                settingController.setPushOpen(isOpen);
            }
        });

        // The media row stays visible unless the configuration turns home media off.
        if (!settingController.getAppConfigurationManager().isShowHomeMedia()) {
            findViewById(R.id.rlMediaSetting).setVisibility(View.GONE);
        }

        initRecommendSwitch();
    }

    @OnClick(R.id.linearCache)
    public void clearCache() {
        // The success toast comes from onEventMainThread when a ClearCacheEvent arrives, not from
        // this call.
        settingController.clearCache(this);
    }

    public void onEventMainThread(ClearCacheEvent event) {
        ToastUtils.show(PregnancyApp.getContext(),
                getString(R.string.clear_cache_success));
    }

    /**
     * 个性化推荐开关
     */
    private void initRecommendSwitch() {
        final SwitchNewButton btnPersonalRecommend = (SwitchNewButton) findViewById(R.id.btn_personal_recommend);
        // setCheckWithoutNotify keeps the initial state from running the listener below and
        // posting settings.
        btnPersonalRecommend.setCheckWithoutNotify(Helper
                .isPersonalRecommendOpen());
        btnPersonalRecommend
                .setOnSwitchCheckListener(new SwitchNewButton.OnSwitchCheckListener() {

                    @Override
                    public void onSwitchCheck(View v, boolean isChecked) {
                        boolean isOpen = isChecked;
                        // The new state is stored at once; the dialog only decides which status
                        // code is posted afterwards.
                        Helper.setPersonalRecommendOpen(isChecked);
                        if (!isChecked) {
                            // Turning the switch off opens a consent dialog; setPrivacyText
                            // replaces this message before the dialog is shown.
                            XiuAlertDialog dialog = new XiuAlertDialog(
                                    CommonSettingActivity.this,
                                    null,
                                    "为了更好地改善服务体验，您是否同意与晨星助手共享您在使用过程中产生的个性化数据？选择同意共享，我们将严格遵照《隐私协议》进行数据收集。");
                            dialog.setButtonCancleText("不同意");
                            dialog.setButtonOkText("同意");
                            TextView tv_content = dialog
                                    .getContentTextView();
                            setPrivacyText(tv_content);
                            // Touching outside cannot dismiss the dialog, so the user must pick a
                            // button, and each button records a status and posts settings.
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {

                                @Override
                                public void onOk() {
                                    // Agreeing records status 1, declining records 0, and turning
                                    // the switch on records -1 without showing a dialog.
                                    Helper.setPersonalRecommendDialogStatus(1);
                                    if (settingController != null) {
                                        settingController.postUserSettings();
                                    }
                                }

                                @Override
                                public void onCancle() {
                                    Helper.setPersonalRecommendDialogStatus(0);
                                    if (settingController != null) {
                                        settingController.postUserSettings();
                                    }
                                }

                            });
                            dialog.show();
                        } else {
                            Helper.setPersonalRecommendDialogStatus(-1);
                            if (settingController != null) {
                                settingController.postUserSettings();
                            }
                        }
                        // 统计
                        GaDoorController.getInstance().setPersonalRecommendClosed(!isOpen);
                    }
                });

    }

    /**
     * Restyles the given view, or does nothing for null. Fills it with HTML whose only link points
     * at AppSwitcher's privacy address, then converts that link so it opens in the app.
     */
    private void setPrivacyText(TextView tv) {
        if(null!=tv){
            tv.setTextColor(SkinManager.getInstance().getColor(R.color.black_a));
            tv.setTextSize(14);
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            String privacyText= "您是否同意保留使用晨星助手过程中产生的个性化数据，用于晨星助手提升产品使用体验？选择同意保留，我们将严格遵照<a href=\""+ AppSwitcher.getPrivacyUrl()+"\" target=\"_blank\">《隐私协议》</a>进行数据收集。";
            // FROM_HTML_MODE_LEGACY exists from API 24; older devices use the one-argument
            // fromHtml.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tv.setText(Html.fromHtml(privacyText, Html.FROM_HTML_MODE_LEGACY));
            } else {
                tv.setText(Html.fromHtml(privacyText));
            }
            // fromHtml produces plain URLSpans, which replaceUrlSpans swaps for CustomUrlSpan.
            replaceUrlSpans(tv);
        }
    }


    /**
     * 将 http/https 链接替换为在应用内网页中打开的 span
     */
    private void replaceUrlSpans(TextView textView) {
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text1 = textView.getText();
        // Only spanned text can hold links; plain text skips the replacement but still gets the
        // transparent highlight.
        if (text1 instanceof Spannable) {
            int end_ = text1.length();
            Spannable sp_ = (Spannable) textView.getText();
            URLSpan[] urls_ = sp_.getSpans(0, end_, URLSpan.class);
            // With no links the method returns early, so the highlight color is left unchanged.
            if (urls_.length == 0) {
                return;
            }

            // Spans are swapped on a copy, so positions are still read from the unchanged original
            // sp_.
            SpannableStringBuilder style_ = new SpannableStringBuilder(text1);
            for (URLSpan url: urls_) {
                String url_str = url.getURL();
                // Only absolute http or https links are replaced. For example, a span over 《隐私协议》
                // with an https href gets a CustomUrlSpan over the same start and end, while a
                // mailto or relative link keeps its URLSpan.
                if (url_str.indexOf("http://") == 0 || url_str.indexOf("https://") == 0) {
                    CustomUrlSpan myURLSpan = new CustomUrlSpan(url_str);
                    style_.setSpan(myURLSpan, sp_.getSpanStart(url), sp_.getSpanEnd(url), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    style_.removeSpan(url);
                }

            }
            textView.setText(style_);
        }
        // A transparent highlight hides the tint that LinkMovementMethod draws behind a pressed
        // link.
        textView.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    /**
     * Link span that opens its address in WebViewActivity and draws it in red_bt without an
     * underline.
     */
    private static class CustomUrlSpan extends ClickableSpan{
        private String url="";
        private String label = "";
        private static final String LOCAL_PROTOCOL_URL = "file:///android_asset/protocol.htm";
        private static final String LOCAL_PRIVACY_URL = "file:///android_asset/privacy.htm";
        private static final String AGREEMENT_URL = AppSwitcher.getAgreementUrl();
        private static final String PRIVACY_URL = AppSwitcher.getPrivacyUrl();

        private CustomUrlSpan(String url){
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            openWebView(QuavolixFramework.getContext(), url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super applies the default link color and underline first, and both are then
            // overridden; a failure while getting the color is printed rather than thrown.
            try {
                super.updateDrawState(ds);
                ds.setColor(QuavolixFramework.getContext().getResources().getColor(R.color.red_bt));
                ds.setUnderlineText(false);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        /**
         * Opens the page using the web page's own title and no loading view when offline, starting
         * the activity from QuavolixFramework's context; errors are only printed.
         */
        private void openWebView(Context ctx, String url){
            try {
                WebViewParams params = WebViewParams.newBuilder().withUrl(url).withUseWebTitle(true).withIsShowLoadingViewIfNoNetwork(false).build();
                WebViewActivity.enterActivity(QuavolixFramework.getContext(), params);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }
}
