/*
 * Shows a phone-number login screen with a country code picker. Three text watchers track whether
 * the country label, the phone and the password are non-blank. The login button is enabled only
 * while all three are. On submit, the fields are checked again and a non-silent LoginPhoneTask
 * runs with the phone, the password and the chosen country code. The page finishes when that task
 * reports success.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.ui.activity.my.binding.BindingController;
import com.velmefen.seeyou.ui.activity.my.feedback.FeedBackActivity;
import com.velmefen.seeyou.ui.activity.my.feedback.FeedBackController;
import com.velmefen.seeyou.ui.activity.user.countrycode.CountryCodeActivity;
import com.velmefen.seeyou.ui.activity.user.countrycode.CountryCodeController;
import com.velmefen.seeyou.ui.activity.user.task.LoginPhoneTask;
import com.velmefen.seeyou.ui.activity.user.task.TaskListener;
import com.oblatia.app.common.util.Helper;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

/**
 * 手机号登录界面
 */
public class PhoneLoginActivity extends PeriodBaseActivity implements View.OnClickListener {
    private Activity activity;
    private ImageView leftIcon;
    private TextView titleView;
    private TextView rightView, settingDot;
    private EditText phoneEdit;
    private EditText passwordEdit;
    private TextView countryCodeView;
    private RelativeLayout cardLayout;
    private Button loginButton;
    /**
     * These flags are kept by the three watchers and mean the field's trimmed text is not empty.
     */
    private boolean countryCodeFilled = false;
    private boolean phoneFilled = false;
    private boolean passwordFilled = false;

    /**
     * Starts at 86, matching the default label set in setLisenter. The picker callback replaces
     * it, and submitLogin sends it as the task's third argument.
     */
    private String countryCode = "86";

    public static void enterActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, PhoneLoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_phone_login;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // The custom title bar is installed before bindViews looks up its views by id.
        titleBarCommon.setCustomTitleBar(R.layout.layout_login_head);
        bindViews();
        initContent();
        // The order matters here: setLisenter attaches the watchers before setting the default
        // country label, which is what first makes countryCodeFilled true.
        setLisenter();
    }

    private void bindViews() {
        leftIcon = (ImageView) findViewById(R.id.ivLeft);
        titleView = (TextView) findViewById(R.id.tvTitle);
        rightView = (TextView) findViewById(R.id.tvRight);
        settingDot = (TextView) findViewById(R.id.tvSettingDot);

        cardLayout = (RelativeLayout) findViewById(R.id.edit_rl_card);
        countryCodeView = (TextView) findViewById(R.id.tv_country_code);
        phoneEdit = (EditText) findViewById(R.id.ed_phone_code);
        passwordEdit = (EditText) findViewById(R.id.ed_phone_password);
        loginButton = (Button) findViewById(R.id.edit_btn_login);
        // The button stays disabled until all three watchers have seen non-blank text.
        loginButton.setEnabled(false);
    }

    private void initContent() {
        titleView.setText("海外手机登录");
        rightView.setText(getResources().getText(R.string.feedback_sub));
        // The red dot is shown only when the feedback controller reports a new reply.
        if (FeedBackController.getInstance(getApplicationContext()).hasNewReplay(this)) {
            //后台回复等红点
            settingDot.setVisibility(View.VISIBLE);
        } else {
            settingDot.setVisibility(View.GONE);
        }
        //延迟弹出键盘
        new Handler().postDelayed(new Runnable(){
            // Runs 250 ms after creation, then focuses the phone field and opens the keyboard on
            // it.
            public void run() {
                phoneEdit.requestFocus();
                DeviceUtils.showKeyboard(PhoneLoginActivity.this,  phoneEdit);
            }
        }, 250);

    }


    public void setLisenter() {
        leftIcon.setOnClickListener(this);
        rightView.setOnClickListener(this);
        cardLayout.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        phoneEdit.addTextChangedListener(phoneWatcher);
        countryCodeView.addTextChangedListener(countryCodeWatcher);
        passwordEdit.addTextChangedListener(passwordWatcher);
        // Setting this text fires countryCodeWatcher, so the country flag starts true and the
        // button depends only on the phone and the password.
        countryCodeView.setText("中国(+86)"); //默认中国区号


    }


    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.edit_rl_card) { // 国家区号
            // The picker reports a name and a code. The label becomes name + "(+" + code + ")", so
            // a code of 44 ends in "(+44)", and the code is kept for the login request.
            CountryCodeActivity.enterActivity(activity, new CountryCodeController.OnCountryCodeListener() {
                @Override
                public void onCountryCodeSelected(String countryName, String countryCode) {
                    countryCodeView.setText(countryName + "(+" + countryCode + ")");
                    PhoneLoginActivity.this.countryCode = countryCode;
                    String phone = phoneEdit.getText().toString();
                    if (StringUtils.isEmpty(phone)) {
                        // The binding controller is reset only when no phone number has been typed
                        // yet.
                        BindingController.getInstance(activity).reset();
                    }
                }
            });
        } else if (id == R.id.edit_btn_login) {
            submitLogin();
        } else if (id == R.id.ivLeft) {
            finish();
        } else if (id == R.id.tvRight) {
            // Opens the feedback page through Helper as a new task.
            Helper.startActivityNewTask(activity, FeedBackActivity.class);
        }
    }


    private void submitLogin() {
        String phone = phoneEdit.getText().toString(); //电话号码
        String passWord = passwordEdit.getText().toString(); //密码
        String countryCode = this.countryCode;  //区号
        // A true result here means a field is empty and a toast has already been shown, so nothing
        // is sent.
        boolean emptyCheck = validateInput(phone, passWord, countryCode);//空串校验
        if (emptyCheck) {
            return;
        } else {
            Context context = getApplicationContext();
            LoginPhoneTask loginPhoneTask = new LoginPhoneTask(this);
            // Not silent, unlike LoginActivity's phone login. The listener finishes this page only
            // on success.
            loginPhoneTask.setSilent(false);
            loginPhoneTask.setListener(new TaskListener() {
                @Override
                public void onSuccess(Object result) {
                    finish();
                }
            });
            // The arguments are phone, password, then country code, the same slots LoginActivity
            // fills with an empty code.
            loginPhoneTask.executeParallel(new String[]{phone, passWord,countryCode});
        }
    }


    /**
     * 空串校验
     *
     * @return
     */
    private boolean validateInput(String phone, String passWord, String countryCode) {
        // True means failure. Checks run in order: country code, phone, then password, and only
        // the first empty one gets a toast. Unlike LoginActivity, there is no length rule.
        boolean validated = false;
        if (StringUtils.isEmpty(countryCode)) {
            validated = true;
            ToastUtils.showToast(this, " 请选择国家区号哦~");
        } else if (StringUtils.isEmpty(phone)) {/*手机号*/
            validated = true;
            ToastUtils.showToast(this, " 请输入手机号码哦~");
        } else if (StringUtils.isEmpty(passWord)) {/*密码*/
            validated = true;
            ToastUtils.showToast(this, "请输入密码~");
        }
        return validated;
    }

    /**
     * edit监听
     */
    TextWatcher countryCodeWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Enabling needs both other flags too, but a blank value always disables. For example,
            // with the phone and password filled, setting the label enables the button.
            if (s.toString().trim().length() != 0) {
                countryCodeFilled = true;
                if (phoneFilled && passwordFilled) {
                    loginButton.setEnabled(true);
                    SkinManager.getInstance().setDrawable((View) loginButton, R.drawable.btn_red_selector);
                }
            } else {
                countryCodeFilled = false;
                loginButton.setEnabled(false);
                SkinManager.getInstance().setDrawable((View) loginButton, R.drawable.btn_noclick_press);
            }
        }
    };

    /**
     * edit监听
     */
    TextWatcher passwordWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing the password, even to spaces only, disables the button whatever the other
            // flags say.
            if (s.toString().trim().length() != 0) {
                passwordFilled = true;
                if (phoneFilled && countryCodeFilled) {
                    loginButton.setEnabled(true);
                    SkinManager.getInstance().setDrawable((View) loginButton, R.drawable.btn_red_selector);
                }
            } else {
                passwordFilled = false;
                loginButton.setEnabled(false);
                SkinManager.getInstance().setDrawable((View) loginButton, R.drawable.btn_noclick_press);
            }
        }
    };

    /**
     * edit监听
     */
    TextWatcher phoneWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The phone watcher follows the same rule as the other two: all three flags are needed
            // to enable, and any one blank field disables.
            SkinManager skinManager = SkinManager.getInstance();
            if (s.toString().trim().length() != 0) {
                phoneFilled = true;
                if (countryCodeFilled && passwordFilled) {
                    loginButton.setEnabled(true);
                    skinManager.setDrawable((View) loginButton, R.drawable.btn_red_selector);
                }
            } else {

                phoneFilled = false;
                loginButton.setEnabled(false);
                skinManager.setDrawable((View) loginButton, R.drawable.btn_noclick_press);
            }
        }
    };


}
