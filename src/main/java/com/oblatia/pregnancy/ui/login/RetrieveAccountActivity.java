/*
 * Screen that looks up an account by nickname and lets the user sign in to it. Typing in the
 * nickname box toggles the search button. A search shows a progress dialog and asks the injected
 * controller; the result arrives in onEventMainThread, which stores the account and calls
 * showAccountInfo. That method shows how the account signs in, locks the nickname box and search
 * button, and starts the countdown handler, which unlocks them at zero. The email and password
 * boxes feed submitLogin, which validates the input and starts a phone or an email login task.
 */
package com.oblatia.pregnancy.ui.login;

import com.velmefen.seeyou.ui.activity.user.login.PhoneLoginActivity;
import com.velmefen.seeyou.ui.activity.user.login.controller.LoginController;
import com.velmefen.seeyou.ui.activity.user.login.controller.LoginThirdController;
import com.velmefen.seeyou.ui.activity.user.task.LoginEmailTask;
import com.velmefen.seeyou.ui.activity.user.task.LoginPhoneTask;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.yunqi.R;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.share.ShareType;
import com.oblatia.pregnancy.controller.my.RetrieveAccountController;
import com.oblatia.pregnancy.data.LocalAccountDO;
import com.oblatia.pregnancy.ui.PregnancyActivity;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.ToastUtils;

import javax.inject.Inject;

public class RetrieveAccountActivity extends PregnancyActivity implements TextWatcher, View.OnClickListener {

    /**
     * Filled by the generated inject adapter rather than here; onClick calls it with no null
     * check.
     */
    @Inject
    RetrieveAccountController controller;

    /**
     * Package-private, like the two edit boxes and the countdown fields, because the listener and
     * handler classes in this package read or change them directly.
     */
    Button searchButton;
    private TextView hintView;
    /**
     * Shows the third-party login icon; its image follows the account's platform code, and a tap
     * starts that login.
     */
    private ImageView qqIcon;
    private LinearLayout phoneLayout;
    EditText emailEdit;
    EditText passwordEdit;
    private Button finishButton;
    private TextView registerView;

    private ProgressDialog progressDialog;
    private LocalAccountDO accountData;
    private EditText nicknameEdit;
    private CharSequence lastText;

    /**
     * Seconds left before another search is allowed. The handler lowers the value before showing
     * it, so 61 appears as 60, and resets it to 61 at zero; showAccountInfo may replace it with
     * the account's time.
     */
    int countdown = 61;
    /**
     * Message what-code used both to start the countdown and for each delayed tick.
     */
    int countdownMessage = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_reaccount_nickname);
        // Must follow setContentView, because initViews looks up views in that layout.
        initViews();
    }

    private void initViews() {
        nicknameEdit = (EditText) findViewById(R.id.ed_nickname);
        nicknameEdit.addTextChangedListener(this);

        searchButton = (Button) findViewById(R.id.btn_search);
        searchButton.setOnClickListener(this);
        // Search starts unclickable; afterTextChanged and enableSearch make it clickable.
        searchButton.setClickable(false);

        hintView = (TextView) findViewById(R.id.tvHine);
        qqIcon = (ImageView) findViewById(R.id.login_iv_qq);
        qqIcon.setOnClickListener(this);

        phoneLayout = (LinearLayout) findViewById(R.id.llPhone);
        emailEdit = (EditText) findViewById(R.id.login_et_email);
        passwordEdit = (EditText) findViewById(R.id.login_et_password);
        finishButton = (Button) findViewById(R.id.login_btn_finish);
        finishButton.setOnClickListener(this);
        registerView = (TextView) findViewById(R.id.login_tv_register);
        registerView.setOnClickListener(this);
        // Enter in the email box moves focus to the password box, and Enter in the password box
        // submits the login.
        emailEdit.setOnKeyListener(new RetrieveAccountActivity$1(this));

        passwordEdit.setOnKeyListener(new RetrieveAccountActivity$2(this));


        // Created once and reused: it is shown on each search click and dismissed when the search
        // result event arrives.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("请稍等...");
    }

    // platform: -1 none, 1 QQ, 2 Sina Weibo, 3 email, 4 phone
    private void showAccountInfo() {
        // A non-null account means the search matched. Codes 1 and 2 show the icon and hide the
        // phone/email form, and codes 3 and 4 do the opposite. Any other code except -1 leaves the
        // hint visible with its previous text.
        if (accountData != null) {
            // 有检测到账号

            if (accountData.platform != -1) {
                hintView.setVisibility(View.VISIBLE);

                if (accountData.platform == 1) {
                    // A null or empty username falls back to a generic string resource; otherwise
                    // the name is quoted inside a fixed message, and the other three branches
                    // follow the same pattern.
                    if (accountData.username == null
                            || accountData.username.equals(""))
                        hintView.setText(R.string.login_use_qq);
                    else
                        hintView.setText("该账号通过第三方QQ账号“" + accountData.username
                                + "”登录");
                    if (qqIcon.getVisibility() == View.GONE)
                        qqIcon.setVisibility(View.VISIBLE);

                    if (phoneLayout.getVisibility() == View.VISIBLE)
                        phoneLayout.setVisibility(View.GONE);
                    // One ImageView serves both third-party codes and only its image changes;
                    // onClick reads the code again to choose the login type.
                    qqIcon.setImageResource(R.drawable.apk_land_qq);
                } else if (accountData.platform == 2) {
                    if (accountData.username == null
                            || accountData.username.equals(""))
                        hintView.setText(R.string.login_use_sina);
                    else
                        hintView.setText("该账号通过第三方新浪微博“" + accountData.username
                                + "”登录");
                    if (qqIcon.getVisibility() == View.GONE)
                        qqIcon.setVisibility(View.VISIBLE);
                    if (phoneLayout.getVisibility() == View.VISIBLE)
                        phoneLayout.setVisibility(View.GONE);
                    qqIcon.setImageResource(R.drawable.apk_land_sina);
                } else if (accountData.platform == 3) {
                    if (accountData.username == null
                            || accountData.username.equals(""))
                        hintView.setText(R.string.login_use_email);
                    else
                        hintView.setText("该账号通过邮箱“" + accountData.username + "”登录");

                    if (qqIcon.getVisibility() == View.VISIBLE)
                        qqIcon.setVisibility(View.GONE);

                    if (phoneLayout.getVisibility() == View.GONE)
                        phoneLayout.setVisibility(View.VISIBLE);

                } else if (accountData.platform == 4) {
                    if (accountData.username == null
                            || accountData.username.equals(""))
                        hintView.setText(R.string.login_use_phone);
                    else
                        hintView.setText("该账号通过手机号码“" + accountData.username + "”登录");
                    if (qqIcon.getVisibility() == View.VISIBLE)
                        qqIcon.setVisibility(View.GONE);

                    if (phoneLayout.getVisibility() == View.GONE)
                        phoneLayout.setVisibility(View.VISIBLE);
                }
            } else {
                hintView.setVisibility(View.GONE);
            }

            // Any found account locks search until the countdown ends. A positive time replaces
            // the start value: with time 30 the first tick shows 29, and search unlocks about 29
            // seconds later. A zero or negative time keeps the current count.
            disableSearch();
            if( accountData.time > 0)
                countdown = (int) accountData.time;
            // Sent at once; after that the handler reposts itself every second.
            countdownHandler.sendEmptyMessage(countdownMessage);
        } else {
            // No match, so the nickname box and search stay usable and the hint shows the
            // not-found text.
            enableSearch();
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(R.string.no_find_relation_account);
            if (qqIcon.getVisibility() == View.VISIBLE)
                qqIcon.setVisibility(View.GONE);

            if (phoneLayout.getVisibility() == View.VISIBLE)
                phoneLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        // Keeps the text as it was before the edit; afterTextChanged reads this value, not the
        // Editable it receives.
        lastText = s;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text makes the button unclickable with the brown background; any text makes it
        // clickable with the red one, the same state enableSearch sets.
        String text = String.valueOf(lastText);
        if (null == text || text.length() <= 0) {
            searchButton.setClickable(false);
            searchButton.setBackgroundResource(com.quavolix.eco.R.drawable.btn_brown_selector);
        } else {
            searchButton.setClickable(true);
            searchButton.setBackgroundResource(R.drawable.btn_red_selector);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                // With no network only a toast appears and the dialog is not opened.
                if (!NetWorkStatusUtil.isNetworkAvailable(this)) {// 网路连接异常
                    ToastUtils.showToast(this, R.string.again_look);
                } else {
                    progressDialog.show();
                    // Leading and trailing spaces are trimmed; the answer comes back to
                    // onEventMainThread, which closes the dialog.
                    controller.searchByNickname(nicknameEdit.getText().toString().trim());
                }
                break;
            case R.id.login_iv_qq:
                // Only codes 1 and 2 map to a share type, so with any other code or no account the
                // tap does nothing.
                if( accountData != null ) {
                    ShareType shareType = null;
                    if (accountData.platform == 1) {
                        shareType = ShareType.QQ_ZONE;
                    } else if (accountData.platform == 2) {
                        shareType = ShareType.SINA;
                    }
                    if (shareType != null)
                        LoginController.getInstance().startThirdPartyLogin(this, shareType, LoginThirdController.TYPE_LOGIN, true);
                }
                break;
            case R.id.login_tv_register:
                PhoneLoginActivity.enterActivity(this);
                break;
            case R.id.login_btn_finish:
                submitLogin();
                break;

            default:
                break;
        }
    }

    /**
     * Package-private so the password key listener can call it. Digits-only input must pass
     * isPhoneNumber, and any other input must pass isEmail. Both paths then need a non-empty
     * password of 6 to 16 characters inclusive: length 5 or 17 shows the length toast, while 6 and
     * 16 pass.
     */
    final void submitLogin() {
        String inputEmail = emailEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        // An empty email box stops here with the enter-email toast, before any other check runs.
        if (inputEmail.equals("")) {
            ToastUtils.showToast(this, R.string.intput_email);
        } else {
            if (StringUtil.isDigitsOnly(inputEmail)) {
                if ( !StringUtil.isPhoneNumber(inputEmail) ) {
                    ToastUtils.showToast(this, R.string.intput_right_phoe);
                    return;
                }
                if (password.equals("")) {
                    ToastUtils.showToast(this, R.string.type_in_pwd);
                    return;
                }
                if (password.length() < 6 || password.length() > 16) {
                    ToastUtils.showToast(this, R.string.wrong_pwd_length);
                    return;
                }
            } else {
                if (!StringUtil.isEmail(inputEmail)) {
                    ToastUtils.showToast(this, R.string.wrong_email);
                    return;
                }
                if (password.equals("")) {
                    ToastUtils.showToast(this, R.string.type_in_pwd);
                    return;
                }
                if (password.length() < 6 || password.length() > 16) {
                    ToastUtils.showToast(this, R.string.wrong_pwd_length);
                    return;
                }
            }
            // Reached only after every check above has passed. A phone number signs in as a phone
            // account, anything else as an email account.
            if (StringUtil.isDigitsOnly(inputEmail)) {
                // The phone task takes a third, empty argument that the email task does not.
                new LoginPhoneTask(this).executeParallel(new String[]{inputEmail, password, ""});
            } else {
                new LoginEmailTask(this).executeParallel(new String[]{inputEmail, password});
            }
        }
    }

    /**
     * Package-private because the countdown handler calls it at zero. Restores the focusability
     * that disableSearch removed and gives the nickname box focus.
     */
    final void enableSearch() {
        nicknameEdit.setFocusable(true);
        nicknameEdit.setFocusableInTouchMode(true);
        nicknameEdit.requestFocus();

        searchButton.setClickable(true);
        searchButton.setBackgroundResource(R.drawable.btn_red_selector);
    }

    /**
     * Making the nickname box unfocusable stops edits while the countdown runs.
     */
    private void disableSearch() {
        nicknameEdit.setFocusable(false);
        nicknameEdit.setFocusableInTouchMode(false);
        searchButton.setClickable(false);
        searchButton.setBackgroundResource(com.quavolix.eco.R.drawable.btn_brown_selector);
    }

    // Counts down the seconds until another search is allowed
    private Handler countdownHandler = new RetrieveAccountActivity$3(this);

    /**
     * Hides the soft keyboard attached to the given view's window.
     */
    private void hideKeyboard(Context context, View view) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Receives the controller's nickname-search event: it closes the progress dialog, hides the
     * keyboard and shows the returned account, where a null account gives the not-found state.
     */
    public void onEventMainThread(RetrieveAccountController.RetrieveAccountSearchNicknameEvent event) {
        progressDialog.dismiss();

        hideKeyboard(this, nicknameEdit);

        accountData = event.account;
        showAccountInfo();
    }

}
