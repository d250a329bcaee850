/*
 * Shows the password-change web page in a WebView and hands its result back through a listener.
 * The caller registers the listener with enterActivity or getIntent, which store it in a static
 * field. onCreate then builds the page URL in initViews and loads it with loadPage. Navigations
 * containing xiyou:: go to PswdController with that listener instead of being loaded. The
 * loadFailed flag, reset on each load and set on error, decides whether the page or the
 * LoadingView is shown.
 */
package com.velmefen.seeyou.ui.activity.user.password;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velmefen.seeyou.account.http.API;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 修改密码
 */
public class ChangePasswordActivity extends PeriodBaseActivity {

    private String logTag = "ChangePasswordActivity";
    private String url = API.changePassword.getUrl();
    /**
     * Static, so every instance shares it and it holds whichever listener was passed most
     * recently. It is set before the activity starts.
     */
    private static IPasswordListener listener;
    private WebView webView;
    private LoadingView loadingView;
    /**
     * Set by onReceivedError and cleared by loadPage. While it is true, page titles and the
     * finished page are not shown.
     */
    private boolean loadFailed;

    /**
     * Stores the listener first, then starts the activity. getIntent does the same but leaves
     * starting to the caller.
     */
    public static void enterActivity(Activity activity, IPasswordListener pswdListener) {
        listener = pswdListener;
        Intent intent = new Intent();
        intent.setClass(activity, ChangePasswordActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public static Intent getIntent(Context context, IPasswordListener pswdListener) {
        listener = pswdListener;
        Intent intent = new Intent();
        intent.setClass(context, ChangePasswordActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        loadPage();
    }

    @Override
    public int getLayoutId() {
        return com.velmefen.seeyou.account.R.layout.layout_forget_pswd;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initViews() {
        titleBarCommon.setTitle("修改密码");
        loadingView = (LoadingView) findViewById(com.velmefen.seeyou.account.R.id.loadingView);
        // Tapping the loading view after a failure reloads the same URL.
        loadingView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadPage();
            }
        });
        webView = (WebView) findViewById(com.velmefen.seeyou.account.R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Ignores titles that arrive after a load error, so the bar keeps its previous
                // text.
                if (!loadFailed)
                    titleBarCommon.setTitle(title);
            }
        });
        // setLayerType exists only from Honeycomb on, so older devices skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setWebViewClient(webViewClient);
        HashMap<String, String> headers = new HashMap<String, String>();
        String token = UserController.getInstance().getSessionToken(ChangePasswordActivity.this);
        headers.put("Authorization", "XDS " + token);
        String v = PackageUtil.getVersionName(ChangePasswordActivity.this);
        // Built once here, so repeated loadPage calls reuse it. For a version name of 7.0, the
        // query ends with &platform=android&v=7.0 before the extra parameters are added.
        url = url + "?authentication-token=" + URLEncoder.encode(token) + "&platform=android&v=" + v;

        int userIdentity = BeanManager.getInstance().getUserIdentify(ChangePasswordActivity.this);
        // The common parameters are computed from the URL that already holds the token query, then
        // appended to it.
        String urlParams = UrlUtil.getUrlParams(ChangePasswordActivity.this, url, userIdentity);
        url = url + urlParams;
    }

    private void loadPage() {
        // Cleared before loading so that a retry after an error can show the page again.
        loadFailed = false;
        loadingView.setStatus(ChangePasswordActivity.this, LoadingView.STATUS_LOADING);
        webView.loadUrl(url);
    }

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any URL containing xiyou:: carries the result. Returning true keeps the WebView from
            // loading it.
            if (url.contains("xiyou::")) {
                PswdController.getInstance().handlePasswordResult(ChangePasswordActivity.this, url, 1,
                        listener);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            loadFailed = true;
            // The WebView is hidden. The loading view shows either the no-network state with a
            // toast, or a tap-to-retry message when the network is up.
            webView.setVisibility(View.GONE);
            if (!NetWorkStatusUtils.isNetworkAvailable(getApplicationContext())) {
                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
                ToastUtils.postToast(getApplicationContext(), getResources().getString(R.string.network_broken));
            } else {
                loadingView.setContent(LoadingView.STATUS_NODATA, "加载失败，请点击重试~");
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The flag keeps the error state visible when a finished callback follows a failed
            // load.
            if (!loadFailed) {
                loadingView.hide();
                webView.setVisibility(View.VISIBLE);
            }

            // Checked on every finish, even a successful one, so losing the network hides the page
            // again.
            if (!NetWorkStatusUtils.isNetworkAvailable(getApplicationContext())) {
                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
                ToastUtils.postToast(getApplicationContext(), getResources().getString(R.string.network_broken));
                webView.setVisibility(View.GONE);
            }
        }
    };

}
