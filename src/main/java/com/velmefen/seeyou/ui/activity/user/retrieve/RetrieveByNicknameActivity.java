/*
 * Lets a user look up a login account by nickname and then sign in with the method that account
 * uses. Typing enables the search button. SearchTask reads the nickname on the UI thread, queries
 * the server in the background and stores the parsed RetrieveModel in modelresult. showResult then
 * shows the third-party icon row, the account-and-password form, or a not-found hint. A found
 * account locks the search and starts a countdown on myHandler that later unlocks it; meanwhile
 * the icon, the finish button or the enter key start third-party, email or phone login.
 * SocialService and LoginThirdController are prepared in initView, reset in onResume, fed activity
 * results, and unregistered in onDestroy.
 */
package com.velmefen.seeyou.ui.activity.user.retrieve;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.PhoneLoginActivity;
import com.velmefen.seeyou.ui.activity.user.login.controller.LoginThirdController;
import com.velmefen.seeyou.ui.activity.user.login.model.Token;
import com.velmefen.seeyou.ui.activity.user.task.AsyncTaskParallel;
import com.velmefen.seeyou.ui.activity.user.task.LoginEmailTask;
import com.velmefen.seeyou.ui.activity.user.task.LoginPhoneTask;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import org.json.JSONObject;

/**
 * 通过昵称找回
 */
public class RetrieveByNicknameActivity extends PeriodBaseActivity implements
        TextWatcher, View.OnClickListener {
    ProgressDialog progressDialog;
    /**
     * 昵称输入框
     */
    private EditText ed_nickname;
    /**
     * 查询按钮
     */
    private Button btn_search;
    /**
     * 结果显示区域
     */
    private TextView tvHine;
    // 第三方登录布局
    private LinearLayout llQQ;
    // 第三方登录图标
    private ImageView ivQQ;
    // 账号密码登录布局
    private LinearLayout llPhone;
    // 邮箱地址编辑框
    private EditText et_email;
    // 输入密码编辑框
    private EditText et_password;
    // 手机登录
    private TextView tvphone;
    // 等待对话框
    private ProgressDialog waitDialog;
    // 查询到的账号信息
    private RetrieveModel modelresult;
    // 倒计时消息
    private int flag = 1;
    private int uid, type;
    private boolean falgQQ = false;
    private LoginThirdController loginThirdController;
    private CharSequence temp;
    Token token = null;
    /**
     * Seconds left before another search is allowed. handleMessage decrements before displaying,
     * so the default 61 first shows 60 and reaches 0 after 60 ticks, when it is set back to 61.
     */
    private int timecount = 61;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBarCommon.setTitle(R.string.retrieve_account_nickname);
        initView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.reaccount_nickname;
    }

    private void initView() {
        SocialService.getInstance().prepare(this);
        uid = UserController.getInstance().getUserType(this);
        type = UserController.getInstance().getUserId(this);
        ed_nickname = (EditText) findViewById(R.id.ed_nickname);
        ed_nickname.addTextChangedListener(this);
        btn_search = (Button) findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);
        // Search starts unclickable; afterTextChanged enables it once the nickname field has text.
        btn_search.setClickable(false);
        // 显示查询结果
        tvHine = (TextView) findViewById(R.id.tvHine);
        llQQ = (LinearLayout) findViewById(R.id.llQQ);
        // 第三方登录
        ivQQ = (ImageView) findViewById(R.id.login_iv_qq);
        ivQQ.setOnClickListener(this);
        // 账号密码登录
        llPhone = (LinearLayout) findViewById(R.id.llPhone);
        et_email = (EditText) findViewById(R.id.login_et_email);
        et_password = (EditText) findViewById(R.id.login_et_password);
        Button btn_finish = (Button) findViewById(R.id.login_btn_finish);
        btn_finish.setOnClickListener(this);
        tvphone = (TextView) findViewById(R.id.login_tv_register);
        tvphone.setOnClickListener(this);
        // Enter in the email field moves focus to the password field and consumes the key; other
        // keys pass through.
        et_email.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean flag = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        et_email.clearFocus();
                        et_password.requestFocus();
                        flag = true;
                    }
                }
                return flag;
            }
        });
        // Enter in the password field submits the login, the same as the finish button does.
        et_password.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean flag = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        submitEmailLogin();// 邮箱登录
                        flag = true;
                    }
                }
                return flag;
            }
        });
        waitDialog = new ProgressDialog(this);
        waitDialog.setMessage("请稍等...");
        loginThirdController = new LoginThirdController(this);
    }

    /**
     * A found account picks the layout by platform code: 1, 2 and 5 show the third-party icon row,
     * while 3 and 4 show the account/password form. Then search is disabled and the countdown
     * starts, using the server's time when it is positive. A null model means the search failed or
     * matched nothing, so search is re-enabled and both login areas are hidden.
     */
    private void showResult() {
        if (modelresult != null) {
            int platform = modelresult.platform;
            String thirdname = modelresult.username;
            // 1-qq用户，2-微博用户，3-邮箱，4-手机号，5-微信用户
            if (platform != -1) {
                tvHine.setVisibility(View.VISIBLE);
                String hine = "该账号通过";
                if (platform == 1) {
                    llQQ.setVisibility(View.VISIBLE);
                    llPhone.setVisibility(View.GONE);
                    hine = hine + "第三方QQ账号";
                    ivQQ.setImageResource(R.drawable.land_icon_qq);
                } else if (platform == 2) {
                    hine = hine + "第三方新浪微博";
                    llQQ.setVisibility(View.VISIBLE);
                    llPhone.setVisibility(View.GONE);
                    ivQQ.setImageResource(R.drawable.land_icon_weibo);
                } else if (platform == 3) {
                    hine = hine + "邮箱";
                    llQQ.setVisibility(View.GONE);
                    llPhone.setVisibility(View.VISIBLE);
                } else if (platform == 4) {
                    hine = hine + "手机号码";
                    llQQ.setVisibility(View.GONE);
                    llPhone.setVisibility(View.VISIBLE);
                } else if (platform == 5) {
                    hine = hine + "第三方微信";
                    if (!StringUtils.isEmpty(thirdname)) {
                        tvHine.setText("该账号通过第三方微信“" + thirdname + "”登录");
                    } else {
                        tvHine.setText("该账号通过第三方微信登录");
                    }
                    llQQ.setVisibility(View.VISIBLE);
                    llPhone.setVisibility(View.GONE);
                    ivQQ.setImageResource(R.drawable.land_icon_wewixin);
                }
                // The username follows the platform name, e.g. platform 3 with username abc gives
                // 该账号通过邮箱abc登录. A code matched by no branch, such as the 0 from a missing key,
                // leaves just prefix, username and suffix.
                hine = hine + thirdname + "登录";
                tvHine.setText(hine);
            } else {
                tvHine.setVisibility(View.GONE);
            }
            disableSearch();
            // e.g. time 30: the first tick shows 29, and search is enabled again 29 seconds later.
            if (modelresult.time > 0) {
                timecount = modelresult.time;
            }
            // Sends the first tick at once; the handler then reposts itself every second.
            myHandler.sendEmptyMessage(flag);
        } else {
            enableSearch();
            tvHine.setVisibility(View.VISIBLE);
            tvHine.setText("该昵称没有找到相关的登陆账号");
            llQQ.setVisibility(View.GONE);
            llPhone.setVisibility(View.GONE);
        }
    }

    /**
     * Countdown driven by self-posted messages whose what is flag. Each tick decrements timecount,
     * then either reposts itself one second later with the remaining seconds on the button, or at
     * zero re-enables search and restores the button label.
     */
    private Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            timecount--;
            if (timecount == 0) {
                enableSearch();
                btn_search.setText(R.string.search);
                timecount = 61;
            } else {
                btn_search.setText(timecount + getResources().getString(R.string.wait_sec) + "后可再查询");
                sendEmptyMessageDelayed(flag, 1000);
            }

        }

    };

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        temp = s;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Uses the text after the change, so the button state reflects the current contents.
        String account = s + "";
        if (account != null && account.length() > 0) {
            btn_search.setClickable(true);
            btn_search.setBackgroundResource(R.drawable.btn_red_selector);
        } else {
            btn_search.setClickable(false);
            btn_search.setBackgroundResource(R.drawable.btn_noclick_press);
        }
    }

    @Override
    public void onClick(View v) {
        // Without network a toast is shown and no task starts; otherwise each click starts a new
        // SearchTask.
        if (v.getId() == R.id.btn_search) {
            if (!NetWorkStatusUtils.isNetworkAvailable(this)) {
                ToastUtils.show(this, "咦？网络不给力，再试试看吧~");
            } else {
                new SearchTask().executeParallel(new Void[0]);
            }
        } else if (v.getId() == R.id.login_iv_qq) {// 第三方登录
            // The icon acts only after a search has found an account. Platform 5 maps to
            // WX_FRIENDS, and every other code keeps QQ_ZONE.
            if (modelresult != null) {
                ShareType shareType = ShareType.QQ_ZONE;
                if (modelresult.platform == 1) {
                    shareType = ShareType.QQ_ZONE;
                } else if (modelresult.platform == 2) {
                    shareType = ShareType.QQ_ZONE;
                } else if (modelresult.platform == 5) {
                    shareType = ShareType.WX_FRIENDS;
                }
                loginThirdController.startLogin(shareType);
            }
        } else if (v.getId() == R.id.login_btn_finish) {// 邮箱登录
            submitEmailLogin();
        } else if (v.getId() == R.id.login_tv_register) {
            openPhoneLogin();// 手机登录
        }
    }

    private void openPhoneLogin() {
        PhoneLoginActivity.enterActivity(this);
    }

    /**
     * Checks the email/phone field and the password before logging in. An all-digit account is
     * treated as a phone number and goes to phoneLoginTask; anything else must pass the email
     * check and goes to LoginEmailTask. Passwords must be 6 to 16 characters inclusive, so 5
     * characters are rejected and 16 accepted. Each failed check shows a toast and returns.
     */
    private void submitEmailLogin() {
        String account = et_email.getText().toString();
        if (account == null || account.equals("")) {
            ToastUtils.show(this, "请输入邮箱~");
            return;
        }
        if (StringUtil.isDigitsOnly(account)) {//纯数字为手机号
            if (StringUtils.isEmpty(account)) {
                ToastUtils.show(this, " 请输入手机号码哦~");
                return;
            } else {
                String pwd = et_password.getText().toString();
                if (pwd == null || pwd.equals("")) {
                    ToastUtils.show(this, "请输入密码~");
                    return;
                } else {
                    if (pwd.length() < 6 || pwd.length() > 16) {
                        ToastUtils.show(this, "密码位数为6-16位哟~");
                        return;
                    }
                }
                phoneLoginTask(account, pwd);
            }
        } else {
            if (!StringUtil.isEmail(account)) {
                ToastUtils.show(this, "邮箱格式错误~");
                return;
            }
            String pwd = et_password.getText().toString();
            if (pwd == null || pwd.equals("")) {
                ToastUtils.show(this, "请输入密码~");
                return;
            } else {
                if (pwd.length() < 6 || pwd.length() > 16) {
                    ToastUtils.show(this, "密码位数为6-16位哟~");
                    return;
                }
            }
            new LoginEmailTask(this).executeParallel(new String[]{account, pwd});
        }

    }

    /**
     * Reverses disableSearch and also focuses the nickname field so the user can type again.
     */
    private void enableSearch() {
        ed_nickname.setFocusable(true);
        ed_nickname.setFocusableInTouchMode(true);
        ed_nickname.requestFocus();
        btn_search.setClickable(true);
        btn_search.setBackgroundResource(R.drawable.btn_red_selector);
    }

    /**
     * Applied while a found result is shown, so the nickname can be neither edited nor searched
     * again until the countdown ends.
     */
    private void disableSearch() {
        ed_nickname.setFocusable(false);
        ed_nickname.setFocusableInTouchMode(false);
        btn_search.setClickable(false);
        btn_search.setBackgroundResource(R.drawable.btn_noclick_press);
    }

    /**
     * 隐藏系统键盘
     */
    private void hideKeyboard(Context context, View vie) {
        // Uses the view's window token, so the view has to be attached to a window.
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(vie.getWindowToken(), 0);
    }

    public static void enterActivity(Activity context) {
        Intent ite = new Intent();
        ite.setClass(context, RetrieveByNicknameActivity.class);
        ite.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(ite);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the third-party login controller's pending state each time the screen comes back
        // to the front.
        loginThirdController.resetPendingState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the controller's registration and the pending countdown tick with the
        // activity's lifetime.
        loginThirdController.unregister();
        myHandler.removeMessages(flag);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to SocialService so that social logins started from this
        // screen get their callbacks.
        SocialService.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 异步手机号登录请求
     */
    public void phoneLoginTask(String account, String pwd) {
        // Runs phone login in silent mode with an empty third argument.
        LoginPhoneTask task = new LoginPhoneTask(this);
        task.setSilent(true);
        task.executeParallel(new String[]{account, pwd, ""});
    }

    /**
     * Looks up the account for the typed nickname; its result replaces modelresult and is rendered
     * by showResult.
     */
    class SearchTask extends AsyncTaskParallel<Void, Void, Object> {

        String keyword;

        @Override
        protected Object doInBackground(Void... params) {
            return queryAccount(params);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reads the trimmed nickname here on the UI thread so the background step never
            // touches the view; a field that is blank after trimming is still sent.
            keyword = ed_nickname.getText().toString().trim();
            waitDialog.show();

        }

        /**
         * A null or unsuccessful result, an empty body or any exception yields null, which
         * showResult treats as not found.
         */
        protected Object queryAccount(Void... params) {
            try {
                HttpResult result = AccountManager.getInstance()
                        .checkAccountExists(RetrieveByNicknameActivity.this.context,
                                keyword);
                if (result != null && result.isSuccess()) {
                    String str = result.getResult().toString();
                    if (!StringUtils.isEmpty(str)) {
                        JSONObject JSONObject = new JSONObject(str);
                        RetrieveModel model = new RetrieveModel(JSONObject);
                        return model;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Closes the wait dialog and hides the keyboard before the result is rendered.
            waitDialog.dismiss();
            hideKeyboard(RetrieveByNicknameActivity.this, ed_nickname);
            modelresult = (RetrieveModel) result;
            showResult();

        }
    }


}
