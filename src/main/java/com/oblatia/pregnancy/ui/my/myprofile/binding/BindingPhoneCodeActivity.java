/*
 * Screen where the user enters the SMS verification code to bind a phone number, optionally with a
 * new password typed twice. onCreate reads phone, countdown, password flag and nation code from
 * the Intent and wires the views. It then decides whether the password block shows and starts a
 * one-second Timer whose task posts button updates back to the UI thread. Three TextWatchers share
 * the *Filled flags with this class to gate the confirm button. submit validates the input and
 * calls BindController, and results come back through the two onEventMainThread handlers, which
 * can restart the countdown or close the screen.
 */
package com.oblatia.pregnancy.ui.my.myprofile.binding;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.yunqi.R;
import com.oblatia.pregnancy.controller.my.BindController;
import com.oblatia.pregnancy.ui.PregnancyActivity;
import com.oblatia.pregnancy.utils.StringToolUtils;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NumberUtils;
import com.oblatia.sdk.core.ToastUtils;

import java.util.Timer;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号码 绑定　输入验证码 界面
 */
public class BindingPhoneCodeActivity extends PregnancyActivity implements View.OnClickListener {
    @Inject
    BindController bindController;

    Timer timer;
    Button confirmButton;
    Button resendButton;

    private LinearLayout passwordLayout;
    private EditText passwordEdit;
    private EditText passwordConfirmEdit;
    private EditText phoneCodeEdit;

    private String phone;
    private int nationCode;
    /**
     * Seconds left before resending is allowed; the Timer's thread decrements it in the task, and
     * the UI thread reads it for the label.
     */
    int countdownSeconds = 60;
    /**
     * 0 hides the password block and 1 shows it; any other value leaves passwordRequired as it
     * was.
     */
    private int needPassword = 0;

    boolean phoneCodeFilled = false;
    boolean passwordFilled = false;
    boolean passwordConfirmFilled = false;
    boolean passwordRequired = false;

    /**
     * 进入返回绑定码界面
     *
     * @param time     验证码(手机验证码)剩余时间(单位秒)
     */
    static void start(Activity activity, String phone, int time, int needPass, int nationCode) {
        Intent it = new Intent();
        it.setClass(activity, BindingPhoneCodeActivity.class);
        it.putExtra("phone", phone);
        it.putExtra("time", time);
        it.putExtra("nation_code", nationCode);
        it.putExtra("needpass", needPass);
        // These extra keys must match the ones read in readIntent.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(it);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_binding_phone_code);
        // readIntent must come first: onExtraAction shows nationCode and phone, and
        // updatePasswordVisibility reads needPassword and starts counting from countdownSeconds.
        readIntent(getIntent());
        onExtraAction();
        updatePasswordVisibility();
        bindListeners();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the fields are replaced; the phone label, password block and running timer are not
        // refreshed here.
        readIntent(intent);
    }

    private void readIntent(Intent it) {
        phone = it.getStringExtra("phone");
        // A missing time extra gives 0, so the resend button starts enabled.
        countdownSeconds = it.getIntExtra("time", 0);
        needPassword = it.getIntExtra("needpass", 0);
        nationCode = it.getIntExtra("nation_code", 0);
    }

    private void onExtraAction() {
        titleBarCommon.setTitleText("手机号码绑定");
        passwordLayout = (LinearLayout) findViewById(R.id.ll_password);
        passwordEdit = (EditText) findViewById(R.id.ed_password);
        passwordConfirmEdit = (EditText) findViewById(R.id.ed_password_two);
        TextView phoneTv = (TextView) findViewById(R.id.tv_phone);
        phoneCodeEdit = (EditText) findViewById(R.id.ed_phone_code);
        confirmButton = (Button) findViewById(R.id.btn_ok);
        confirmButton.setEnabled(false);
        resendButton = (Button) findViewById(R.id.btn_afresh);
        phoneTv.setText(StringToolUtils.concat("+", nationCode, "  ", phone));
        DeviceUtils.showKeyboard(this, passwordEdit);
    }

    private void updatePasswordVisibility() {
        if (needPassword == 0) {
            passwordRequired = false;
            passwordLayout.setVisibility(View.GONE);
        } else if (needPassword == 1) {
            passwordRequired = true;
            passwordLayout.setVisibility(View.VISIBLE);
        }

        // Every visibility update also restarts the countdown, which is how a server reply with a
        // new time takes effect.
        startCountdown();
    }

    private void bindListeners() {
        phoneCodeEdit.addTextChangedListener(phoneCodeWatcher);
        passwordEdit.addTextChangedListener(passwordWatcher);
        passwordConfirmEdit.addTextChangedListener(passwordConfirmWatcher);
        confirmButton.setOnClickListener(this);
        resendButton.setOnClickListener(this);
    }

    /**
     * Field initializers run when the activity object is constructed, before onCreate, so
     * bindListeners never adds a null watcher.
     */
    private TextWatcher phoneCodeWatcher = new BindingPhoneCodeActivity$2(this);


    private TextWatcher passwordWatcher = new BindingPhoneCodeActivity$3(this);

    private TextWatcher passwordConfirmWatcher = new BindingPhoneCodeActivity$4(this);

    /**
     * 开始验证码倒计时
     */
    private void startCountdown() {
        if (countdownSeconds <= 0) {
            resendButton.setEnabled(true);
            resendButton.setBackgroundResource(R.drawable.btn_red_selector);
            resendButton.setText("重新获取");
        } else {
            resendButton.setText(StringToolUtils.concat("重新获取(", countdownSeconds, ")"));
            resendButton.setEnabled(false);
            resendButton.setBackgroundResource(com.quavolix.eco.R.drawable.apk_all_brownbutton_up);
        }
        // Each call cancels the previous Timer before making a new one. onDestroy cancels the one
        // held at that time.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // Example: starting at 60, the label first shows 60. The first tick after one second shows
        // 59, and after 60 ticks it shows 0. The 61st tick sees 0, restores the button and cancels
        // the task.
        timer.schedule(new BindingPhoneCodeActivity$1(this), 1000, 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                if (confirmButton.isEnabled()) {
                    submit();
                }
                break;
            case R.id.btn_afresh:
                resendCode();
                break;
        }
    }

    /**
     * 重新获取验证码
     */
    private void resendCode() {
        bindController.getPhoneIdentifyCode(this, phone, nationCode);
    }

    /**
     * 提交验证码
     */
    private void submit() {
        String code = phoneCodeEdit.getText().toString();
        String newPass = passwordEdit.getText().toString();
        String conPass = passwordConfirmEdit.getText().toString();

        if (StringToolUtils.isEmpty(code)) {
            ToastUtils.show(this, "请输入手机接收到的验证码");
            return;
        }

        if (!NumberUtils.isNumber(code)) {
            ToastUtils.show(this, "请输入正确的验证码");
            return;
        }


        if (passwordRequired) {
            if (StringToolUtils.isEmpty(newPass)) {
                ToastUtils.show(this, "请输入密码");
                return;
            }

            if (StringToolUtils.isEmpty(conPass)) {
                ToastUtils.show(this, "请再次输入密码");
                return;
            }

            // Both entries are length-checked before they are compared, so an entry outside 6–16
            // characters gets the length message even when the two also differ.
            if (!passwordLawful(newPass) || !passwordLawful(conPass)) {
                ToastUtils.show(this, "密码位数为6-16位哟~");
                return;
            }

            if (!newPass.equals(conPass)) {
                ToastUtils.show(this, "两次输入的密码不一样，请重新输入");
                return;
            }
        }


        // newPass is sent even when no password is required, carrying whatever that field holds.
        bindController.postPhoneBindingCode(this, phone, code, newPass, needPassword, nationCode);
    }

    private boolean passwordLawful(String str) {
        // Bounds are inclusive: 6 and 16 characters pass, while 5 or 17 fail.
        if (str.length() < 6 || str.length() > 16) {
            return false;
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // startCountdown always runs during onCreate, so timer is set by the time this is reached.
        timer.cancel();
    }

    //获取验证码
    public void onEventMainThread(BindController.IdentifyCodeEvent event) {
        HttpResult result = event.result;
        if (result.isSuccess()) {
            try {
                JSONObject data = new JSONObject(result.getResult().toString());
                // optInt yields 0 when the key is absent, which sets the countdown to 0 and
                // enables resending; only -1 keeps the current count.
                int time = data.optInt("time");
                int needpass = data.optInt("needpass");
                if (time != -1) {
                    countdownSeconds = time;
                }
                // A zero or negative needpass keeps the current setting, so a reply can turn the
                // password block on but not off.
                if (needpass > 0) {
                    needPassword = needpass;
                }
                updatePasswordVisibility();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //绑定手机
    public void onEventMainThread(BindController.IdentifyBindingEvent event) {
        // When bound is false, the screen stays open and shows no message.
        if(event.bound){
            ToastUtils.show(this, "绑定成功");
            finish();
        }
    }
}
