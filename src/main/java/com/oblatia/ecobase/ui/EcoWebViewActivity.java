/*
 * Web page activity that decides, per URL, where a link opens. URLs on a trusted domain open this
 * activity with the full set of WebViewParams copied into extras; other URLs go to CreditActivity
 * with only the URL and fixed title colors. It hosts an EcoWebViewFragment and routes back presses
 * to it. On each resume it stores a home-dialog marker, checks the clipboard and shows a goods
 * dialog for any text it finds, then hides the soft keyboard.
 */
package com.oblatia.ecobase.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.oblatia.ecobase.R;
import com.oblatia.ecobase.utils.ClipboardUtils;
import com.oblatia.ecobase.view.ClipboardGoodsDialog;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.http.DomainManager;
import com.oblatia.framework.io.SharedPreferencesUtil;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewFragment;
import com.oblatia.framework.ui.webview.WebViewParams;

public class EcoWebViewActivity extends WebViewActivity {

    /**
     * Set by generateWebViewFragment; while it is null, back presses fall through to the default
     * activity behaviour.
     */
    WebViewFragment webViewFragment;
    private ClipboardGoodsDialog goodsDialog;

    public static void enterActivity(Context mContext, WebViewParams webViewParams) {
        Intent intent = getIntent(mContext, webViewParams);
        mContext.startActivity(intent);
    }

    /**
     * EcoWebViewFragment.shouldHandleUriCall reads this extra path, and passing "/ebweb/nopath"
     * turns off its statistics handling for the URL.
     */
    public static void enterActivity(Context mContext, WebViewParams webViewParams, String path) {
        Intent intent = getIntent(mContext, webViewParams);
        intent.putExtra("uri-call-path", path);
        mContext.startActivity(intent);
    }

    public static Intent getIntent(Context mContext, WebViewParams webViewParams) {
        Intent intent = new Intent();
        String url = webViewParams.getUrl();
        // Only trusted-domain URLs get the share, title and nav-bar extras; the else branch drops
        // every WebViewParams field except the URL.
        if (DomainManager.getInstance().isTrustedDomain(url)) {
            intent.setClass(mContext, EcoWebViewActivity.class);
            // FLAG_ACTIVITY_NEW_TASK lets these intents be started from a non-activity Context
            // such as the application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", webViewParams.getUrl());
            intent.putExtra("title", webViewParams.getTitle());
            intent.putExtra("title_use_web", webViewParams.isUseWebTitle());
            intent.putExtra("isIgnoreNight", webViewParams.isIgnoreNight());
            intent.putExtra("isfresh", webViewParams.isRefresh());
            intent.putExtra("is_show_title_bar", webViewParams.isShowTitleBar());
            intent.putExtra("navBarStyle", webViewParams.getNavBarStyle());
            intent.putExtra("SHARE_TITLE", webViewParams.getShareTitle());
            intent.putExtra("SHARE_CONTENT", webViewParams.getShareContent());
            intent.putExtra("SHARE_URL", webViewParams.getShareUrl());
            intent.putExtra("SHARE_IMAGE_URL", webViewParams.getShareImageUrl());
            intent.putExtra("BACK_FINISH", webViewParams.isSingleBackFinish());
            intent.putExtra("SHARE_PAGE_INFO", webViewParams.sharePageInfo);
        } else {
            intent.setClass(mContext, CreditActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); //启动Activity在一个新的堆栈中
            intent.putExtra("navColor", mContext.getResources().getColor(R.color.white_a));
            intent.putExtra("titleColor", "#323232");
            intent.putExtra("url", url);
        }
        return intent;
    }


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Below Android M the status-bar color is left alone. The flag is set before
        // super.onCreate so that it is already in place when the parent's onCreate runs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mNoSetStatusColor = true;
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * 创建Fragment，请继承WebViewFragment
     */
    @Override
    protected WebViewFragment generateWebViewFragment() {
        webViewFragment = new EcoWebViewFragment();
        return webViewFragment;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // shouldRecordHomeDialog always returns true, so every resume writes 1 to this key.
        if (shouldRecordHomeDialog()) {
            SharedPreferencesUtil.saveInt("home_dialog_background_task_number", 1, this);
        }
        checkClipboardOnResume();
        // Whatever view holds focus on return loses the soft keyboard.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private boolean shouldRecordHomeDialog() {
        return true;
    }


    @Override
    public void onBackPressed() {
        if (webViewFragment != null) {
            webViewFragment.handleClickBack();
        } else {
            super.onBackPressed();
        }
    }

    private void checkClipboardOnResume() {
        try {
            // From Android 10 onward, only the app with input focus can read the clipboard. On
            // those versions the read is posted to the decor view, so it runs after onResume
            // returns instead of during it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        showClipboardGoodsDialog();
                    }
                });
            } else {
                showClipboardGoodsDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showClipboardGoodsDialog() {
        Context mContext = QuavolixFramework.getContext();
        String data = ClipboardUtils.getClipboardText(mContext);
        if (!TextUtils.isEmpty(data)) {
            // The raw text is saved under clipboard_data before the dialog is shown.
            SharedPreferencesUtil.saveString("clipboard_data", data, mContext);
            // One dialog is kept per activity, and a visible one is dismissed before it is shown
            // again with the new text, so repeated resumes do not stack dialogs.
            if (null == goodsDialog) {
                goodsDialog = new ClipboardGoodsDialog(this);
            } else {
                if (goodsDialog.isShowing()) {
                    goodsDialog.dismiss();
                }
            }
            goodsDialog.showClipboardGoods(mContext, data, goodsDialog);
        }
    }
}
