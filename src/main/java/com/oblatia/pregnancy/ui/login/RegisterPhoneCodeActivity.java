/*
 * Collects the SMS verification code and a twice-entered password for the phone number and country
 * code passed in the launching intent, then sends them to LoginController, as registration when
 * type is 2 and as password recovery otherwise. onCreate reads the extras, looks up the views,
 * starts a one-second countdown that keeps the resend button disabled, and attaches the text
 * watchers. Three fill flags, shared by the watchers, decide whether the OK button is enabled. The
 * two onEventMainThread handlers take LoginController results: a new-code result restarts the
 * countdown, and a submit result logs the user in and closes the screen.
 */
package com.oblatia.pregnancy.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.yunqi.R;
import com.oblatia.framework.biz.common.BizResult;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.pregnancy.controller.login.LoginController;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.ui.PregnancyActivity;
import com.oblatia.pregnancy.utils.StringToolUtils;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NumberUtils;
import com.oblatia.sdk.core.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterPhoneCodeActivity extends PregnancyActivity implements View.OnClickListener {

    /**
     * Set to this in onCreate; the timer task uses it to post UI updates, and it is the context
     * for toasts, dialogs and controller calls.
     */
    Activity activity;
    // 手机号码
    private String phone;
    // 国家代码
    private int nationCode;
    private TextView phoneText;
    private EditText phoneCodeEdit;
    private EditText passwordEdit;
    private EditText passwordConfirmEdit;
    private LinearLayout passwordLayout;
    Button okButton;
    Button resendButton;
    // 倒计时
    int countdown = 60;
    // 定时器
    Timer timer;

    @Inject
    LoginController loginController;

    /**
     * Updated only by the text watchers, and they are named differently from the fields they
     * watch: phoneFilled follows the code field, codeFilled the password field, and passwordFilled
     * the confirmation field.
     */
    boolean phoneFilled = false;
    boolean codeFilled = false;
    boolean passwordFilled = false;

    // 类型 1 找回密码 2 注册
    private  int type = 2 ;

    /**
     *
     * @param activity
     * @param phone 手机
     * @param time 倒计时
     * @param nation_code 国家代码
     * @param type  类型 1 找回密码 2 注册
     */
    public static void start(Activity activity, String phone, int time, int nation_code, int type) {
            // The extra keys must match the ones readIntent reads; FLAG_ACTIVITY_NEW_TASK lets the
            // launch happen outside an existing task.
            Intent intent = new Intent();
            intent.setClass(activity, RegisterPhoneCodeActivity.class);
            intent.putExtra("phone", phone);
            intent.putExtra("time", time);
            intent.putExtra("nation_code", nation_code);
            intent.putExtra("type", type);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_binding_phone_code);
        activity = this;
        // readIntent must run before onExtraAction, because the button label and phone text depend
        // on type, nationCode and phone; the views must exist before resetCountdown touches
        // resendButton.
        readIntent(getIntent());
        onExtraAction();
        // 重置倒计时
        resetCountdown();
        bindListeners();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the fields are refreshed here; the phone text and OK label keep their old values,
        // and a timer that is still running uses the new countdown on its next tick.
        readIntent(intent);
    }

    private void readIntent(Intent intent) {
        phone = intent.getStringExtra("phone");
        // A missing "time" gives 0, so the resend button starts enabled; a missing "type" falls
        // back to 2, registration.
        nationCode = intent.getIntExtra("nation_code", 0);
        countdown = intent.getIntExtra("time", 0);
        type = intent.getIntExtra("type", 2);
        titleBarCommon.setTitle("短信验证");
    }

    private void onExtraAction() {
        passwordLayout = (LinearLayout) findViewById(R.id.ll_password);
        passwordEdit = (EditText)findViewById(R.id.ed_password);
        passwordConfirmEdit = (EditText)findViewById(R.id.ed_password_two);
        passwordLayout.setVisibility(View.VISIBLE);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        phoneCodeEdit = (EditText) findViewById(R.id.ed_phone_code);
        okButton = (Button) findViewById(R.id.btn_ok);
        okButton.setEnabled(false);
        resendButton = (Button) findViewById(R.id.btn_afresh);
        // Any other type value keeps the label defined in the layout.
        if (type==2) {
            okButton.setText("注册");
        } else if (type==1){
            okButton.setText("找回密码");
        }
        phoneText.setText(StringToolUtils.buildString("+", nationCode, "  ", phone));
        DeviceUtils.showKeyboard(this, phoneCodeEdit);// 弹出键盘
    }

    /**
     * 重置倒计时
     */
    private void resetCountdown() {
        startTimer();

    }

    private void startTimer() {
        // Draws the starting state at once, because the first timer tick comes only after one
        // second.
        if (countdown <= 0) {
            resendButton.setEnabled(true);
            resendButton.setBackgroundResource(R.drawable.btn_red_selector);
            resendButton.setText("重新获取");
        } else {
            resendButton.setText(StringToolUtils.buildString("重新获取(",countdown,")"));
            resendButton.setEnabled(false);
            resendButton.setBackgroundResource(com.quavolix.eco.R.drawable.apk_all_brownbutton_up);
        }
        // Runs on the Timer's background thread, so every view change is posted with
        // runOnUiThread. For example, starting at 3 the label reads (3), then (2), (1) and (0) one
        // second apart, and on the fourth tick the button is enabled and the timer cancelled.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                if (countdown <= 0) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            resendButton.setEnabled(true);
                            resendButton.setBackgroundResource(R.drawable.btn_red_selector);
                            resendButton.setText("重新获取");
                        }
                    });
                    // Stops further ticks of the timer held in the field, which is the one running
                    // this task unless startTimer has since replaced it.
                    timer.cancel();
                } else {
                    countdown--;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            resendButton.setEnabled(false);
                            resendButton.setBackgroundResource(com.quavolix.eco.R.drawable.apk_all_brownbutton_up);
                            resendButton.setText(StringToolUtils.buildString("重新获取(",countdown,")"));
                        }
                    });
                }
            }
        };
        // Any earlier timer is cancelled here, so calling this again, for example after a resend,
        // leaves only one timer decrementing countdown.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // First run after a one-second delay, then once every second.
        timer.schedule(timerTask, 1000, 1000);
    }

    private void bindListeners() {
        // Each watcher is attached to the field whose flag it sets, as described at the fill
        // flags.
        phoneCodeEdit.addTextChangedListener(phoneWatcher);
        passwordEdit.addTextChangedListener(codeWatcher);
        passwordConfirmEdit.addTextChangedListener(passwordWatcher);
        okButton.setOnClickListener(this);
        resendButton.setOnClickListener(this);
    }

    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Trimming makes a field that holds only whitespace count as empty.
            if (s.toString().trim().length() != 0) {
                phoneFilled = true;
                // Unlike the other two watchers, this one also disables the button when the other
                // flags are not yet set; they leave the button state unchanged in that case.
                if (passwordFilled && codeFilled) {
                    okButton.setEnabled(true);
                    okButton.setBackgroundResource(R.drawable.btn_red_selector);
                } else {
                    okButton.setEnabled(false);
                    okButton.setBackgroundResource(com.quavolix.eco.R.drawable.apk_all_brownbutton_up);
                }
            } else {
                phoneFilled = false;
                okButton.setEnabled(false);
                okButton.setBackgroundResource(com.quavolix.eco.R.drawable.apk_all_brownbutton_up);
            }
        }
    };

    private TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().trim().length() != 0) {
                codeFilled = true;
                if (phoneFilled && passwordFilled) {
                    okButton.setEnabled(true);
                    okButton.setBackgroundResource(R.drawable.btn_red_selector);
                }
            } else {
                codeFilled = false;
                okButton.setEnabled(false);
                okButton.setBackgroundResource(com.quavolix.eco.R.drawable.apk_all_brownbutton_up);
            }
        }
    };

    private TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().trim().length() != 0) {
                passwordFilled = true;
                if (phoneFilled && codeFilled) {
                    okButton.setEnabled(true);
                    okButton.setBackgroundResource(R.drawable.btn_red_selector);
                }
            } else {
                passwordFilled = false;
                okButton.setEnabled(false);
                okButton.setBackgroundResource(com.quavolix.eco.R.drawable.apk_all_brownbutton_up);
            }
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // Submission goes ahead only once the three fill flags have enabled the button.
                if (okButton.isEnabled()) {
                    submit();
                }
                break;
            case R.id.btn_afresh:
                resendCode();
                break;
        }
    }

    private void submit() {
        // The checks below run in order, and the first one that fails shows a toast and returns
        // without any request being sent.
        String code = phoneCodeEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        String password2 = passwordConfirmEdit.getText().toString();


        if(StringToolUtils.isEmpty(code)) {
            ToastUtils.show(activity, "请输入手机接收到的验证码");
            return;
        }
        // Rejects any code that NumberUtils.isNumber does not accept as a number.
        if(!NumberUtils.isNumber(code)) {
            ToastUtils.show(activity, "请输入正确的验证码");
            return;
        }
        if(StringToolUtils.isEmpty(password)) {
            ToastUtils.show(activity, "请输入密码");
            return;
        }
        if(StringToolUtils.isEmpty(password2)) {
            ToastUtils.show(activity, "请再次输入密码");
            return;
        }
        // No toast is shown here when this check fails; the method just returns.
        if (!com.oblatia.framework.biz.util.StringToolUtils.checkPassword(PregnancyHomeApp.getAppContext(), password, true)) {
            return;
        }
        // The match check comes after the strength check, so the mismatch message appears only
        // once the first password has passed it.
        if (!password.equals(password2)) {
            ToastUtils.show(activity, "两次输入的密码不一样，请重新输入");
            return;
        }






        // 注册
        if (type==2) {
            // 提交
            loginController.submitRegisterCode(activity, phone, code, password, nationCode);
        } else   {
            // 找回密码
            loginController.postPasswordIdentCode(phone, code, password, nationCode);
        }
    }

    /**
     * Only asks for a new code and leaves the timer alone; the countdown restarts in the
     * RequestIdentifyEvent handler below.
     */
    private void resendCode() {
        if (type==2) {
            // 注册
            loginController.requestRegisterCode(activity, phone, nationCode);
        } else   {
            // 找回密码
            loginController.requestFindPasswordCode(activity, phone, nationCode);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer is never null here, because startTimer assigns it during onCreate; cancelling it
        // stops ticks that would post updates to a destroyed activity.
        timer.cancel();
    }

    @Override
    public void onBackPressed() {
        // Asks for confirmation before leaving. OK dismisses the dialog and finishes the screen;
        // cancel only dismisses it, and the countdown keeps running.
        final XiuAlertDialog dialog = new XiuAlertDialog(activity, getString(com.quavolix.eco.R.string.prompt), getString(R.string.confirm_toback_when_regist));
        dialog.setOkText("返回");
        dialog.setCancelText("等待");
        dialog.setOkBackground(R.drawable.btn_red_selector);
        dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
            @Override
            public void onOk() {
                dialog.dismiss();
                finish();
            }

            @Override
            public void onCancle() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 请求验证码回调
     *
     * @param event
     */
    public void onEventMainThread(LoginController.RequestIdentifyEvent event) {
        BizResult bizResult = event.bizResult;
        // A failed result is ignored, so the countdown and button stay as they were.
        if (bizResult.isSuccess()) {
            try {
                JSONObject jsonObject = new JSONObject(bizResult.getResult().toString());
                // optInt returns 0 when "time" is absent, which enables resending at once; -1
                // keeps the current countdown. For example, {"time":60} sets countdown to 60 and
                // the button shows (60).
                int time = jsonObject.optInt("time");
                if (time != -1) {
                    countdown = time;
                }
                // This restarts the timer, replacing any still-running one, as noted in startTimer.
                resetCountdown();
            } catch (JSONException e) {
                // If parsing fails, the timer is not restarted.
                e.printStackTrace();
            }
        }
    }

    /**
     * 提交短信验证回调
     *
     * @param event
     */
    public void onEventMainThread(LoginController.PostIdentifyEvent event) {
        HttpResult httpResult = event.httpResult;
        // On success the screen finishes even when parsing the result fails, because finish comes
        // after the catch; handleUserLogin is skipped in that case.
        if (httpResult.isSuccess()) {
            ToastUtils.show(activity, "操作成功");
            try {
                JSONObject jsonObject = new JSONObject(httpResult.getResult().toString());
                loginController.handleUserLogin(jsonObject,phone);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            finish();
        } else {
            // On failure the screen stays open so the user can correct the input and submit again.
            ToastUtils.showResource(activity, R.string.operation_fail);
        }
    }



}
