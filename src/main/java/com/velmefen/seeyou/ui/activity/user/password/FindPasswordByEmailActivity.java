/*
 * Opens the reset-password web page in a WebView, either as an email check or as password
 * recovery, depending on the nextpage extra. initWebView picks the title, adds the bound email to
 * the URL for the email check, and appends common parameters. It then loads the page, with
 * authorization headers from Honeycomb on. When the page navigates to a URL containing xiyou::,
 * PswdController handles it. On success, the login result is saved and the login-success flow runs
 * with the user type and id read at setup, and then the activity closes.
 */
package com.velmefen.seeyou.ui.activity.user.password;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.http.API;
import com.velmefen.seeyou.account.util_seeyou.UserDao;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.controller.LoginController;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.sdk.core.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 找回密码和重置邮箱界面
 */
public class FindPasswordByEmailActivity extends PeriodBaseActivity {

    private String logTag = "FindPasswordByEmailActivity";
    private String url = API.resetPassword.getUrl();
    /**
     * Read from the nextpage extra, defaulting to 0 when absent; only 1 selects the email check.
     */
    private int nextPage;// 1为绑定邮箱页面，0为找回密码页面
    private boolean backPressed = false;
    /**
     * Captured at the end of initWebView and used unchanged by the success callback, so it
     * reflects the values at setup, not at success time.
     */
    private int userType;
    private int userId;

    public static void enterActivity(Activity activity, int nextpage) {
        Intent intent = new Intent();
        intent.setClass(activity, FindPasswordByEmailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Passed as the nextpage extra that readNextPage reads back in onCreate.
        intent.putExtra("nextpage", nextpage);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initWebView, which branches on nextPage.
        readNextPage();
        initWebView();
    }

    private void readNextPage() {
        Intent intent = getIntent();
        nextPage = intent.getIntExtra("nextpage", 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_forget_pswd;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {

        if (nextPage == 1) {
            titleBarCommon.setTitleRes(R.string.email_check);
        } else {
            titleBarCommon.setTitleRes(R.string.recover_password);
        }

        WebView webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setWebViewClient(webViewClient);
        String v = PackageUtil.getVersionName(this);
        // These headers are sent only by the two-argument loadUrl below. The token is not written
        // to the log.
        HashMap<String, String> headers = new HashMap<String, String>();
        Context context = getApplicationContext();
        String token = UserController.getInstance().getSessionToken(context);
        headers.put("Authorization", "XDS " + token);
        headers.put("platform", "android");
        headers.put("v", v);
        LogUtils.log(logTag, "授权头为：***");

        if (nextPage == 1) {
            try {
                // Only the email check adds a query; recovery keeps the plain URL. The email is
                // URL-encoded as UTF-8, so a plus sign becomes %2B.
                url = API.resetPassword.getUrl();

                // 邮箱绑定页面
                UserDao dao = UserDao.getInstance(context);
                String email = dao.getNameEmail();
                url = url + "?email=" + URLEncoder.encode(email, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // If encoding fails, the URL stays without the email query and loading continues.
                e.printStackTrace();
            }
        }

        int userIdentity = BeanManager.getInstance().getUserIdentify(FindPasswordByEmailActivity.this);
        // Common parameters are appended after any email query.
        String urlParams = UrlUtil.getUrlParams(FindPasswordByEmailActivity.this, url, userIdentity);
        url = url + urlParams;

        // From Honeycomb on, the page is loaded with the headers; older devices get the URL alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.loadUrl(url, headers);
        } else {
            webView.loadUrl(url);
        }

        SkinManager.getInstance().setDrawableBackground(
                findViewById(R.id.root_view_forget_pswd), R.drawable.bottom_bg);
        userType = UserController.getInstance().getUserType(context);
        userId = UserController.getInstance().getUserId(context);
    }

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            LogUtils.log(logTag, "onLoadResource url--------->" + url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A URL containing xiyou:: is handed to PswdController with mode 0 and is not loaded
            // by the WebView.
            if (url.contains("xiyou::")) {
                PswdController.getInstance().handlePasswordResult(
                        FindPasswordByEmailActivity.this, url, 0, new IPasswordListener() {

                            @Override
                            public void onSuccess(String registerUrl) {
                                LogUtils.log(logTag, "保存用户资料");
                                // Uses the context field inherited from the base activity.
                                Context context = FindPasswordByEmailActivity.this.context;
                                boolean isLogin = UserController.getInstance().isLogin(context);
                                LoginController loginController = LoginController.getInstance();

                                // Only a result of 200 runs the login-success flow and closes this
                                // screen. Any other code, such as 400, shows a toast and leaves
                                // the page open.
                                int result = loginController.saveLoginResult(isLogin, false, context, registerUrl);
                                if (result == 200) {
                                    loginController.onLoginSuccess2(context, userType, userId);
                                    FindPasswordByEmailActivity.this.finish();
                                } else {
                                    ToastUtils.postToast(context, "保存用户资料失败");
                                }
                            }

                            // The cancel, error and finish callbacks do nothing, so only success
                            // changes the screen.
                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onError(String param) {
                            }

                            @Override
                            public void onFinish() {
                            }

                        });
                return true;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }

    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        backPressed = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
