/*
 * Shows the account-and-password login screen, checks the typed account as a phone number or an
 * email, and starts the matching login task. It also leads to phone login, registration, password
 * retrieval and one-tap carrier login. Every enterActivity overload and getNotifyIntent go through
 * getIntent, which stores a LoginConfig and LoginListener in static fields. onCreate then merges
 * the launching intent's extras into that config and reads it for animation, credential prefill,
 * union login and closing behaviour. Every close request passes through finishActivity, which
 * navigates to identity selection, ignores the request, or calls the listener's onCancel and
 * finishes. onDestroy resets the static state.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import com.oblatia.framework.permission.PermissionsManager;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.sso.SsoController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.controller.LoginThirdController;
import com.velmefen.seeyou.ui.activity.user.login.controller.UnionLoginController;
import com.velmefen.seeyou.ui.activity.user.register.RegisterPhoneActivity;
import com.velmefen.seeyou.ui.activity.user.retrieve.RetrieveActivity;
import com.velmefen.seeyou.ui.activity.user.task.LoginEmailTask;
import com.velmefen.seeyou.ui.activity.user.task.LoginPhoneTask;
import com.velmefen.seeyou.ui.activity.user.task.LoginSsoTask;
import com.oblatia.account.cmccsso.Callback;
import com.oblatia.account.cmccsso.CmccController;
import com.oblatia.app.common.model.LoginListener;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import org.json.JSONObject;

/**
 * 登录主界面
 */

public class LoginActivity extends PeriodBaseActivity implements View.OnClickListener {

    private static final String TAG = "LoginActivity";
    private Activity activity;

    private EditText emailEdit; //邮件地址/手机号码 输入框
    private EditText passwordEdit; //密码输入框
    private TextView forgetPasswordView; //忘记密码按钮


    //登录接口的逻辑实验
    private int httpLogicCode = -1;
    /**
     * Filled with userIdentity by initUserIds during onCreate, before the views are built.
     */
    private int userIdentity;
    private int identityMode;

    private LinearLayout linearContainer; //background
    /**
     * Shared by every instance. getIntent sets it, initViews hands it to the third-party
     * controller, finishActivity calls its onCancel, and onDestroy nulls it.
     */
    private static LoginListener loginListener;
    private LoginThirdController thirdController;

    private String lastAccount = "";//保存上次的登录帐号

    private ProgressDialog progressDialog;
    /**
     * Turned false on the first text change, so the analytics event fires once per activity
     * instance however much is typed.
     */
    private boolean emailFirstInput = true;// 默认是第一次输入
    private boolean passwordFirstInput = true;
    /**
     * Passed by the back key. finishActivity only treats it differently from finishRequestCode
     * when httpLogicCode is 7.
     */
    private int closeRequestCode = 0; // 关闭页面


    /**
     * Passed by the title bar's left button, so that path still cancels and finishes when
     * httpLogicCode is 7.
     */
    private int finishRequestCode = 1;
    /**
     * Public and static. getIntent replaces it, readIntentExtras changes its keepPage and extras,
     * and clearLoginConfig swaps in a fresh default.
     */
    public static LoginConfig loginConfig = new LoginConfig();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initViews, because setupTitleBar reads bUseCustomAnimation and
        // httpLogicCode, and the prefill reads the extras merged here.
        readIntentExtras();
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); //setSoftInputMode
        // Slides the page in from the bottom. finish pairs this with the bottom-out animation.
        overrideActivityAnimation(R.anim.activity_bottom_in, R.anim.activity_animation_none);
        activity = this;
        requestStoragePermissions();

        initUserIds();
        initViews();
        // Runs after the views exist and opens the union login page only when no user is logged
        // in.
        startUnionLogin();


        SocialService.getInstance().prepare(this);
        Context context = QuavolixFramework.getContext();
        boolean debug = ConfigManager.getInstance(context).isDebug();
        // Sets up the carrier SDK with the app's debug flag, so a later tap on the one-tap button
        // can call login on it.
        CmccController.getInstance().init(context, debug);
    }

    /**
     * Uses a fresh default config and a null listener, yet still overwrites the static fields set
     * by any earlier caller.
     */
    public static Intent getNotifyIntent(Context context) {
        LoginListener loginListener =null;
        return getIntent(context,new LoginConfig(),loginListener);
    }

    /**
     * The listener and config are kept in static fields rather than put in the intent, so a second
     * call before this activity starts replaces the first caller's values. onDestroy clears both,
     * unless the page is only being made again for a configuration change.
     */
    public static Intent getIntent(Context context, @NonNull LoginConfig loginConfig, LoginListener loginListener) {
        LoginActivity.loginListener = loginListener;
        LoginActivity.loginConfig=loginConfig;
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, LoginActivity.class);
        return intent;
    }

    private void readIntentExtras() {
        Intent frontIntent = getIntent();
        if (frontIntent != null) {
            // The value stays in the field, while the intent's own copy is set back to -1, so a
            // later read of this intent gets the default.
            httpLogicCode = frontIntent.getIntExtra("http_logic_code", -1);
            //将接收到的请求状态码,置为默认
            frontIntent.putExtra("http_logic_code", -1);
            // The animation choice comes from the static config, not from the intent.
            bUseCustomAnimation = loginConfig.useCustomAnimation;
            // Copies every launching extra into the shared config, so keys such as phone and pwd
            // become readable through loginConfig.extras.
            loginConfig.extras.putAll(frontIntent.getExtras());
            LogUtils.log(TAG, "intent :" + frontIntent.getExtras().keySet().toString());
            // Only the presence of either key counts, not its value. Either one turns keepPage off
            // and shows the "log in first" toast.
            boolean isClosePage = frontIntent.hasExtra("closepage");
            boolean isWebPage = frontIntent.hasExtra("isFromWebView");
            if (isClosePage || isWebPage) {
                loginConfig.keepPage = false;
                ToastUtils.showToast(this, "没登录哦，登录后再用吧");
            }
        }
    }


    @Deprecated
    public static void enterActivity(Context context, boolean keepPage, LoginListener loginListener) {
        // Builds a config with only keepPage set; every other option keeps its default.
        context.startActivity(getIntent(context, new LoginConfig(keepPage), loginListener));
    }

    @Deprecated
    public static void enterActivity(Context context, boolean keepPage, LoginListener loginListener, boolean useCustomAnimation) {
        LoginConfig loginConfig =new LoginConfig();
        loginConfig.keepPage=keepPage;
        loginConfig.useCustomAnimation=useCustomAnimation;
        context.startActivity(getIntent(context, loginConfig, loginListener));
    }

    public static void enterActivity(Context context) {
        // Passes a null listener, which clears any listener a previous caller left in the static
        // field.
        context.startActivity(getIntent(context, new LoginConfig(), null));
    }

    public static void enterActivity(Context context, @NonNull LoginConfig loginConfig) {
        context.startActivity(getIntent(context, loginConfig, null));
    }

    public static void enterActivity(Context context, @NonNull LoginConfig loginConfig, LoginListener loginListener) {
        context.startActivity(getIntent(context, loginConfig, loginListener));
    }


    public static void enterActivity(Context context, @NonNull LoginListener loginListener) {
        context.startActivity(getIntent(context, new LoginConfig(), loginListener));
    }


    private void setupTitleBar() {
        titleBarCommon.setTitle(R.string.login);
        titleBarCommon.setRightText(R.string.register);
        titleBarCommon.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the click, then opens phone registration on top of this page.
                AnalysisClickAgent.onEvent(activity, "dl-zc");
                RegisterPhoneActivity.enterActivity(LoginActivity.this.activity);
            }
        });

        titleBarCommon.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close event is counted only when the custom animation, with its close icon,
                // is in use.
                if (bUseCustomAnimation) {
                    AnalysisClickAgent.onEvent(activity, "dl-gb");
                }
                // The left button sends finishRequestCode. finishActivity therefore cancels and
                // finishes here even where a back press would be ignored.
                finishActivity(finishRequestCode);
            }
        });

        if (bUseCustomAnimation) {
            titleBarCommon.setLeftButtonRes(R.drawable.nav_btn_close_black);
        }
        // 该来源不允许关闭登录页
        if (httpLogicCode == 7) {
            // Because back presses are also ignored for this code, the page can then only be left
            // by logging in or through the other screens it opens.
            titleBarCommon.getLeftButtonView().setVisibility(View.GONE);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.layout_login;
    }


    private void initViews() {
        setupTitleBar();

        thirdController = new LoginThirdController(this);
        // The listener is read once at creation, so a later getIntent call that replaces the
        // static listener does not reach this controller.
        thirdController.setListener(loginListener);
        SkinManager.getInstance().setDrawable(this.getParentView(), R.color.white_an);
        linearContainer = (LinearLayout) findViewById(R.id.linearContainer);

        emailEdit = (EditText) findViewById(R.id.login_et_email);
        passwordEdit = (EditText) findViewById(R.id.login_et_password);
        forgetPasswordView = (TextView) findViewById(R.id.tvForgetPswd);

        bindListeners();
        // Prefills only when the caller asked for it. A missing phone or pwd key gives null, which
        // leaves the field empty.
        if (loginConfig.fillCredentials) {
            String phone=  loginConfig.extras.getString("phone");
            String pwd=  loginConfig.extras.getString("pwd");
            emailEdit.setText(phone);
            passwordEdit.setText(pwd);
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
    }


    private void bindListeners() {
        emailEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (emailFirstInput) {// 初次输入才会统计
                    AnalysisClickAgent.onEvent(activity, "dl-yhm");
                    emailFirstInput = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        passwordEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (passwordFirstInput) {// 初次输入才会统计
                    AnalysisClickAgent.onEvent(activity, "dl-mm");
                    passwordFirstInput = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        emailEdit.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The Enter key on the account field moves focus to the password field instead of
                // submitting.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    emailEdit.clearFocus();
                    passwordEdit.requestFocus();
                    return true;
                }
                return false;
            }
        });

        passwordEdit.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The Enter key on the password field submits, the same as the finish button.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    submitLogin();
                    return true;
                }
                return false;
            }
        });

        findViewById(R.id.login_btn_finish).setOnClickListener(this);
        findViewById(R.id.login_tv_register).setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);
        /*初始化登录图标*/
        thirdController.initViews(1);


        /*添加一键登录*/
        View ssoView = this.findViewById(R.id.login_iv_sso);
        // The one-tap button is wired up first and then hidden when SsoController reports no
        // support.
        ssoView.setOnClickListener(this);
        //若不支持一键登录，不显示
        if (!SsoController.getInstance().isSupported()) {
            ssoView.setVisibility(View.GONE);
            this.findViewById(R.id.tv_login_sso).setVisibility(View.GONE);
        }


    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Declared final so the carrier callback below can use it for its failure toast.
        final Context context = getApplicationContext();
        if (id == R.id.login_btn_finish) {
            AnalysisClickAgent.onEvent(context, "dl-myzh");
            submitLogin();
        } else if (id == R.id.login_tv_register) {
            AnalysisClickAgent.onEvent(context, "dl-hwsj");
            toPhoneLogin();
        } else if (id == R.id.tvForgetPswd) {  //密码找回
            AnalysisClickAgent.onEvent(getApplicationContext(), "dl-zhmm");
            RetrieveActivity.toRetrievePswdIntent(activity);
        } else if (id == R.id.login_iv_sso) {
            CmccController.getInstance().login(new Callback() {
                @Override
                public void onResult(final JSONObject object) {
                    // A null result ends the attempt with no message.
                    if (object == null)
                        return;
                    try {
                        // Only this exact result code leads to login. Any other code shows the
                        // SDK's resultDesc in a toast.
                        if ("103000".equals(object.optString("resultCode"))) {
                            final String token = object.optString("token");
                            final String openId = object.optString("openId");
                            final int authType = object.optInt("authType");
                            // The task gets openId first and token second.
                            new LoginSsoTask(activity).executeParallel(new String[]{openId, token});
                        } else {
                            ToastUtils.showToast(context, "一键登录失败: " + object.optString("resultDesc"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    private void initUserIds() {
        userIdentity = UserController.getInstance().getUserIdentity(this);
        identityMode = UserController.getInstance().getIdentityMode(this);
    }


    public void startUnionLogin() {
        if (!loginConfig.skipUnionLogin) {
            try {
                // An exception while checking the login state or opening union login is printed
                // and swallowed, so onCreate carries on.
                boolean isLogin = UserController.getInstance().isLogin(context);
                if (!isLogin) {
                    UnionLoginController.getInstance().showUnionLoginActivity();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void requestStoragePermissions() {
        String[] permArrays = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Asks for storage read and write access with a null callback, so nothing here reacts to
        // the user's answer.
        PermissionsManager.getInstance().requestPermissions(this, permArrays, null);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to SocialService, which this page prepared in onCreate
        // for third-party login.
        SocialService.getInstance().onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the page resets the third-party controller's pending state.
        thirdController.resetPendingState();
    }


    @Override
    protected void onDestroy() {
        // The static listener and config are reset here, so a later launch without getIntent
        // starts from defaults. Any LoginActivity still alive loses them as well. A page destroyed
        // only to be made again for a configuration change keeps them for its new instance.
        super.onDestroy();
        // Runs on every destroy, including configuration changes, unlike the static reset below.
        thirdController.unregister();
        if (!isChangingConfigurations()) {
            loginListener = null;
            clearLoginConfig();
        }
    }


    @Override
    public void onBackPressed() {
        // The back key sends closeRequestCode, the only request that is ignored when httpLogicCode
        // is 7.
        finishActivity(closeRequestCode);
    }


    @Override
    public void finishActivity(int requestCode) {
        // Checks run in priority order. For example, with finishToIdentify false and httpLogicCode
        // 7, a back press (code 0) does nothing. The title-bar close (code 1) calls onCancel,
        // hides the keyboard and finishes.
        if (loginConfig.finishToIdentify) {
            jumpToIdentify();
        } else if (httpLogicCode == 7 && requestCode == closeRequestCode) {
            // Ignore
        } else {
            if (loginListener != null) {
                loginListener.onCancel();
            }
            DeviceUtils.hideKeyboard(this);
            this.finish();
        }
    }


    private void jumpToIdentify() {
        // Goes to identity selection and finishes without calling the listener's onCancel.
        QuavolixDilutions.getInstance().navigate("oblatia:///identify");// 跳转到身份选择
        finish();
    }


    private void toPhoneLogin() {
        PhoneLoginActivity.enterActivity(activity);
    }


    @Override
    public void finish() {
        super.finish();
        // The exit animation is set right after super.finish so it replaces the default transition
        // with the bottom-out slide.
        overrideActivityAnimation(R.anim.activity_animation_none, R.anim.activity_bottom_out);

    }

    /**
     * 覆盖切换动画
     */
    private void overrideActivityAnimation(int nIn, int nOut) {
        this.overridePendingTransition(nIn, nOut);
    }


    private void submitLogin() {
        // An empty account gets a prompt. An account that is not a phone number must be a valid
        // email. Either way the password must be 6 to 16 characters: a 5-character password gets
        // the length toast, and 6 or 16 passes.
        String account = emailEdit.getText().toString();

        if (TextUtils.isEmpty(account)) {
            ToastUtils.showToast(activity, "请输入用户名~");
        } else if (!StringUtil.isPhoneNumber(account)) {//不是手机号
            if (!StringUtil.isEmail(account)) {
                ToastUtils.showToast(activity, "邮箱有误~");
            } else {

                String password = passwordEdit.getText().toString();
                if (password.equals("")) {
                    ToastUtils.showToast(activity, "请输入密码~");
                } else if (password.length() < 6 || password.length() > 16) {
                    ToastUtils.showToast(activity, "密码为6-16位~");
                } else {

                    // The email task receives the account and the password, in that order.
                    new LoginEmailTask(LoginActivity.this).executeParallel(new String[]{account, password});
                }
            }
        } else {//手机号码
            if (StringUtils.isEmpty(account)) {
                ToastUtils.showToast(this, " 请输入手机号码哦~");
            } else {
                String password = passwordEdit.getText().toString();
                if (password.equals("")) {
                    ToastUtils.showToast(activity, "请输入密码~");
                } else if (password.length() < 6 || password.length() > 16) {
                    ToastUtils.showToast(activity, "密码为6-16位~");
                } else {
                    // Phone numbers that pass are sent without a country code, through
                    // loginWithPhone.
                    loginWithPhone(account, password);
                }

            }
        }
    }


    private void loginWithPhone(String phone, String password) {
        LoginPhoneTask loginPhoneTask = new LoginPhoneTask(this);
        // Runs in silent mode, unlike PhoneLoginActivity. The third slot, which that page fills
        // with a country code, is an empty string here.
        loginPhoneTask.setSilent(true);
        loginPhoneTask.executeParallel(new String[]{phone, password, ""});
    }


    public  interface onReLoginListener {
        void onReLogin();
    }

    public static LoginConfig getLoginConfig() {
        // Returns the live shared object, so changes made through it affect the running page.
        return loginConfig;
    }

    public static void clearLoginConfig() {
        // Swaps in a new default object. References taken before this call still point to the old
        // config.
        loginConfig = new LoginConfig();
    }
}
