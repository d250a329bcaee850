/*
 * Login screen: the user types an account and password or picks a third-party sign-in, and login
 * requests go to the injected LoginController. Results arrive as main-thread events: a LoginEvent
 * closes the progress dialog and then finishes the screen or shows the server's message, and a
 * TravelerLoginEvent picks a login path or hands its data to the controller. Static starters
 * launch the screen and pass extras that handleIntentLogin reads in onCreate. AppTraveler is
 * registered in onCreate and unregistered in finish and onBackPressed.
 */
package com.oblatia.pregnancy.ui.login;

import com.velmefen.seeyou.ui.activity.user.register.RegisterActivity;
import com.velmefen.seeyou.ui.activity.user.login.PhoneLoginActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.quavolix.eco.R;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.framework.biz.ui.traveler.AccountType;
import com.oblatia.framework.biz.ui.traveler.AppTraveler;
import com.oblatia.framework.biz.ui.traveler.TravelerLoginEvent;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.login.LoginController;
import com.oblatia.pregnancy.ui.PregnancyActivity;
import com.oblatia.pregnancy.ui.main.MainActivity;
import com.oblatia.pregnancy.utils.StringToolUtils;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.ToastUtils;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册/登录
 */

public class LoginActivity extends PregnancyActivity {
    // UI references.
    @Bind(com.velmefen.yunqi.R.id.login_et_email)
    EditText mEmailView;
    @Bind(com.velmefen.yunqi.R.id.login_et_password)
    EditText mPasswordView;
    @Bind(R.id.linearContainer)
    LinearLayout linearContainer;

    /**
     * Filled by the inject adapter; onCreate calls isAccountEnabled on it, so injection must have
     * run by then.
     */
    @Inject
    LoginController mLoginController;
    /**
     * Both stay false when the launching intent has no extras; when extras exist, each defaults to
     * true if its key is absent.
     */
    private boolean backToMain;
    private boolean showRegister;
    private ProgressDialog progressDialog;

    /**
     * The application context is not an activity, so NEW_TASK is required to start from it; the
     * share type goes under share_type and may be null.
     */
    public static void startWithShareType(ShareType shareType) {
        Intent toLogin = new Intent();
        toLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) ;
        toLogin.putExtra("share_type", shareType);
        toLogin.setClass(PregnancyApp.getContext(), LoginActivity.class);
        PregnancyApp.getContext().startActivity(toLogin);
    }

    /**
     * Passing null still adds a share_type extra, so extras exist and backToMain and showRegister
     * both become true while no third-party login starts.
     */
    public static void onExtraAction(){
        startWithShareType(null);
    }
    /**
     * name is the extra key: startWithFlag("back2main", false) skips MainActivity after a
     * successful login. A null name adds no extra at all, which leaves both flags false.
     */
    public static void startWithFlag(String name,boolean flag){
        Intent toLogin = new Intent();
        toLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) ;
        if (name!=null){
            toLogin.putExtra(name, flag);
        }
        toLogin.setClass(PregnancyApp.getContext(), LoginActivity.class);
        PregnancyApp.getContext().startActivity(toLogin);
    }

    /**
     * The cast yields null when share_type is absent. QQ_ZONE, SINA and both WeChat share types
     * start the matching login; any other type starts nothing.
     */
    private void handleIntentLogin() {
        ShareType shareType = null;
        if (getIntent() != null && getIntent().getExtras() != null) {
            shareType = (ShareType) getIntent().getExtras().getSerializable("share_type");
            backToMain = getIntent().getExtras().getBoolean("back2main", true);
            showRegister = getIntent().getExtras().getBoolean("showRegister",true);
        }
        if (shareType != null) {
            if (shareType == ShareType.QQ_ZONE) {
                loginByQQ();
            } else if (shareType == ShareType.SINA) {
                loginBySina();
            } else if (shareType == ShareType.WX_CIRCLES || shareType == ShareType.WX_FRIENDS) {
                loginByWeChat();
            }
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.velmefen.yunqi.R.layout.activity_login);
        // Must run before initTitleBar, which reads showRegister.
        handleIntentLogin();
        initTitleBar();
        AppTraveler.getInstance().register(PregnancyApp.getContext(), true);

        AppTraveler.getInstance().register(PregnancyApp.getContext(), true);
        if (!mLoginController.isAccountEnabled()) {
            AppTraveler.getInstance().reset();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                adjustContainerHeight();
                mPasswordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                        // The keyboard's Done key on the password field submits the same account
                        // login as the button; returning false lets the TextView's default Done
                        // handling run too.
                        if (id == EditorInfo.IME_ACTION_DONE) {
                            loginWithQuavolixAcount();
                        }
                        return false;
                    }
                });
            }
        }, 500);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppTraveler.getInstance().unregister();
    }

    @Override
    public void finish() {
        super.finish();
        AppTraveler.getInstance().unregister();

    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBarCommon.setTitle(R.string.login);
        // The registration action appears only when showRegister is true, which requires launch
        // extras.
        if (showRegister){
            titleBarCommon.setRightText(R.string.registration).setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "dl-zc");
                    startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                }
            });
        }


    }

    @OnClick(com.velmefen.yunqi.R.id.login_iv_qq)
    public void loginByQQ() {
        mLoginController.authorizeThirdParty(ShareType.QQ_ZONE, this);
    }

    @OnClick(com.velmefen.yunqi.R.id.login_iv_sina)
    public void loginBySina() {
        mLoginController.authorizeThirdParty(ShareType.SINA, this);
    }

    @OnClick(com.velmefen.yunqi.R.id.login_iv_wechat)
    public void loginByWeChat() {
        // Set before the install check so the delayed onResume check can close a leftover progress
        // dialog if no WechatLoginingEvent clears the flag.
        wechatLoggingIn = true;
        // The service is fetched lazily and prepared on each call; when the WeChat app is missing
        // only a toast is shown and no authorization starts.
        if (socialService == null) {
            socialService = SocialService.getInstance();
        }
        socialService.prepare(this);
        AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "dl-wxdl");
        if (!socialService.getWechatInstalled()) {
            ToastUtils.show(PregnancyApp.getContext(), getString(com.velmefen.yunqi.R.string.no_wechat_installed));
        } else {
            mLoginController.authorizeThirdParty(ShareType.WX_FRIENDS, this);
        }
    }

    private SocialService socialService;
    boolean wechatLoggingIn;

    /**
     * 美柚账号登录
     */
    @OnClick(com.velmefen.yunqi.R.id.login_btn_finish)
    public void loginWithQuavolixAcount() {
        String account = mEmailView.getText().toString();
        String password = mPasswordView.getText().toString();
        AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "dl-myzh");
        // loginByAccount reports whether a request started, and the progress dialog is shown only
        // then; the LoginEvent handler dismisses it.
        boolean isstart = mLoginController.loginByAccount(account, password, DeviceUtils.getDeviceId(this));
        if (isstart) {
            showLoggingProgress();
        }
    }

    /**
     * 海外用户注册
     */
    @OnClick(com.velmefen.yunqi.R.id.login_tv_register)
    public void overSeaPhoneRegister() {
        PhoneLoginActivity.enterActivity(this);
    }

    @OnClick(com.velmefen.yunqi.R.id.tvForgetPswd)
    public void forgetPwd() {
        RetrievePswdActivity.start(this);
    }

    /**
     * The height comes from the screen width plus a third: a 1080 px wide screen gives 1080 + 360
     * = 1440 px.
     */
    final void adjustContainerHeight() {
        LinearLayout.LayoutParams layoutps = (LinearLayout.LayoutParams) linearContainer.getLayoutParams();
        int height = DeviceUtils.getScreenWidth(PregnancyApp.getContext());
        layoutps.height = height + height / 3;
        linearContainer.requestLayout();
    }

    private void showLoggingProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(getResources().getString(com.velmefen.yunqi.R.string.logging));
        progressDialog.show();
    }

    @Override
    public void onEventMainThread(LoginEvent event) {
        super.onEventMainThread(event);
        // Dismissed before anything else so both success and failure close a shown dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (event != null) {
            if (event.success) {
                ToastUtils.showRes(PregnancyApp.getContext(), com.velmefen.yunqi.R.string.login_success);
                // MainActivity starts only when backToMain is set; the screen finishes in both
                // cases.
                if (backToMain) {
                    MainActivity.start(this, null);
                }
                mLoginController.uploadClientInfo();
                finish();

            } else {
                // event.result is parsed as JSON and its message field shown; an empty message
                // falls back to login_fail, and text that is not JSON shows no toast.
                try {
                    JSONObject object = new JSONObject(event.result);
                    String msg = object.optString("message");
                    if (StringToolUtils.isEmpty(msg)) {
                        msg = getResources().getString(com.velmefen.yunqi.R.string.login_fail);
                    }
                    ToastUtils.show(PregnancyApp.getContext(), msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            ToastUtils.showRes(PregnancyApp.getContext(), com.velmefen.yunqi.R.string.login_fail);
        }
    }


    /**
     * 用户选择登录方式
     *
     * @param event
     */
    public void onEventMainThread(TravelerLoginEvent event) {
        // QQ, WEIBO and WEIXIN reuse the button logins; any other type is a direct login whose
        // data is parsed into JSON and passed to the controller, as null if parsing fails.
        AccountType type = event.getAccountType();
        if (type == AccountType.QQ) {
            loginByQQ();
        } else if (type == AccountType.WEIBO) {
            loginBySina();
        } else if (type == AccountType.WEIXIN) {
            loginByWeChat();
        } else {
            JSONObject object = null;
            try {
                object = new JSONObject(event.data.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            mLoginController.handleUserLogin(object, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded, whatever its request code, so the social service can complete
        // a third-party authorization.
        super.onActivityResult(requestCode, resultCode, data);
        // 第三方登录处理
        mLoginController.getSocialService().onActivityResult(requestCode, resultCode, data);
    }

    public void onEventMainThread(LoginController.WechatLoginingEvent event) {
        // Clearing the flag keeps the delayed onResume check from dismissing the phone progress
        // dialog.
        wechatLoggingIn = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 800 ms after resuming, if the WeChat flag is still set, it is cleared and the shared
        // PhoneProgressDialog dismissed, such as on a return from WeChat authorization before any
        // WechatLoginingEvent arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (wechatLoggingIn) {
                    wechatLoggingIn = false;
                    PhoneProgressDialog.dismissDialog();
                }
            }
        }, 800);
    }
}
