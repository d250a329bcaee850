/*
 * Runs the screen where a user binds or changes a phone number. It reads a BindUiConfig from the
 * launching Intent, picks the tips and an optional skip action from config.from, and enables the
 * submit button only when every required field holds non-blank text. The resend button starts a
 * RequestBindVerifyCodeTask. Its result arrives in onEventMainThread as an AccountEvent of type
 * 12, which decides whether the password row is shown and starts a countdown before another code
 * can be requested. Submitting runs BindPhoneTask, and event types 10 and 11 end the flow. The
 * caller's TaskListener sits in a static field that every instance shares, and onDestroy clears
 * it.
 */
package com.velmefen.seeyou.ui.activity.my.binding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.ui.activity.my.myprofile.UserSafeActivity;
import com.velmefen.seeyou.ui.activity.user.countrycode.CountryCodeActivity;
import com.velmefen.seeyou.ui.activity.user.countrycode.CountryCodeController;
import com.velmefen.seeyou.ui.activity.user.task.BindPhoneTask;
import com.velmefen.seeyou.ui.activity.user.task.RequestBindVerifyCodeTask;
import com.velmefen.seeyou.ui.activity.user.task.TaskListener;
import com.velmefen.seeyou.ui.event.AccountEvent;
import com.oblatia.app.common.door.DoorCommonController;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;
import java.util.Timer;

public class BindingPhoneActivity extends PeriodBaseActivity implements View.OnClickListener {

    /**
     * Filled from the launch extra "type"; a non-zero value overrides config.from in
     * readIntentConfig.
     */
    @ActivityProtocolExtra("type")
    private int fromType;
    private Activity activity;
    private BindUiConfig config;

    private RelativeLayout cardLayout;
    private Button resendButton;
    private Button loginButton;
    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText passwordEdit;
    private TextView countryCodeView;
    private TextView tataTipView;
    private TextView tataTipHuifuView;
    private TextView bindTipView;
    private RelativeLayout passwordLayout;
    private ImageView lookImage;
    private TextView tipText;
    private View lineView;

    /**
     * Numeric dialling code without the plus sign; it is parsed with Integer.parseInt before each
     * request, so it must hold digits only.
     */
    private String countryCode = "86";


    /**
     * True while the country code label has non-blank text; registerListeners sets the label, so
     * this is true from start-up.
     */
    private boolean countryCodeFilled = false;

    private boolean phoneFilled = false;
    private boolean codeFilled = false;
    private boolean passwordFilled = false;
    /**
     * Seconds left before another code may be requested. onTick counts it down and onFinish sets
     * it to 0, and phoneWatcher re-enables resend only at 0.
     */
    private int countdown = 0;
    /**
     * Copied from the "needpass" entry of the last type-12 event: 0 hides the password row and 1
     * shows it. The value is also passed to BindPhoneTask.
     */
    private int needPassword = 0;//是否需要显示密码输入框
    /**
     * Decides whether the watchers also need passwordFilled before enabling submit, and whether
     * validateInput checks the password.
     */
    private boolean passwordRequired = false;
    private boolean passwordVisible = false;
    private boolean skipped;
    private boolean isChangePhone;
    /**
     * Static, so the most recent buildIntent call replaces the listener of any earlier launch;
     * onDestroy sets it back to null.
     */
    private static TaskListener sListener;
    private Timer timer;
    private CountDownTimerMy countDownTimer;
    /**
     * Set once a code request is sent, and cleared by event types 10, 11 and 13; while it is true,
     * exitPage asks for confirmation before leaving.
     */
    private boolean codeRequested;


    /**
     * 跳转到手机绑定页面
     *
     * @param mContext
     * @param config
     */
    public static void enterActivity(Context mContext, BindUiConfig config) {
        mContext.startActivity(buildIntent(mContext, config, null));
    }

    /**
     * 跳转到手机绑定页面
     *
     * @param mContext
     * @param config
     * @param listener 绑定结果回调
     */
    public static void enterActivity(Context mContext, BindUiConfig config,
                                     TaskListener listener) {
        mContext.startActivity(buildIntent(mContext, config, listener));
    }

    /**
     * 构造跳转Intent
     *
     * @param mContext
     * @param config
     * @param listener
     * @return
     */
    private static Intent buildIntent(Context mContext, BindUiConfig config,
                                      TaskListener listener) {
        // NEW_TASK lets callers start this screen from a Context that is not an Activity.
        Intent intent = new Intent();
        intent.setClass(mContext, BindingPhoneActivity.class);
        intent.putExtra("config", config);
        // The listener cannot travel in the Intent, so it is parked in the static field before the
        // Intent is returned.
        sListener = listener;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_bindingphone;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: config must be read before the title bar and views are set up,
        // because both branch on config.from and config.type.
        activity = this;
        readIntentConfig();
        setupTitleBar();
        bindViews();
        updateViewsByConfig();
        registerListeners();
    }

    private void readIntentConfig() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing or null "config" extra falls back to a default BindUiConfig, so later code
            // can read config fields without a null check.
            config = (BindUiConfig) intent.getSerializableExtra("config");
            if (config == null) {
                config = new BindUiConfig();
            }
            if (fromType != 0)
                config.from = fromType;
            isChangePhone = config.isChangePhone;
        }
    }

    private void setupTitleBar() {
        titleBarCommon.setTitle("手机绑定");
        titleBarCommon.setLeftListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                exitPage();
            }
        });
        // The skip action is only offered when config.from is 3, and only if the count matching
        // loginType is zero. Example: loginType 1 with getPhoneCount returning 0 shows "跳过";
        // loginType 2 with a logined count of 2 does not.
        boolean skipable = false;
        if (config.from == 3) {
            Context mContext = getApplicationContext();
            int phonecount = DoorCommonController.getInstance().getPhoneCount(mContext);
            int loginedCount = DoorCommonController.getInstance().getLoginedCount(mContext);

            if (config.loginType == 1 && phonecount == 0)
                skipable = true;
            else if (config.loginType == 2 && loginedCount == 0)
                skipable = true;
        }
        if (skipable) {
            titleBarCommon.setRightText("跳过").setRightListener(new View.OnClickListener() {

                public void onClick(View v) {
                    // The skip flag is set before exitPage so exitPage can tell a skip from a back
                    // press.
                    skipped = true;
                    exitPage();
                }
            });
        }
    }

    private void bindViews() {
        cardLayout = (RelativeLayout) findViewById(R.id.edit_rl_card);
        loginButton = (Button) findViewById(R.id.edit_btn_login);
        // The submit button starts disabled; only the text watchers enable it, once every required
        // field is non-blank.
        loginButton.setEnabled(false);
        phoneEdit = (EditText) findViewById(R.id.ed_phone);
        countryCodeView = (TextView) findViewById(R.id.tv_country_code);
        passwordLayout = (RelativeLayout) findViewById(R.id.rl_password);
        lookImage = (ImageView) findViewById(R.id.ivLook);
        tipText = (TextView) findViewById(R.id.tvTxt);
        lineView = findViewById(R.id.line);
        resendButton = (Button) findViewById(R.id.btn_afresh);
        codeEdit = (EditText) findViewById(R.id.ed_code);
        passwordEdit = (EditText) findViewById(R.id.ed_password);
        tataTipView = (TextView) findViewById(R.id.tv_bindphone__tata_tip);
        tataTipHuifuView = (TextView) findViewById(R.id.tv_bindphone__tata_tip_huifu);
        bindTipView = (TextView) findViewById(R.id.tv_bindphone_tip);
    }

    private void updateViewsByConfig() {
        // A config.type of 0 hides the tip text and its divider; any other value shows both.
        if (config.type == 0) {
            tipText.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        } else {
            tipText.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
        }
        // Chooses which of the three tip views is visible from config.from. Values 0 and 3 show
        // only the general tip, 4 shows only the bind tip, and 5 shows the general and reply tips.
        // Value 7 also rewrites both texts for cash withdrawal, and any other value rewrites the
        // reply tip for posting.
        if (config.from == 0 || config.from == 3) {
            tataTipView.setVisibility(View.VISIBLE);
            tataTipHuifuView.setVisibility(View.GONE);
            bindTipView.setVisibility(View.GONE);
        } else {
            if (config.from == 4) {
                tataTipView.setVisibility(View.GONE);
                tataTipHuifuView.setVisibility(View.GONE);
                bindTipView.setVisibility(View.VISIBLE);
            } else if (config.from == 5) {
                tataTipView.setVisibility(View.VISIBLE);
                tataTipHuifuView.setVisibility(View.VISIBLE);
                bindTipView.setVisibility(View.GONE);
            } else if (config.from == 7) {
                tataTipHuifuView.setText("需要先绑定手机才能提取现金哦~");
                tataTipView.setText("绑定手机号码可提升账号安全性，提现时将会进行验证。您的个人隐私将被保护，请放心绑定。");
                tataTipView.setVisibility(View.VISIBLE);
                tataTipHuifuView.setVisibility(View.VISIBLE);
                bindTipView.setVisibility(View.GONE);
            } else {
                tataTipHuifuView.setText("需要先绑定手机才能发帖回复哦~");
                tataTipView.setVisibility(View.VISIBLE);
                tataTipHuifuView.setVisibility(View.VISIBLE);
                bindTipView.setVisibility(View.GONE);
            }
        }

        // The password field starts masked; the eye icon in onClick switches between this and a
        // visible type.
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        BindingController.getInstance(activity).showInputMethod();
    }

    private void registerListeners() {
        cardLayout.setOnClickListener(this);

        phoneEdit.addTextChangedListener(phoneWatcher);
        // The country code watcher must be attached before the label is filled, so the setText
        // below marks countryCodeFilled true.
        countryCodeView.addTextChangedListener(countryCodeWatcher);
        codeEdit.addTextChangedListener(codeWatcher);
        passwordEdit.addTextChangedListener(passwordWatcher);
        loginButton.setOnClickListener(this);
        resendButton.setOnClickListener(this);
        // Sets the default label to match the initial countryCode of 86; the watcher then fires
        // and sets countryCodeFilled.
        countryCodeView.setText("中国(+86)");
        lookImage.setOnClickListener(this);
    }


    private TextWatcher countryCodeWatcher = new TextWatcher() {


        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }


        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable edit) {
            // A blank label disables submit and greys it out. A non-blank label enables submit
            // only when the phone and code fields are also filled, plus the password when
            // passwordRequired is true.
            if (edit.toString().trim().length() == 0) {
                countryCodeFilled = false;
                loginButton.setEnabled(false);
                SkinManager.getInstance().setDrawableBackground(loginButton, R.drawable.btn_noclick_press);
            } else {
                countryCodeFilled = true;
                if (passwordRequired) {
                    if (phoneFilled && passwordFilled && codeFilled) {
                        loginButton.setEnabled(true);
                        SkinManager.getInstance().setDrawableBackground(loginButton, R.drawable.btn_red_selector);
                    }
                } else {
                    if (phoneFilled && codeFilled) {
                        loginButton.setEnabled(true);
                        SkinManager.getInstance().setDrawableBackground(loginButton, R.drawable.btn_red_selector);
                    }
                }
            }
        }
    };

    private TextWatcher phoneWatcher = new TextWatcher() {


        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }


        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }


        public void afterTextChanged(Editable edit) {
            // A blank phone disables both submit and resend. A non-blank phone re-enables resend
            // only when no countdown is running.
            if (edit.toString().trim().length() == 0) {
                phoneFilled = false;
                loginButton.setEnabled(false);
                setResendEnabled(false);
            } else {
                phoneFilled = true;
                // countdown is non-zero while CountDownTimerMy runs, so typing during a countdown
                // does not bring back the resend button.
                if (countryCodeFilled && countdown == 0)
                    setResendEnabled(true);
                if (passwordRequired) {
                    if (countryCodeFilled && passwordFilled && codeFilled) {
                        loginButton.setEnabled(true);
                        SkinManager.getInstance().setDrawableBackground(loginButton, R.drawable.btn_red_selector);
                    }
                } else {
                    if (countryCodeFilled && codeFilled) {
                        loginButton.setEnabled(true);
                        SkinManager.getInstance().setDrawableBackground(loginButton, R.drawable.btn_red_selector);
                    }
                }
            }
        }
    };


    private TextWatcher codeWatcher = new TextWatcher() {


        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }


        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable edit) {
            SkinManager skinManager = SkinManager.getInstance();
            // The same enable rule as the other watchers, seen from the code field: submit needs
            // the country code and phone, plus the password when passwordRequired is true.
            if (edit.toString().trim().length() == 0) {
                codeFilled = false;
                loginButton.setEnabled(false);
                skinManager.setDrawableBackground(loginButton, R.drawable.btn_noclick_press);
            } else {
                codeFilled = true;
                if (passwordRequired) {
                    if (countryCodeFilled && passwordFilled && phoneFilled) {
                        loginButton.setEnabled(true);
                        skinManager.setDrawableBackground(loginButton, R.drawable.btn_red_selector);
                    }
                } else {
                    if (countryCodeFilled && phoneFilled) {
                        loginButton.setEnabled(true);
                        skinManager.setDrawableBackground(loginButton, R.drawable.btn_red_selector);
                    }
                }
            }
        }
    };

    private TextWatcher passwordWatcher = new TextWatcher() {


        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }


        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable edit) {
            SkinManager skinManager = SkinManager.getInstance();
            if (edit.toString().trim().length() == 0) {
                passwordFilled = false;
                loginButton.setEnabled(false);
                skinManager.setDrawableBackground(loginButton, R.drawable.btn_noclick_press);
            } else {
                passwordFilled = true;
                // This check does not look at passwordRequired, so a password edit enables submit
                // only when all the other fields are filled.
                if (countryCodeFilled && codeFilled && phoneFilled) {
                    loginButton.setEnabled(true);
                    skinManager.setDrawableBackground(loginButton, R.drawable.btn_red_selector);
                }

            }
        }
    };

    /**
     * When enabled, the button gets the red style and its "获取验证码" label back. When disabled, only
     * the style changes, so any countdown text set by the caller stays visible.
     */
    private void setResendEnabled(boolean b) {
        if (resendButton != null) {
            resendButton.setEnabled(b);
            SkinManager skintManager = SkinManager.getInstance();
            if (b) {
                skintManager.setDrawableBackground(resendButton, R.drawable.btn_transparent_reb_selector);
                resendButton.setTextColor(skintManager.getColorStateList(R.color.btn_red_to_white_color_selector));
                resendButton.setText("获取验证码");
            } else {
                skintManager.setDrawableBackground(resendButton, R.drawable.btn_noclick_press);
                skintManager.setTextColor(resendButton, R.color.white_an);
            }
        }

    }


    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivLook) {
            if (!passwordVisible) {
                passwordVisible = true;
                // Toggles between a visible text type and a masked password type, and swaps the
                // eye icon to match.
                passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                SkinManager.getInstance().setImageDrawable(lookImage, R.drawable.tel_secret_up);
            } else {
                passwordVisible = false;
                passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                SkinManager.getInstance().setImageDrawable(lookImage, R.drawable.tel_secret);
            }
            int lenth = passwordEdit.getText().toString().length();

            // Changing the input type can move the cursor, so it is put back at the end of the
            // text.
            passwordEdit.setSelection(lenth);

        } else if (id == R.id.edit_btn_login) {// 点击登录按钮
            // The button is only clickable when enabled, but the check here blocks submission
            // unless every required field was non-blank at the last edit.
            if (loginButton.isEnabled())
                submitBind();


        } else if (id == R.id.edit_rl_card) {// 选择国家区号
            CountryCodeActivity.enterActivity(activity,
                    new CountryCodeController.OnCountryCodeListener() {

                        @Override
                        public void onCountryCodeSelected(String country, String code) {
                            countryCode = code;
                            // Writing the label fires countryCodeWatcher. Example: country "中国"
                            // with code "86" gives "中国(+86)", and countryCode becomes "86".
                            countryCodeView.setText(country + "(+" + code + ")");
                            // The keyboard is reopened only when the phone field is still empty,
                            // so the user can type the number right away.
                            if (StringUtils.isEmpty(phoneEdit.getText().toString()))
                                BindingController.getInstance(activity).showInputMethod();
                        }
                    });

        } else if (id == R.id.btn_afresh) {
            // The resend button passes an empty send type, which reaches the task as its single
            // execute argument.
            requestVerifyCode("");
        }

    }

    private void requestVerifyCode(String sendByType) {
        String phone = phoneEdit.getText().toString();
        String bindCode = countryCode;

        // The checks run in order: country code, phone, then network. The first failure shows a
        // toast and returns before any request is made.
        if (StringUtils.isEmpty(bindCode)) {
            ToastUtils.showToast(this, " 请选择国家区号哦~");
            return;
        }
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showToast(this, " 请输入电话号码哦~");
            return;
        }
        if (!NetWorkStatusUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, "网络连接失败，请检查网络~");
            return;
        }

        // Throws NumberFormatException if countryCode is not a plain integer; the value picked in
        // CountryCodeActivity is stored unchanged.
        int code = Integer.parseInt(bindCode);

        // Marked before the task runs, so leaving the page from now on asks for confirmation even
        // if the SMS has not arrived yet.
        codeRequested = true;
        RequestBindVerifyCodeTask verifycodeTask = new RequestBindVerifyCodeTask(this);
        // Changing an existing number is sent as an extended request and carries config.ticket as
        // extra data.
        verifycodeTask.useExtendedRequest = isChangePhone;// 如果是修改手机号码
        verifycodeTask.phone = phone;
        verifycodeTask.bindType = code;
        verifycodeTask.extraCode = config.ticket;
        verifycodeTask.executeParallel(new String[]{sendByType});
    }

    private void submitBind() {

        String verifyCode = codeEdit.getText().toString();
        String phone = phoneEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        // 返回true表示输入有误
        if (validateInput(verifyCode, password))
            return;


        int code = Integer.parseInt(countryCode);

        BindPhoneTask bindPhoneTask = new BindPhoneTask(this);
        bindPhoneTask.useToken = isChangePhone;// 如果是修改手机号码
        bindPhoneTask.bindFlag = config.isDoubleValidate;
        bindPhoneTask.phone = phone;
        bindPhoneTask.bindCode = code;
        bindPhoneTask.verifyCode = verifyCode;
        bindPhoneTask.extra = config.ticket;
        bindPhoneTask.password = password;
        // Sends the needPassword flag from the last SMS result in the task's areaCode field, along
        // with the double-validate flag and ticket from config.
        bindPhoneTask.areaCode = needPassword;
        bindPhoneTask.executeParallel(new String[0]);
    }

    private boolean validateInput(String verifyCode, String password) {
        // Starts as true and only becomes false once every check passes. The code must be
        // non-empty and digits only.
        boolean hasError = true;
        if (StringUtils.isEmpty(verifyCode)) {
            ToastUtils.showToast(activity, "请输入手机接收到的验证码~");
        } else if (!StringUtil.isDigitsOnly(verifyCode)) {
            ToastUtils.showToast(activity, "验证码有误~");
        } else {
            // The password rules apply only when the last SMS result asked for a password.
            // Example: "abc12" fails the 6-16 length rule, "abc 1234" fails the whitespace rule,
            // and a password that fails StringUtils.isLetterAndDigit gets the digits-plus-letters
            // toast.
            if (passwordRequired) {// 校验密码格式
                if (StringUtils.isEmpty(password)) {
                    ToastUtils.showToast(activity, "请输入密码~");
                    return hasError;
                } else if (password.length() < 6 || password.length() > 16) {
                    ToastUtils.showToast(activity, "密码为6-16位~");
                    return hasError;
                } else if (StringUtils.containsWhitespace(password)) {
                    ToastUtils.showToast(activity, "密码中不能含有空格或回车哦~");
                    return hasError;
                } else if (!StringUtils.isLetterAndDigit(password)) {
                    ToastUtils.showToast(activity, "请使用数字+字母的形式，提高密码安全性哦~");
                    return hasError;
                }
            }
            hasError = false;
        }
        return hasError;
    }

    private void exitPage() {
        try {
            DeviceUtils.hideSoftKeyboard(this);
            // After a code was requested, leaving needs confirmation. "返回" reports onSuccess(null)
            // and finishes, and "等待" only closes the dialog and stays on the page.
            if (codeRequested) {
                final XiuAlertDialog dialog = new XiuAlertDialog(this, "提示", "验证码短信可能略有延迟，确定返回并重新开始？");
                dialog.setButtonOkText("返回");
                dialog.setButtonCancleText("等待");
                dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {

                    @Override
                    public void onOk() {
                        dialog.dismiss();
                        if (sListener != null) {
                            sListener.onSuccess(null);
                        }
                        BindingPhoneActivity.this.finish();
                    }

                    @Override
                    public void onCancle() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                // Both branches report onSuccess(null) to the listener, whether or not the user
                // chose skip.
                if (skipped) {
                    if (sListener != null)
                        sListener.onSuccess(null);
                } else {
                    if (sListener != null) {
                        sListener.onSuccess(null);
                    }
                }

                finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更换手机号成功
     */
    private void showChangePhoneSuccessDialog() {
        XiuAlertDialog dialog = new XiuAlertDialog(this, "绑定手机号修改成功", "您可以通过新手机号登录青禾，旧手机号将会失效");
        // The dialog cannot be cancelled and has one button, so the only way out is OK. OK
        // finishes this page and opens UserSafeActivity.
        dialog.setCancelable(false);

        dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {


            public void onOk() {
                BindingPhoneActivity.this.finish();
                UserSafeActivity.enterActivity(activity, false, UserSafeActivity.class);
            }


            public void onCancle() {

            }
        });
        dialog.showOneButton();
    }


    private void handleSmsResult(int sendTime) {
        try {
            // needPassword values other than 0 or 1 leave the password row and passwordRequired as
            // they were. The countdown still starts.
            if (needPassword == 0) {
                passwordRequired = false;

                passwordLayout.setVisibility(View.GONE);
            } else if (needPassword == 1) {
                passwordRequired = true;
                passwordLayout.setVisibility(View.VISIBLE);
            }
            startCountdown(sendTime);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startCountdown(int sendTime) {
        // The countdown is always reset to sendTime. Example: sendTime 60 shows the "send again"
        // text with 60, disables resend, and starts a 60000 ms timer that ticks every 1000 ms.
        countdown = sendTime;
        if (countdown <= 0) {
            setResendEnabled(true);
        } else {
            resendButton.setText(getResources().getString(R.string.txt_send_sms_again, countdown));

            setResendEnabled(false);
        }
        // A timer is only created when none is running; a running timer keeps its first duration
        // while countdown takes the new value.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimerMy(countdown * 1000, 1000);
            countDownTimer.start();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both timers are stopped so no tick touches views after destruction. The static listener
        // is cleared so it is not kept past this screen.
        cancelTimer();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        sListener = null;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so exitPage alone decides whether the page closes; with a pending
        // code it may stay open behind the dialog.
        cancelTimer();
        exitPage();
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void onEventMainThread(AccountEvent event) {
        // Type 10 reports onSuccess("") and finishes at once. Type 11 shows the change-phone
        // success dialog. Type 13 only clears codeRequested.
        if (event.type == 10) {
            codeRequested = false;
            if (sListener != null)
                sListener.onSuccess("");
            finish();
        } else if (event.type == 11) {
            codeRequested = false;
            showChangePhoneSuccessDialog();
        } else if (event.type == 12) {
            // A type-12 event must carry a HashMap with both "time" and "needpass". A missing key
            // unboxes null into an int and throws.
            HashMap<String, Integer> map = (HashMap<String, Integer>) event.data;
            int sendTime = map.get("time");
            needPassword = map.get("needpass");
            handleSmsResult(sendTime);
        } else if (event.type == 13) {
            codeRequested = false;
        }


    }

    /**
     * Counts down the wait before another code can be requested; it shares the countdown field and
     * countDownTimer slot with the activity.
     */
    class CountDownTimerMy extends CountDownTimer {

        public CountDownTimerMy(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Clearing countDownTimer lets the next startCountdown create a fresh timer, and
            // zeroing countdown lets phoneWatcher enable resend again.
            setResendEnabled(true);
            countdown = 0;
            countDownTimer = null;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Keeps the resend button disabled during the countdown, even if something re-enabled
            // it between ticks.
            if (resendButton.isEnabled())
                setResendEnabled(false);
            // countdown is decremented once per tick and is reset to 0 by onFinish, so
            // phoneWatcher can re-enable the resend button once the countdown ends.
            resendButton.setText(getResources().getString(R.string.txt_send_sms_again, countdown--));
        }

    }

}
