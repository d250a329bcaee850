/*
 * Runs the main settings screen. It routes rows to sub-pages (common, private, notification,
 * about, blacklist, debug), logs analytics for most clicks, and manages two shop-account
 * authorization rows. SettingController, injected by SetActivity$$InjectAdapter, holds the account
 * and the stored flags: isWifiOpen/setWifiOpen carry the mTaobaoLayout row's state, and
 * isAutoRecom/setAutoRecom carry the mJingdongLayout row's. onCreate loads the account, builds the
 * first row, and shows the second only when kepler_switch is set; onResume refreshes two red dots.
 * LoginStatusEvent and onActivityResult feed login results back into the first row, and leaving
 * the screen posts user settings when the account has a token.
 */
package com.oblatia.pregnancy.ui.my.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velmefen.yunqi.R;
import com.oblatia.app.common.callback.CommomCallBack;
import com.oblatia.app.common.util.Contants;
import com.oblatia.eco.tae.manager.AliTaeManager;
import com.oblatia.ecobase.event.LoginStatusEvent;
import com.oblatia.ecobase.protocolshadow.IEcoAliTaeStub;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.common.TitleBarCommon;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.framework.ui.widgets.switchbutton.SwitchNewButton;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.base.PregnancyActivity;
import com.oblatia.pregnancy.controller.MainController;
import com.oblatia.pregnancy.controller.my.SettingController;
import com.oblatia.pregnancy.data.AccountDO;
import com.oblatia.pregnancy.event.ClearCacheEvent;
import com.oblatia.pregnancy.follow.ui.blacklist.BlacklistActivity;
import com.oblatia.pregnancy.ui.Helper;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import javax.inject.Inject;

/**
 * 系统设置页面
 */
public class SetActivity extends PregnancyActivity {
    @BindView(R.id.head_layout)
    TitleBarCommon titleBarCommon;

    @BindView(R.id.id_red_dot)
    ImageView aboutRedDotView;
    @BindView(R.id.developer_option)
    RelativeLayout developer_option;
    /**
     * Set by SetActivity$$InjectAdapter.injectMembers. onCreate and every click handler use it
     * directly, so injection must happen before onCreate.
     */
    @Inject
    SettingController settingController;// 设置data

    @BindView(R.id.taobao)
    LinearLayout mTaobaoLayout;
    @BindView(R.id.tvTaobaoTitle)
    TextView mtvTaobaoTitle;
    @BindView(R.id.tvTaobaoAlert)
    TextView mtvTaobaoAlert;
    @BindView(R.id.setTaobaoAccount)
    SwitchNewButton setTaobaoAccount;
    @BindView(R.id.jingdong)
    LinearLayout mJingdongLayout;
    @BindView(R.id.tvJingdongTitle)
    TextView mtvJingdongTitle;
    @BindView(R.id.tvJingdongAlert)
    TextView mtvJingdongAlert;
    @BindView(R.id.view_kepler_divier)
    View kepler_divier;
    @BindView(R.id.setJingdongAccount)
    SwitchNewButton setJingdongAccount;
    @BindView(R.id.tvMiyouDotAbout)
    TextView tvMiyouDotAbout;
    /**
     * Keys passed to showConfirmDialog. onOk compares the key with taobaoAccountKey and treats any
     * other key as the mJingdongLayout row.
     */
    private final String taobaoAccountKey = "account_taobao";

    private final String jingdongAccountKey = "account_jingdong";

    /**
     * Loaded once in loadAccount. clickIvLeft uses its auth token to decide whether to post
     * settings.
     */
    private AccountDO account;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this intent from a context that is not an
     * Activity.
     */
    public static Intent getNotifyIntent(Context context) {
        Intent intent = new Intent(context, SetActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Back arrow. Posts the user settings only when a loaded account has a non-empty auth token,
     * then closes; with no token it just finishes.
     */
    @OnClick(R.id.ivLeft)
    public void clickIvLeft() {
        if (account != null && !StringUtils.isEmpty(account.getAuthToken())) {
            settingController.postUserSettings();
        }
        finish();
    }

    @OnClick(R.id.llCommonSetting)
    public void clickCommonSetting() {
        // Click events carry isRelativeVer set to settingController.isAccountValid() as text, for
        // example "true".
        AnalysisClickAgent.onEvent(PregnancyApp.getContext(), new AnalysisClickAgent.Param("sz-ty").appendParam("isRelativeVer", String.valueOf(settingController.isAccountValid())));
        startActivity(new Intent(SetActivity.this, CommonSettingActivity.class));
    }
    @OnClick(R.id.llPrivateSetting)
    public void clickPrivateSetting() {
        startActivity(new Intent(SetActivity.this, PrivateSettingActivity.class));
    }
    @OnClick(R.id.llShareApp)
    public void clickShareApp() {
        settingController.showShareDialog2(this);
        AnalysisClickAgent.onEvent(PregnancyApp.getContext(), new AnalysisClickAgent.Param("sz-fxyy").appendParam("isRelativeVer", String.valueOf(settingController.isAccountValid())));
    }

    @OnClick(R.id.llAbout)
    public void clickAbout() {
        AnalysisClickAgent.onEvent(PregnancyApp.getContext(), new AnalysisClickAgent.Param("sz-gymy").appendParam("isRelativeVer", String.valueOf(settingController.isAccountValid())));
        startActivity(new Intent(SetActivity.this, AboutActivity.class));
        // Hides the About dot and records the change through setPushTypeEnabled(3).
        // refreshMiyouDotAbout reads that back, so the dot stays hidden on later resumes.
        tvMiyouDotAbout.setVisibility(View.GONE);
        settingController.setPushTypeEnabled(3);
    }

    @OnClick(R.id.llNewMsg)
    public void clickNewMsg() {
        AnalysisClickAgent.onEvent(PregnancyApp.getContext(), new AnalysisClickAgent.Param("sz-xxtz").appendParam("isRelativeVer", String.valueOf(settingController.isAccountValid())));
        startActivity(new Intent(SetActivity.this, NotifySettingActivity.class));
    }

    @OnClick(R.id.llBlacklist)
    public void clickBlackList() {
        startActivity(new Intent(SetActivity.this, BlacklistActivity.class));
        AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "sz-hmd");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        // loadAccount must come first: initTitleAndViews reads account, and both shop rows rely on
        // settingController.
        loadAccount();
        initTaobaoAccount();
        // The mJingdongLayout row and its divider appear only when kepler_switch is stored as
        // true. With no stored value, the default false hides them and initJingdongAccount is
        // skipped.
        if(FileStoreProxy.getBooleanValue("kepler_switch", false))
        {
            mJingdongLayout.setVisibility(View.VISIBLE);
            kepler_divier.setVisibility(View.VISIBLE);
            initJingdongAccount();
        } else {
            mJingdongLayout.setVisibility(View.GONE);
            kepler_divier.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.tvDebugInfo)
    public void debugInfo() {
        Helper.startNewTaskActivity(PregnancyApp.getContext(), DebugInfoActivity.class);
    }

    private void loadAccount() {
        account = settingController.getAccount();
        initTitleAndViews();
    }

    private void initTitleAndViews() {
        titleBarCommon.setTitle(R.string.settings);
        // For relative-version accounts, the blacklist entry and its divider are hidden.
        if (account.getIsRelativeVer()) {
            findViewById(R.id.blackDivider).setVisibility(View.GONE);
            findViewById(R.id.tvBlacklist).setVisibility(View.GONE);
        }
        // The developer option row is made visible only when Contants.isDebug is true; otherwise
        // it keeps the layout's visibility.
        if (Contants.isDebug) {
            developer_option.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each of these four helpers sets the switch, title and action text together, so a row never
     * shows a mixed state.
     */
    private void showTaobaoUnauthorized() {
        setTaobaoAccount.setCheck(false);
        mtvTaobaoTitle.setText("淘宝账号未授权");
        mtvTaobaoAlert.setText("去授权");
    }

    private void showTaobaoAuthorized() {
        setTaobaoAccount.setCheck(true);
        mtvTaobaoTitle.setText("淘宝账号已授权");
        mtvTaobaoAlert.setText("退出登录");
    }

    private void showJingdongUnauthorized() {
        setJingdongAccount.setCheck(false);
        mtvJingdongTitle.setText("京东账号未授权");
        mtvJingdongAlert.setText("去授权");
    }

    private void showJingdongAuthorized() {
        setJingdongAccount.setCheck(true);
        mtvJingdongTitle.setText("京东账号已授权");
        mtvJingdongAlert.setText("退出登录");
    }

    /**
     * On confirm, the stored flag for the row named by key is cleared and that row is redrawn; for
     * taobaoAccountKey the user is also logged out through AliTaeManager. Cancel changes nothing.
     */
    private void showConfirmDialog(final String key, String message) {
        XiuAlertDialog dialog = new XiuAlertDialog(SetActivity.this, getResources().getString(R.string.prompt), message);
        dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {

            @Override
            public void onOk() {
                if(key.equals(taobaoAccountKey))
                {
                    settingController.setWifiOpen(false);
                    showTaobaoUnauthorized();
                    AliTaeManager.get().logout(SetActivity.this);
                } else {
                    settingController.setAutoRecom(false);
                    showJingdongUnauthorized();
                }
            }

            @Override
            public void onCancle() {
            }
        });
        dialog.setButtonCancleText("取消");
        dialog.setButtonOkText("确定");
        dialog.show();
    }

    private void initTaobaoAccount() {
        // With a network connection, the stored flag is overwritten with AliTaeManager's live
        // login state; offline, the last stored value is shown. Example: stored true but logged
        // out while online becomes false, and the unauthorized text is shown.
        if (NetWorkStatusUtils.isNetworkAvailable(this)) {
            settingController.setWifiOpen(AliTaeManager.get().isLogin());
        }
        if (settingController.isWifiOpen()) {
            showTaobaoAuthorized();
        } else {
            showTaobaoUnauthorized();
        }
        mTaobaoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AnalysisClickAgent.onEvent(PregnancyApp.getContext(), new AnalysisClickAgent.Param("sz-tb").appendParam("isRelativeVer", String.valueOf(settingController.isAccountValid())));
                // The 100 ms post moves the action after the click returns. The flag is read
                // inside run, so the branch reflects the state at that moment.
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        // Not authorized opens the login page; authorized asks whether to revoke
                        // through showConfirmDialog.
                        if (!settingController.isWifiOpen()) {
                            AliTaeManager.get().showLogin(SetActivity.this);
                        } else {
                            showConfirmDialog(taobaoAccountKey, "确定要取消淘宝账号的授权吗？");
                        }
                    }
                },100);
            }
        });
    }

    private void initJingdongAccount() {
        if (NetWorkStatusUtils.isNetworkAvailable(this)) {
        }
        // This row reflects only the stored isAutoRecom flag; the network check above changes
        // nothing.
        if (settingController.isAutoRecom()) {
            showJingdongAuthorized();
        } else {
            showJingdongUnauthorized();
        }
        mJingdongLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same deferred toggle as the mTaobaoLayout row: not authorized calls
                // startJingdongLogin, and authorized asks whether to revoke.
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        if (!settingController.isAutoRecom()) {
                            startJingdongLogin();
                        } else {
                            showConfirmDialog(jingdongAccountKey, "确定要取消京东账号的授权吗？");
                        }
                    }
                },100);
            }
        });
    }

    private void startJingdongLogin() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both dots are refreshed on every resume, so returning from AboutActivity shows the
        // updated state.
        refreshMiyouDotAbout();
        refreshAboutRedDot();
    }

    /**
     * 刷新我的界面的关于美柚的红色小圆点状态
     */
    private void refreshAboutRedDot() {
        // The result goes through runOnUiThread before the view is touched. A null value leaves
        // the dot unchanged; any other value is cast to Boolean.
        MainController.handleRedAboutPrivacy(new CommomCallBack() {
            @Override
            public void onResult(final Object value) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (value != null) {
                            boolean isShowRed = (Boolean) value;
                            aboutRedDotView.setVisibility(isShowRed ? View.VISIBLE : View.GONE);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // clickIvLeft runs after the default back handling, so accounts with a token still post
        // their settings when leaving by the back key.
        super.onBackPressed();
        clickIvLeft();
    }

    /**
     * 刷新设置界面的关于美柚的红色小圆点状态
     */
    private void refreshMiyouDotAbout() {
        // The dot shows while push type 3 is not enabled. clickAbout enables it, which hides the
        // dot from then on.
        if (!settingController.isPushTypeEnabled(3)) {
            tvMiyouDotAbout.setVisibility(View.VISIBLE);
        } else {
            tvMiyouDotAbout.setVisibility(View.GONE);
        }
    }


    public void onEventMainThread(ClearCacheEvent event) {
    }

    /**
     * Keeps the mTaobaoLayout row and its stored flag in step with login results: login sets the
     * flag and shows authorized, and logout clears both the switch and the flag.
     */
    public void onEventMainThread(LoginStatusEvent event) {
        if (event.isLogin()) {
            if(settingController != null)
                settingController.setWifiOpen(true);
            showTaobaoAuthorized();
        } else {
            if(setTaobaoAccount != null)
                setTaobaoAccount.setCheck(false);
            if(settingController != null)
                settingController.setWifiOpen(false);
            showTaobaoUnauthorized();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are passed to both the IEcoAliTaeStub protocol and SocialService, so login and
        // share screens opened from here can deliver their results.
        ProtocolInterpreter.getDefault().create(IEcoAliTaeStub.class).onActivityResult(requestCode,resultCode,data);
        SocialService.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
