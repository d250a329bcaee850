/*
 * Offers a one-tap union login using an account record found locally or in another app. If no
 * record exists, it jumps to the identify page and closes. The OK button starts
 * UnionLoginController's login task and logs a statistics event. The screen then waits for a
 * UnionLoginEvent: success closes it, and failure opens the regular login page. The switch and
 * skip buttons open the login or identify page and close at once. LoginThirdController is created
 * in onCreate, reset on every resume and unregistered in onDestroy, and activity results are
 * forwarded to SocialService.
 */
package com.velmefen.seeyou.ui.activity.guide;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.unionlogin.UnionLoginBean;
import com.velmefen.seeyou.account.unionlogin.UnionLoginEvent;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginConfig;
import com.velmefen.seeyou.ui.activity.user.login.controller.LoginThirdController;
import com.velmefen.seeyou.ui.activity.user.login.controller.UnionLoginController;
import com.velmefen.seeyou.ui.activity.user.login.model.Token;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.common.App;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.sdk.core.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class GuideLoginActivity extends PeriodBaseActivity implements View.OnClickListener {
    private static final String TAG = "GuideLoginActivity";
    private TextView accountView;
    private TextView msgView;
    private UnionLoginBean unionLoginBean;
    private Token token;
    private Context selfContext;
    private LoginThirdController loginThirdController;
    private ImageView avatarView;

    int loginAuthType = 0;

    int loginAuthState = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide_login;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be called with a non-activity context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, GuideLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selfContext = this;

        loginAuthType = UserController.getInstance().getUserType(this);
        loginAuthState = UserController.getInstance().getUserId(this);

        // Hides the title bar provided by the base activity.
        titleBarCommon.setVisibility(View.GONE);

        accountView = (TextView) findViewById(R.id.tv_account);
        msgView = (TextView) findViewById(R.id.tv_msg);
        TextView ok = (TextView) findViewById(R.id.btn_ok);
        TextView switchLogin = (TextView) findViewById(R.id.tv_switch);
        TextView pass = (TextView) findViewById(R.id.tv_pass);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);

        ok.setOnClickListener(this);
        switchLogin.setOnClickListener(this);
        pass.setOnClickListener(this);

        // This may call finish(), but onCreate still goes on, so loginThirdController is always
        // created before onResume and onDestroy use it.
        bindAccountInfo();

        loginThirdController = new LoginThirdController(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loginThirdController.resetPendingState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loginThirdController.unregister();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so SocialService can complete third-party authorisation flows started
        // from this screen.
        SocialService.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    private void bindAccountInfo() {
        if (App.isOtherApp()) {
            ApplicationInfo appInfo = this.getApplicationInfo();
            // Looks up a drawable named "icon" in the host app's own package.
            int resID = context.getResources().getIdentifier("icon", "drawable", appInfo.packageName);
            avatarView.setImageResource(resID);
        } else {
            avatarView.setImageResource(R.drawable.icon_quavolix);
        }
        //优先使用本地数据，本地没有再使用其他应用的数据
        UnionLoginController unionLoginController = UnionLoginController.getInstance();
        UnionLoginBean localBean = unionLoginController.getLocalLoginBean();
        // Both records are fetched every time, but the one from another app is used only when no
        // local record exists.
        UnionLoginBean asynBean = unionLoginController.getLoginBeanFromOtherApps();
        unionLoginBean = localBean;
        if (unionLoginBean == null) {
            unionLoginBean = asynBean;
        }

        // With no record there is nothing to confirm, so the user goes straight to the identify
        // page.
        if (unionLoginBean == null) {
            LogUtils.log(TAG, "未找到联合登陆的数据");
            //未找到联合登录数据，则跳转至识别页
            jumpToIdentify();
            finish();
        } else {
            String loginAccountName = unionLoginBean.mAccountName; //帐号名
            int loginAccountType = unionLoginBean.mAccountType;
            String loginAppName = unionLoginBean.mAppName; //app名
            // An empty account name is replaced with the placeholder "已绑定".
            if (TextUtils.isEmpty(loginAccountName)) {
                loginAccountName = "已绑定";
            }
            accountView.setText(loginAccountName);

            String msg = "";
            // The wording depends on whether the record came from this app or another one. In both
            // cases the app name is wrapped in a font tag coloured by getKeywordColorString.
            if (unionLoginBean.isLocal) {
                //本应用记录
                msg = "<font color='" +
                        getKeywordColorString(context) + "'>「 " + loginAppName + " 」</font>" +
                        "记录您上次登录账号";
            } else {
                //登录其他应用
                msg = "您已在<font color='" +
                        getKeywordColorString(context) + "'>「 " + loginAppName + " 」</font>登录以下账号";
            }

            // Html.fromHtml turns the font tag into coloured text.
            msgView.setText(Html.fromHtml(msg));
            accountView.getPaint().setFakeBoldText(true);
        }
    }

    public static String getKeywordColorString(Context context) {
        // getColor returns an ARGB int. toHexString gives eight digits when the alpha byte is at
        // least 0x10, and substring(2) drops the alpha. For example, 0xFFFF4D4D gives "ffff4d4d",
        // which becomes "#ff4d4d".
        return "#" + Integer.toHexString(context.getResources()
                .getColor(R.color.red_b)).substring(2);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // OK keeps the screen open until the login event arrives; the other two buttons close it
        // immediately.
        if (id == R.id.btn_ok) {
            loginByUnion();
        } else if (id == R.id.tv_switch) {
            jumpToLogin();
            finish();
        } else if (id == R.id.tv_pass) {
            jumpToIdentify();
            finish();
        }
    }

    private void jumpToLogin() {
        LoginConfig config = new LoginConfig();
        config.keepPage = true;
        config.skipUnionLogin = true;    //跳过联合登录
        config.finishToIdentify = true;  //退出时直接到识别页
        LoginActivity.enterActivity(getApplicationContext(), config);
    }

    private void jumpToIdentify() {
        // Navigation goes through the app's URI router instead of an explicit Intent.
        QuavolixDilutions.getInstance().handleUri("oblatia:///identify");
    }

    private void loginByUnion() {
        // The screen stays open here; onEventMainThread closes it or opens the login page once the
        // result event arrives.
        UnionLoginController.getInstance().executeLoginTask(this, unionLoginBean);
        //登录来源统计
        Map<String, String> statisticsMap = new HashMap<>();
        // Tags the "dl" event with the union-login source so these logins can be counted
        // separately.
        statisticsMap.put("来源", "联合登陆");
        AnalysisClickAgent.onEvent(getApplicationContext(), "dl", statisticsMap);
    }

    public void onEventMainThread(UnionLoginEvent event) {
        //未登录成功即是失败
        if (!event.isSuccess()) {
            // On failure this does not call finish(), unlike the switch button, so the guide stays
            // open under the login page.
            jumpToLogin();
        } else {
            finish();
        }
    }
}
