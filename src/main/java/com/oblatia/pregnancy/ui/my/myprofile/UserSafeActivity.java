/*
 * Shows the account-security screen. onCreate inflates the layout, looks up its views and wires
 * click listeners. Every onResume then reads the bind type and account from the injected
 * BindController to set the account label, the password row's visibility and the four binding
 * icons. Clicks lead to the change-password screen, the login screen or the binding screen,
 * depending on the row and the login state. onCreate must run before onResume, because the refresh
 * uses the views found there.
 */
package com.oblatia.pregnancy.ui.my.myprofile;

import com.velmefen.seeyou.ui.activity.user.password.ChangePasswordActivity;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.yunqi.R;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.my.BindController;
import com.oblatia.pregnancy.data.AccountDO;
import com.oblatia.pregnancy.ui.PregnancyActivity;
import com.oblatia.pregnancy.ui.login.LoginActivity;
import com.oblatia.pregnancy.ui.my.myprofile.binding.BindingActivity;
import com.oblatia.pregnancy.utils.StringToolUtils;
import com.oblatia.sdk.core.StringUtils;

import javax.inject.Inject;

public class UserSafeActivity extends PregnancyActivity implements View.OnClickListener {
    private RelativeLayout passwordLayout;
    private RelativeLayout bindingLayout;
    /**
     * This screen's own instance; the binding click passes it as the launch context.
     */
    private Activity currentActivity;
    /**
     * Package-private so the generated inject adapter can assign it directly; it supplies the bind
     * type, the account and each platform's binding string.
     */
    @Inject
    BindController bindController;
    private TextView tvAccount;
    private ImageView ivQQ;
    private ImageView ivSina;
    private ImageView ivWeChat;
    private ImageView ivTelephone;


    @Override
    protected void initComponents() {
        // The Inject fields are filled only when configSwitch reports flag 0 as enabled; otherwise
        // this call is skipped.
        if (configSwitch.isEnabled(0)) {
            PregnancyApp.inject(this);
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK allows the launch from a Context that is not an Activity, such as an
     * application context.
     */
    static void start(Context context, Class<UserSafeActivity> activityClass) {
        Intent intent = new Intent();
        intent.setClass(context, activityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_user_safe);

        currentActivity = this;
        // The views are looked up here, before onResume runs refreshBindingState, which reads and
        // writes them.
        onExtraAction();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The refresh runs on every resume, so returning from the binding or password screen shows
        // the current state.
        refreshBindingState();
    }

    private void onExtraAction() {
        titleBarCommon.setTitle(com.quavolix.eco.R.string.user_safe);
        bindingLayout = (RelativeLayout) findViewById(R.id.edit_rl_bing);
        ivQQ = (ImageView) findViewById(R.id.iv_QQ);
        ivSina = (ImageView) findViewById(R.id.iv_sina);
        ivWeChat = (ImageView) findViewById(R.id.iv_wechat);
        ivTelephone = (ImageView) findViewById(R.id.iv_telephone);
        passwordLayout = (RelativeLayout) findViewById(R.id.edit_rl_password);
        tvAccount = (TextView) findViewById(R.id.edit_et_account);
        bindClickListeners();
    }

    private void bindClickListeners() {
        bindingLayout.setOnClickListener(this);
        passwordLayout.setOnClickListener(this);
        findViewById(R.id.edit_rl_account).setOnClickListener(this);
    }


    /**
     * 刷新账号安全设置列表中显示的账号
     */
    private void refreshBindingState() {
        // Any exception from reading the bind type or account is printed and swallowed, so the
        // views keep whatever they showed before.
        try {
            updateAccountText();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新账号安全设置列表中显示的账号
     */
    private void updateAccountText() {
        // An explicit bind type decides the label first. For example, "email" with an empty email
        // shows the fixed email-login text and reveals the password row. A non-empty type matching
        // none of the five names leaves the label unchanged, but the icons are still refreshed.
        String bindType = bindController.getBindType();
        AccountDO ado = bindController.getAccountManager().getAccount();
        if (!StringToolUtils.isEmpty(bindType)) {
            if (bindType.equals("phone")) {
                // This method only ever makes the password row visible and never hides it, so its
                // hidden state comes from the layout.
                passwordLayout.setVisibility(View.VISIBLE);
                if (StringToolUtils.isEmpty(ado.getUserPhone())) {
                    tvAccount.setText(R.string.login_via_3rd);
                } else {
                    String userPhone = ado.getUserPhone();
                    tvAccount.setText(userPhone);
                }
            } else if (bindType.equals("qq")) {
                tvAccount.setText(com.quavolix.eco.R.string.login_via_tencent);
            } else if (bindType.equals("sina")) {
                tvAccount.setText(com.quavolix.eco.R.string.login_via_sina_weibo);
            } else if (bindType.equals("wechat")) {
                tvAccount.setText(R.string.login_via_wechat);
            } else if (bindType.equals("email")) {
                passwordLayout.setVisibility(View.VISIBLE);
                if (StringToolUtils.isEmpty(ado.getUserEmail())) {
                    tvAccount.setText("邮箱登录");
                } else {
                    tvAccount.setText(ado.getUserEmail());
                }
            }
        } else {
            // With no bind type, the fallback checks sina, then QQ, then phone, then email. For
            // example, an account with both a QQ name and a phone shows the Tencent label and
            // leaves the password row untouched.
            if (!StringUtils.isEmpty(ado.getSinaUserName())) {
                tvAccount.setText(com.quavolix.eco.R.string.login_via_sina_weibo);
            } else if (!StringUtils.isEmpty(ado.getQqUserName())) {
                tvAccount.setText(com.quavolix.eco.R.string.login_via_tencent);
            } else if (!StringUtils.isEmpty(ado.getUserPhone())) {
                tvAccount.setText(ado.getUserPhone());
                passwordLayout.setVisibility(View.VISIBLE);
            } else if (!StringUtils.isEmpty(ado.getUserEmail())) {
                tvAccount.setText(ado.getUserEmail());
                passwordLayout.setVisibility(View.VISIBLE);
            } else {
                tvAccount.setText(R.string.login_via_3rd);
            }
        }
        // The icons are updated after the label in every branch, unless an exception above
        // interrupts the method.
        updateBindIcons();
    }

    private void updateBindIcons() {
        AccountDO ado = bindController.getAccountManager().getAccount();

        // Each platform icon uses its _up drawable when that platform's binding string is
        // non-empty, and the plain drawable otherwise.
        if (!StringToolUtils.isEmpty(bindController.getQqAccount())) {
            ivQQ.setBackgroundResource(R.drawable.apk_data_qq_up);
        } else {
            ivQQ.setBackgroundResource(R.drawable.apk_data_qq);
        }

        if (!StringToolUtils.isEmpty(bindController.getSinaAccount())) {
            ivSina.setBackgroundResource(R.drawable.apk_data_sina_up);
        } else {
            ivSina.setBackgroundResource(R.drawable.apk_data_sina);
        }

        if (!StringToolUtils.isEmpty(bindController.getWechatAccount())) {
            ivWeChat.setBackgroundResource(R.drawable.apk_data_wechat_up);
        } else {
            ivWeChat.setBackgroundResource(R.drawable.apk_data_wechat);
        }

        // The phone icon is lit when either the controller's phone binding or the account's
        // binding phone is non-empty.
        if (StringToolUtils.isEmpty(bindController.getPhoneBinding()) && StringToolUtils.isEmpty(ado.getUserBindingPhone())) {
            ivTelephone.setBackgroundResource(R.drawable.apk_data_telephone);
        } else {
            ivTelephone.setBackgroundResource(R.drawable.apk_data_telephone_up);
        }
    }

    /**
     * 跳转到登陆界面
     */
    private void openLogin() {
        // Delegates to a static LoginActivity method and passes no context.
        LoginActivity.onExtraAction();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_rl_password:// 点击修改密码
                // 跳转到修改密码页面
                if (bindController.isLoggedIn()) {
                    // The analytics event is logged only on the logged-in path, just before the
                    // password screen opens.
                    AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "zhaq-mm");
                    ChangePasswordActivity.enterActivity(this, null);
                } else {
                    // 未登录,跳转到登陆界面
                    openLogin();
                }
                break;

            case R.id.edit_rl_account:// 更换账号
                // For a logged-in user this row does nothing; only a logged-out user is sent to
                // login.
                if (!bindController.isLoggedIn()) {
                    // 未登录,跳转到登陆界面
                    openLogin();
                }
                break;
            case R.id.edit_rl_bing:
                // This row logs its event and opens BindingActivity whether or not the user is
                // logged in.
                AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "wdzl-zhbd");
                // Uses this screen's own instance as the launch context.
                BindingActivity.start(currentActivity, false);
                break;
            default:
                break;
        }
    }

}
