/*
 * Shows the screen where a user enters the SMS verification code sent to a phone number and a new
 * password twice, then either registers the account or changes the password. Callers start it
 * through enterActivity, which packs the phone, the remaining countdown seconds, the nation code
 * and the type into the intent. onCreate reads these back, sets titles and labels by type, and
 * starts a one-second Timer that counts down on the resend button. Three text watchers enable the
 * submit button only while all three inputs are non-blank, and submitRegister runs stricter checks
 * before starting a RegisterTask or a ChangePasswordTask. The resend button asks for a new code
 * and restarts the countdown with the seconds the task returns.
 */
package com.velmefen.seeyou.ui.activity.user.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.utils.PasswordUtil;
import com.velmefen.seeyou.ui.activity.my.binding.BindingController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.task.ChangePasswordTask;
import com.velmefen.seeyou.ui.activity.user.task.RegisterTask;
import com.velmefen.seeyou.ui.activity.user.task.RequestVerifyCodeTask;
import com.velmefen.seeyou.ui.activity.user.task.TaskListener;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.sdk.core.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 手机短信
 */
public class RegisterPhoneCodeActivity extends PeriodBaseActivity implements View.OnClickListener {

    // 手机号码
    private String phone;
    // 倒计时
    private Timer timer;
    // 输入的手机验证码
    private EditText edPhoneCode;
    // 设置密码
    private EditText edPassword;
    // 重新输入密码
    private EditText edPasswordTwo;
    // 手机号码填充
    private TextView tvPhone;
    // 手机号码填充
    private TextView tvPhoneShow;
    // 提交按钮
    private Button btnOk;
    // 重新获取验证码按钮
    private Button btnAfresh;
    // 注册的异步
    private RegisterTask registerTask;
    // 倒计时的当前activity
    private Activity activity;
    // 当前的Context
    private Context context;

    // 类型：2 手机注册，1 找回密码，3 短信验证
    private int type = 2;

    /**
     * Country calling code shown after a plus sign and sent with every request; it defaults to 0
     * when the intent lacks it.
     */
    private int nationCode;

    /**
     * Filled by submitRegister from the inputs before validation and reused by changePassword, so
     * changePassword depends on submitRegister having run first.
     */
    private String code, password;

    /**
     * hasPhone is set by the watcher on the verification-code field, hasPassword by the first
     * password field and hasCode by the second password field; all start false, matching the
     * disabled submit button.
     */
    private boolean hasPhone = false, hasPassword = false, hasCode = false;

    /**
     * Starts this screen from any activity; time is the countdown seconds still left on the resend
     * button, and type picks register (2), password recovery (1) or SMS check (3). NEW_TASK is
     * added to the intent flags.
     */
    public static void enterActivity(Activity activity, String phone, int time, int nationCode, int type) {
        Intent intent = new Intent();
        intent.setClass(activity, RegisterPhoneCodeActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("time", time);
        intent.putExtra("nation_code", nationCode);
        intent.putExtra("type", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_binding_phone_code;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity and context are set before initData because handleTimer there starts a timer
        // whose task posts through activity.
        activity = this;
        context = getApplicationContext();
        // initData runs before initViews since the views read type, phone and nationCode. The
        // first tick fires at once on the timer thread, but runOnUiThread from that thread posts
        // to the main thread, which is busy until onCreate returns, so btnAfresh is assigned
        // before the posted update runs.
        initData();
        initViews();
        initListeners();
    }

    private void initData() {
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        // Missing extras fall back to nation code 0, countdown 0 and type 2; a countdown of 0
        // makes the first tick enable the resend button straight away.
        nationCode = intent.getIntExtra("nation_code", 0);
        int time = intent.getIntExtra("time", 0);
        type = intent.getIntExtra("type", 2);

        // Any type other than 1, 2 or 3 leaves the title as it is.
        if (type == 2) {
            titleBarCommon.setTitle("手机注册");
        } else if (type == 1) {
            titleBarCommon.setTitle("找回密码");
        } else if (type == 3) {
            titleBarCommon.setTitle("短信验证");
        }
        handleTimer(time);
    }

    private void initViews() {
        edPassword = (EditText) findViewById(R.id.ed_password);
        edPasswordTwo = (EditText) findViewById(R.id.ed_password_two);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        edPhoneCode = (EditText) findViewById(R.id.ed_phone_code);
        btnOk = (Button) findViewById(R.id.btn_ok);
        // Stays disabled until the watchers see all three fields non-blank.
        btnOk.setEnabled(false);
        btnAfresh = (Button) findViewById(R.id.btn_afresh);
        tvPhoneShow = (TextView) findViewById(R.id.tv_phone_show);
        TextView tvPhoneTitle = (TextView) findViewById(R.id.tv_phone_title);
        tvPhoneShow.setText(phone);

        if (type == 2) {
            btnOk.setText("注册");
            tvPhoneTitle.setText("注册账号");
        } else if (type == 1) {
            btnOk.setText("找回密码");
            tvPhoneTitle.setText("登录账号");
        } else if (type == 3) {
            btnOk.setText("确定");
        }
        // Shows a plus sign, the nation code, two spaces and the number.
        tvPhone.setText("+" + nationCode + "  " + phone);
        BindingController.getInstance(activity).showInputMethod();
    }

    /**
     * 处理剩余倒计时时间
     *
     * @param time 倒计时剩余时间
     */
    public void handleTimer(int time) {
        // A new Timer is created for each countdown after any earlier one is cancelled, so a
        // second resend answer leaves one timer, the one onDestroy and the finished task cancel.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        TimerTaskMy ttm = new TimerTaskMy(time);
        // Delay 0 and period 1000 ms: with time 60 the first tick runs at once and shows 59, the
        // tick at 59 seconds shows 0, and the tick at 60 seconds re-enables resend and cancels the
        // timer.
        timer.schedule(ttm, 0, 1000);
    }

    TextWatcher phoneCodeWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // A blank or whitespace-only code clears hasPhone and disables submit; otherwise
            // submit is enabled only if both password fields are also non-blank.
            if (s.toString().trim().length() != 0) {
                hasPhone = true;
                if (hasCode && hasPassword) {
                    btnOk.setEnabled(true);
                    SkinManager.getInstance().setDrawable((View) btnOk, R.drawable.btn_red_selector);
                } else {
                    btnOk.setEnabled(false);
                    SkinManager.getInstance().setDrawable((View) btnOk, R.drawable.btn_noclick_press);
                }
            } else {
                hasPhone = false;
                btnOk.setEnabled(false);
                SkinManager.getInstance().setDrawable((View) btnOk, R.drawable.btn_noclick_press);
            }
        }
    };

    TextWatcher passwordWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // A non-blank value enables submit only when the code and second password are also
            // non-blank; otherwise the button keeps its state, which is disabled because it is
            // enabled only when all three flags are true.
            if (s.toString().trim().length() != 0) {
                hasPassword = true;
                if (hasPhone && hasCode) {
                    btnOk.setEnabled(true);
                    SkinManager.getInstance().setDrawable((View) btnOk, R.drawable.btn_red_selector);
                }
            } else {
                hasPassword = false;
                btnOk.setEnabled(false);
                SkinManager.getInstance().setDrawable((View) btnOk, R.drawable.btn_noclick_press);
            }
        }
    };


    TextWatcher passwordTwoWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().trim().length() != 0) {
                // This second-password field drives hasCode, not the verification code.
                hasCode = true;
                if (hasPhone && hasPassword) {
                    btnOk.setEnabled(true);
                    SkinManager.getInstance().setDrawable((View) btnOk, R.drawable.btn_red_selector);
                }
            } else {
                hasCode = false;
                btnOk.setEnabled(false);
                SkinManager.getInstance().setDrawable((View) btnOk, R.drawable.btn_noclick_press);
            }
        }
    };

    private void initListeners() {
        edPhoneCode.addTextChangedListener(phoneCodeWatcher);
        edPassword.addTextChangedListener(passwordWatcher);
        edPasswordTwo.addTextChangedListener(passwordTwoWatcher);
        btnOk.setOnClickListener(this);
        btnAfresh.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_ok) {
            // Checked again so a click cannot submit while any field is blank.
            if (btnOk.isEnabled()) {
                AnalysisClickAgent.onEvent(getApplicationContext(), "dxyzy-zc");
                submitRegister();
            }
        } else if (id == R.id.btn_afresh) {
            // Requests a new SMS code for the same type, phone and nation code.
            RequestVerifyCodeTask retireveTask = new RequestVerifyCodeTask(this);
            retireveTask.setRequestParams(type, phone, nationCode);
            retireveTask.setListener(new TaskListener() {
                @Override
                public void onSuccess(Object obj) {
                    // The task reports the new countdown seconds as an Integer, which restarts the
                    // timer.
                    int time = (Integer) obj;
                    // 处理需要倒计时的按钮
                    handleTimer(time);
                }
            });
            retireveTask.executeParallel(new String[]{""});
        }
    }

    // 校验输入后注册或修改密码
    private void submitRegister() {
        // 获取数据
        code = edPhoneCode.getText().toString();
        // Values are not trimmed; the whitespace check below rejects spaces in passwords rather
        // than stripping them.
        password = edPassword.getText().toString();
        String passwordTwo = edPasswordTwo.getText().toString();

        if (StringUtils.isEmpty(code)) {
            ToastUtils.showToast(activity, "请输入手机接收到的验证码");
            return;
        }

        // The code must be digits only; for example 4821 passes and 48a1 stops with a toast.
        if (!StringUtil.isDigitsOnly(code)) {
            ToastUtils.showToast(activity, "验证码有误~");
            return;
        }

        if (StringUtils.isEmpty(password)) {
            ToastUtils.showToast(activity, "请输入密码");
            return;
        }

        if (StringUtils.isEmpty(passwordTwo)) {
            ToastUtils.showToast(activity, "请再次输入密码");
            return;
        }

        // checkPassword receives the activity, so any message for the user comes from it; here the
        // method only returns when either password fails.
        if (!PasswordUtil.checkPassword(this.activity, password, true) ||
                !PasswordUtil.checkPassword(this.activity, passwordTwo, true)) {
            return;
        }

        if (StringUtils.containsWhitespace(password) || StringUtils.containsWhitespace(passwordTwo)) {
            ToastUtils.showToast(this.activity, "密码中不能含有空格或回车哦~");
            return;
        }

        // Both passwords have passed the same checks by now, so a mismatch is the last reason to
        // stop.
        if (!password.equals(passwordTwo)) {
            ToastUtils.showToast(this.activity, "两次输入的密码不一样，请重新输入");
            return;
        }

        // Only type 2 registers; types 1, 3 and any other value go to changePassword.
        if (this.type == 2) {
            // Seconds since the epoch, passed with the context to buildAuthParams to produce the
            // signature sent with the registration.
            long timestamp = System.currentTimeMillis() / 1000;
            String signature = UserController.getInstance().buildAuthParams(getApplicationContext(), timestamp);
            registerTask = new RegisterTask(this);
            registerTask.setRegisterInfo(signature, phone, code, password, nationCode);
            // Kept in the registerTask field; no listener is set here, so this screen does not
            // close itself when registration succeeds.
            registerTask.executeParallel(new String[0]);
        } else {
            changePassword();
        }
    }

    /**
     * Uses the code and password saved by submitRegister, so it must run after those fields are
     * set; on success the screen closes.
     */
    public void changePassword() {
        ChangePasswordTask task = new ChangePasswordTask(this);
        task.setParams(phone, code, password, nationCode);
        task.setListener(new TaskListener() {
            @Override
            public void onSuccess(Object obj) {
                finish();
            }
        });
        task.executeParallel(new String[]{});
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no further tick posts to this screen; handleTimer runs in
        // onCreate, so timer is not null here.
        timer.cancel();
    }

    @Override
    public void onBackPressed() {
        // Back always asks first: the OK button (返回) closes the screen, the cancel button (等待)
        // keeps it open for a delayed SMS.
        final XiuAlertDialog dialog = new XiuAlertDialog(activity, "提示", "验证码短信可能略有延迟，确定返回并重新开始？");
        dialog.setButtonOkText("返回");
        dialog.setButtonCancleText("等待");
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
     * Counts remaining seconds on the timer thread and pushes each change to btnAfresh on the UI
     * thread.
     */
    class TimerTaskMy extends TimerTask {
        private int time;

        /**
         * 倒计时
         *
         * @param time 倒计时时间
         */
        public TimerTaskMy(int time) {
            this.time = time;
        }

        @Override
        public void run() {
            // At zero it restores the resend button and cancels the shared timer field, which is
            // the timer running this task because handleTimer cancels any older one.
            if (time <= 0) {
                // 倒计时完毕
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btnAfresh.setEnabled(true);
                        SkinManager.getInstance().setDrawable((View) btnAfresh, R.drawable.btn_red_selector);
                        btnAfresh.setText(getResources().getString(R.string.txt_get_sms));
                    }
                });
                timer.cancel();
            } else {
                // 正在倒计时
                time--;
                // The decrement comes before posting, so the disabled button shows the seconds
                // left after this tick.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btnAfresh.setEnabled(false);
                        SkinManager.getInstance().setDrawable((View) btnAfresh, R.drawable.btn_noclick_press);
                        btnAfresh.setText(getResources().getString(R.string.txt_send_sms_again, time));
                    }
                });
            }
        }
    }
}
