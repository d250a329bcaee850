/*
 * Drives the account-security screen, which lists the password, QQ, WeChat, Weibo, phone and email
 * rows and offers to deregister the account. onCreate reads the "isExpire" extra into the expired
 * flag, collects the row views, fills each row from UserDao and AccountHelper, and may prompt the
 * user to re-authorize Weibo. Row clicks go through onClick to a handler for each row. An unbound
 * platform starts authorization through LoginThirdController. A bound one offers an unbind menu
 * that leads to confirmUnbind and then unbindAccount, which runs a background request and clears
 * the stored token. The onEventMainThread methods update the rows when a token arrives or the
 * phone binding changes. Token type 1 is used for Weibo, 2 for WeChat and 4 for QQ throughout.
 */
package com.velmefen.seeyou.ui.activity.my.myprofile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.http.API;
import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.account.util_seeyou.UserDao;
import com.velmefen.seeyou.ui.activity.my.binding.BindingPhoneActivity;
import com.velmefen.seeyou.ui.activity.my.controller.UserBindPhoneControl;
import com.velmefen.seeyou.ui.activity.user.UnRegisterActivity;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.activity.user.login.controller.LoginThirdController;
import com.velmefen.seeyou.ui.activity.user.login.model.Token;
import com.velmefen.seeyou.ui.activity.user.password.PswdController;
import com.velmefen.seeyou.ui.activity.user.safe.AccountSafeActivity;
import com.velmefen.seeyou.ui.event.AccountEvent;
import com.velmefen.seeyou.ui.event.PhoneBindEvent;
import com.oblatia.app.common.util.Helper;
import com.oblatia.framework.common.App;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomMenuModel;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles every row click itself as the single OnClickListener, so each clickable row must be
 * registered in initViews or setClickListeners to reach onClick.
 */
public class UserSafeActivity extends PeriodBaseActivity implements View.OnClickListener {

    private Activity activity;
    /**
     * Layouts are the clickable rows; emailLayout is also shown or hidden depending on whether an
     * email is stored.
     */
    private RelativeLayout passwordLayout, qqLayout, wechatLayout, sinaLayout, phoneLayout, accountSafeLayout, emailLayout;
    /**
     * Text views show the bound name, a placeholder or an empty string for each row, and are
     * recolored by selectBindType.
     */
    private TextView passwordText, qqText, wechatText, sinaText, phoneText, emailText;
    private LoginThirdController loginThirdController;
    UserDao userDao;
    /**
     * Hidden in fillBindUi when nobody is logged in and App.isMainApp() is false.
     */
    private View loginLayout;

    /**
     * Positions into tagViews and textViews; they must match the order in which initTagViews and
     * initTextViews add views, since selectBindType compares list positions against them.
     */
    private static final int QQ_INDEX = 0;
    private static final int WECHAT_INDEX = 1;
    private static final int SINA_INDEX = 2;
    private static final int PHONE_INDEX = 3;
    private static final int EMAIL_INDEX = 4;


    /**
     * FLAG_ACTIVITY_NEW_TASK allows starting from a non-Activity context; the isExpire extra
     * becomes the expired flag in onCreate.
     */
    public static void enterActivity(Context context, boolean isExpire, Class<UserSafeActivity> s) {
        Intent it = new Intent();
        it.setClass(context, s);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.putExtra("isExpire", isExpire);
        context.startActivity(it);
    }

    /**
     * Builds the same intent as enterActivity but leaves starting it to the caller, for example to
     * wrap it in another intent.
     */
    public static Intent enterIntent(Context context, boolean isExpire, Class<UserSafeActivity> s) {
        Intent it = new Intent();
        it.setClass(context, s);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.putExtra("isExpire", isExpire);
        return it;
    }

    private AccountHelper accountHelper;

    /**
     * Order matters here: accountHelper and userDao must exist before initData reads them, and
     * views must be found before showReauthDialog touches sinaText. loginThirdController is
     * created last, which works because the re-authorize dialog can only be clicked after onCreate
     * returns.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = this;
        activity = this;
        accountHelper = AccountHelper.getInstance(activity);
        expired = getIntent().getBooleanExtra("isExpire", false);
        userDao = UserDao.getInstance(this);
        initViews();
        initData();
        showReauthDialog();

        loginThirdController = new LoginThirdController(this);
        loginThirdController.setLoginType(4);
    }

    /**
     * Fires only when the Weibo token has a non-null token field and the screen was opened as
     * expired.
     */
    private void showReauthDialog() {
        Token sinaToken = userDao.getToken(1);
        if (sinaToken.token != null && expired) {
            // sinaText already holds the name or placeholder from refreshBindTexts, so the expiry
            // suffix is appended to that text, e.g. "已绑定" becomes "已绑定(授权过期)".
            sinaText.setText(sinaText.getText().toString() + "(授权过期)");
            sinaText.setTextColor(getResources().getColor(R.color.black_b));
            final XiuAlertDialog alertDialog = new XiuAlertDialog(activity, "提示", "微博账号授权过期，需要重新授权才能分享");
            alertDialog.setButtonOkText("重新授权");
            alertDialog.setButtonCancleText("知道了");
            alertDialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
                @Override
                public void onOk() {
                    // Re-authorizes through the same path as a fresh Weibo binding.
                    authorizeShare(ShareType.SINA);
                }

                @Override
                public void onCancle() {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_user_safe;
    }

    private List<TextView> tagViews;
    private List<TextView> textViews;


    /**
     * Finds all row views, then builds the index-ordered lists from the fields just assigned, so
     * initTagViews and initTextViews must run after the lookups.
     */
    private void initViews() {
        titleBarCommon.setTitle(R.string.user_safe);
        loginLayout = findViewById(R.id.ll_profile_login);

        passwordLayout = (RelativeLayout) findViewById(R.id.edit_rl_password);
        passwordText = (TextView) findViewById(R.id.edit_et_password);

        qqLayout = (RelativeLayout) findViewById(R.id.edit_rl_qq);
        wechatLayout = (RelativeLayout) findViewById(R.id.edit_rl_wechat);
        sinaLayout = (RelativeLayout) findViewById(R.id.edit_rl_sina);
        phoneLayout = (RelativeLayout) findViewById(R.id.edit_rl_phone);
        emailLayout = (RelativeLayout) findViewById(R.id.edit_rl_email);

        accountSafeLayout = (RelativeLayout) findViewById(R.id.edit_rl_account_safe);
        phoneText = (TextView) findViewById(R.id.edit_et_phone);
        sinaText = (TextView) findViewById(R.id.edit_et_sina);

        qqText = (TextView) findViewById(R.id.edit_et_qq);
        wechatText = (TextView) findViewById(R.id.edit_et_wechat);
        emailText = (TextView) findViewById(R.id.edit_et_email);

        // The deregistration row's listener is set here instead of in setClickListeners.
        findViewById(R.id.edit_rl_logout_account).setOnClickListener(this);

        initTagViews();
        initTextViews();
        setClickListeners();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to SocialService, so results returned from third-party authorization
        // screens are delivered to the SDK layer.
        SocialService.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every return to the screen, including the return from a third-party
        // authorization app.
        loginThirdController.resetPendingState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with creating the controller in onCreate so its registration does not outlive the
        // activity.
        loginThirdController.unregister();
    }


    /**
     * Clearing on a repeated call keeps exactly five entries instead of appending duplicates; the
     * add order defines QQ=0, WeChat=1, Sina=2, phone=3, email=4.
     */
    private void initTextViews() {
        if (textViews == null) {
            textViews = new ArrayList<>();
        } else {
            textViews.clear();
        }
        textViews.add(qqText);
        textViews.add(wechatText);
        textViews.add(sinaText);
        textViews.add(phoneText);
        textViews.add(emailText);
    }

    private void initTagViews() {
        if (tagViews == null) {
            tagViews = new ArrayList<>();
        } else {
            tagViews.clear();
        }
        // Id order must follow the *_INDEX constants, the same as the order in initTextViews.
        int[] tagViewIds = new int[]{R.id.tv_qqlogin_tag,
                R.id.tv_wechatlogin_tag,
                R.id.tv_wecibo_tag,
                R.id.tv_phone_tag,
                R.id.tv_email_tag};
        for (int i = 0; i < tagViewIds.length; i++) {
            TextView tagView = (TextView) findViewById(tagViewIds[i]);
            tagViews.add(tagView);
        }
    }

    /**
     * Both rl_account_safe and edit_rl_account_safe are registered; onClick treats them
     * differently.
     */
    private void setClickListeners() {
        passwordLayout.setOnClickListener(this);
        findViewById(R.id.rl_account_safe).setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        sinaLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        accountSafeLayout.setOnClickListener(this);
    }

    /**
     * SocialService is prepared before the rows are filled. Any exception is only printed, so a
     * failure can leave the rows partly filled.
     */
    private void initData() {
        try {
            SocialService.getInstance().prepare(this);
            fillBindUi();
            refreshBindTexts();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set from the intent in onCreate and reset to false after any successful unbind; while true,
     * the Weibo row offers re-authorization instead of the plain refusal or unbind menu.
     */
    @Deprecated
    private boolean expired;


    /**
     * Maps the current login type to the row that is highlighted. For example, "qq" gives QQ_INDEX
     * 0, so the QQ tag shows and the QQ text turns red. "phone" and any unrecognized type keep the
     * default PHONE_INDEX 3. A null login type throws inside the try and is only printed, so
     * nothing is highlighted.
     */
    public void fillBindUi() {
        try {
            if (isLoggedIn()) {
                int showIndex = PHONE_INDEX;
                String loginType = accountHelper.getLoginType();
                String emailValue = userDao.getNameEmail();
                if (loginType.equals("sina")) {
                    showIndex = SINA_INDEX;
                } else if (loginType.equals("qq")) {
                    showIndex = QQ_INDEX;
                } else if (loginType.equals("phone")) {
                    // phone login keeps the default index
                } else if (loginType.equals("wechat")) {
                    showIndex = WECHAT_INDEX;
                } else if (loginType.equals("email")) {
                    showIndex = EMAIL_INDEX;
                    // refreshBindTexts later writes the email text again from UserDao, and also
                    // sets the email row's visibility.
                    emailText.setText(emailValue);
                }
                selectBindType(showIndex);
            } else {
                if (!App.isMainApp()) {
                    loginLayout.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each platform row shows the token's name, the "已绑定" placeholder when the token has data but
     * no name, or an empty string when unbound. The email row is hidden entirely when no email is
     * stored. This is rerun on every PhoneBindEvent.
     */
    private void refreshBindTexts() {
        UserDao dao = UserDao.getInstance(activity);
        // 微信
        Token wechatToken = userDao.getToken(2);
        if (wechatToken.hasData()) {
            String name = wechatToken.name;
            if (!StringUtils.isEmpty(name)) {
                wechatText.setText(name);
            } else {
                wechatText.setText("已绑定");
            }
        } else {
            wechatText.setText("");
        }
        // QQ
        Token qqToken = userDao.getToken(4);
        if (qqToken.hasData()) {
            String name = qqToken.name;
            if (!StringUtils.isEmpty(name)) {
                qqText.setText(name);
            } else {
                qqText.setText("已绑定");
            }
        } else {
            qqText.setText("");
        }
        // Sina
        Token sinaToken = userDao.getToken(1);
        if (sinaToken.hasData()) {
            String name = sinaToken.name;
            if (!StringUtils.isEmpty(name)) {
                sinaText.setText(name);
            } else {
                sinaText.setText("已绑定");
            }
        } else {
            sinaText.setText("");
        }

        // Phone
        String phone = userDao.getPhoneBinding();
        if (!StringUtils.isEmpty(phone)) {
            phoneText.setText(phone);
        } else {
            phoneText.setText("");
        }
        String email = dao.getNameEmail();
        if (!StringUtils.isEmpty(email)) {
            emailText.setText(email);
            emailLayout.setVisibility(View.VISIBLE);
        } else {
            emailText.setText("");
            emailLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Shows only the tag at the given position and colors only its text red, leaving all others
     * hidden and black. For example, position 4 reveals the email tag. A position outside 0–4
     * hides every tag and blackens every text.
     */
    private void selectBindType(int position) {
        // 显示标签
        for (int i = 0; i < tagViews.size(); i++) {
            TextView tv = tagViews.get(i);
            if (i == position) {
                tv.setVisibility(View.VISIBLE);
            } else {
                tv.setVisibility(View.GONE);
            }
        }
        for (int i = 0; i < textViews.size(); i++) {
            TextView textView = textViews.get(i);
            if (i == position) {
                // Colors go through SkinManager instead of setTextColor so the active skin
                // applies.
                SkinManager.getInstance().setTextColor(textView, R.color.red_b);
            } else {
                SkinManager.getInstance().setTextColor(textView, R.color.black_b);
            }
        }
    }

    private boolean isLoggedIn() {
        return UserController.getInstance().isLogin(getApplicationContext());
    }

    @Override
    public void onClick(View v) {
        // Ids are compared one by one, and ids that match no branch are ignored.
        int id = v.getId();
        if (id == R.id.rl_account_safe) {
            // This row acts only when logged out; a logged-in click does nothing.
            if (!isLoggedIn()) {
                LoginActivity.enterActivity(this);
            }
        } else if (id == R.id.edit_rl_password) {
            onPasswordClick();
        } else if (id == R.id.edit_rl_wechat) {
            onWechatClick();
        } else if (id == R.id.edit_rl_qq) {
            onQqClick();
        } else if (id == R.id.edit_rl_sina) {
            onSinaClick();
        } else if (id == R.id.edit_rl_phone) {
            onPhoneClick();
        } else if (id == R.id.rl_phone_sale_bind) {
            onPhoneClick();
        } else if (id == R.id.edit_rl_account_safe) {  // 账号安全
            AccountSafeActivity.enterActivity(getApplicationContext());
        } else if (id == R.id.edit_rl_logout_account) {
            UnRegisterActivity.start(this, false);
        }
    }


    /**
     * Logs the click, then sends logged-out users to login. Logged-in users go to the
     * forgot-password page only if UserBindPhoneControl reports the account as bound; otherwise
     * they are told to bind a phone first.
     */
    private void onPasswordClick() {
        AnalysisClickAgent.onEvent(UserSafeActivity.this, "zhaq-mm");
        if (isLoggedIn()) {// 本地是登陆状态
            UserBindPhoneControl control = UserBindPhoneControl.getInstance();
            Context context = getApplicationContext();
            if (control.isAccountBound(context)) {
                PswdController.getInstance().openForgotPasswordPage(context);
            } else {
                showBindPhoneFirstDialog();
            }
        } else {// 没有登陆
            LoginActivity.enterActivity(this);
        }
    }

    /**
     * With no WeChat token, authorization starts. If the current login is WeChat, unbinding is
     * refused, and the message depends on whether WeChat is also the main account. Otherwise a
     * single-item menu leads to confirmation for type 2.
     */
    private void onWechatClick() {
        if (!userDao.getToken(2).hasData()) {
            AnalysisClickAgent.onEvent(activity, "zhbd-wxzh");
            authorizeShare(ShareType.WX_FRIENDS);
        } else {
            if (accountHelper.getLoginType().equals("wechat")) {
                showDialog(userDao.getMainAccount().equals("wechat") ? "该微信账号为青禾的登陆账号，无法进行解绑哦！" : "该微信账号正在使用中，无法进行解绑哦！");
            } else {
                List<BottomMenuModel> menuData = new ArrayList<BottomMenuModel>();
                BottomMenuModel model = new BottomMenuModel();
                model.text = "解除微信账号绑定";
                menuData.add(model);
                BottomMenuDialog dialog = new BottomMenuDialog(this, menuData);
                dialog.setOnMenuSelectListener(new BottomMenuDialog.OnMenuSelectListener() {
                    @Override
                    public void onMenuSelect(int position, String text) {
                        switch (position) {
                            case 0:
                                AnalysisClickAgent.onEvent(activity, "zhbd-wxjb");
                                confirmUnbind(2);
                                break;
                        }
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * Same flow as onWechatClick, but for the QQ token (type 4) with QQ_ZONE authorization.
     */
    private void onQqClick() {
        if (!userDao.getToken(4).hasData()) {
            AnalysisClickAgent.onEvent(activity, "zhbd-qqzh");
            authorizeShare(ShareType.QQ_ZONE);
        } else {
            if (accountHelper.getLoginType().equals("qq")) {
                showDialog(userDao.getMainAccount().equals("qq") ? "该QQ账号为青禾的注册账号，无法进行解绑哦！" : "该QQ账号正在使用中，无法进行解绑哦！");
            } else {
                List<BottomMenuModel> menuData = new ArrayList<BottomMenuModel>();
                BottomMenuModel model = new BottomMenuModel();
                model.text = "解除QQ账号绑定";
                menuData.add(model);
                BottomMenuDialog dialog = new BottomMenuDialog(this, menuData);
                dialog.setOnMenuSelectListener(new BottomMenuDialog.OnMenuSelectListener() {
                    @Override
                    public void onMenuSelect(int position, String text) {
                        switch (position) {
                            case 0:
                                AnalysisClickAgent.onEvent(activity, "zhbd-qqjb");
                                confirmUnbind(4);
                                break;
                        }
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * Like the other platforms, but the expired flag changes the choices. If logged in through
     * Weibo and expired, it re-authorizes directly. In the menu, expired adds "重新授权" at position
     * 0, which pushes unbind to position 1.
     */
    private void onSinaClick() {
        final Token sinaToken = userDao.getToken(1);
        if (!sinaToken.hasData()) {
            AnalysisClickAgent.onEvent(activity, "zhbd-wbzh");
            authorizeShare(ShareType.SINA);
        } else {
            if (accountHelper.getLoginType().equals("sina")) {
                if (expired) {
                    authorizeShare(ShareType.SINA);
                } else {
                    showDialog(userDao.getMainAccount().equals("sina") ? "该账号为青禾的注册账号，无法进行解绑哦！" : "该新浪账号正在使用中，无法进行解绑哦！");
                }
            } else {
                List<BottomMenuModel> menuData = new ArrayList<BottomMenuModel>();
                if (expired) {
                    BottomMenuModel model = new BottomMenuModel();
                    model.text = "重新授权";
                    menuData.add(model);
                }
                BottomMenuModel model = new BottomMenuModel();
                model.text = "解除微博账号绑定";
                menuData.add(model);
                BottomMenuDialog dialog = new BottomMenuDialog(this, menuData);
                dialog.setOnMenuSelectListener(new BottomMenuDialog.OnMenuSelectListener() {
                    @Override
                    public void onMenuSelect(int position, String text) {
                        // expired is read when the item is picked, not when the menu was built. An
                        // unbind chosen from the expired menu skips confirmUnbind and calls
                        // unbindAccount directly.
                        if (expired) {
                            if (position == 0) {
                                authorizeShare(ShareType.SINA);
                            } else if (position == 1) {
                                unbindAccount(1, sinaToken);
                                AnalysisClickAgent.onEvent(activity, "zhbd-wbjb");
                            }
                        } else {
                            if (position == 0) {
                                confirmUnbind(1);
                            }
                        }
                    }
                });
                dialog.show();
            }
        }
    }


    /**
     * 解除绑定
     */
    private void unbindAccount(final int type, final Token token) {
        // Runs the request on a background task with a progress message, and handles the result in
        // onFinish.
        ThreadUtil.addTaskIoMsg(this, false, "正在解除绑定",
                new ThreadUtil.ITasker() {

                    @Override
                    public Object onExcute() {
                        final String uid;
                        // WeChat prefers the token's unionid when present and falls back to uid;
                        // the other types always send uid.
                        if (type == 2 && !StringUtils.isEmpty(token.unionid)) {
                            uid = String.valueOf(token.unionid);
                        } else {
                            uid = String.valueOf(token.uid);
                        }
                        return AccountManager.getInstance().checkPlatformBind(activity, type, uid);
                    }

                    @Override
                    public void onFinish(Object result) {
                        // The result is whatever checkPlatformBind returned; only a result that
                        // AccountHttpManager accepts as success changes any state, so a failed
                        // request leaves the text and token untouched.
                        HttpResult res = (HttpResult) result;
                        if (AccountHttpManager.isSuccess(res)) {
                            // A successful unbind of any platform clears the expired flag, so
                            // later Weibo clicks no longer offer re-authorization.
                            expired = false;
                            ToastUtils.showToast(activity, "解绑成功");
                            if (type == 4) {
                                qqText.setText("");
                            } else if (type == 1) {
                                sinaText.setText("");
                            } else if (type == 2) {
                                wechatText.setText("");
                            }
                            // The token is cleared after the text is blanked, so a later click
                            // sees no data and starts authorization again.
                            token.clear(activity);
                        }
                    }
                });
    }

    private Activity hostActivity;


    /**
     * An empty binding opens the binding screen in a new task; an existing one offers the
     * change-phone menu.
     */
    private void onPhoneClick() {
        final String phone = userDao.getPhoneBinding();
        if (StringUtils.isEmpty(phone)) {//未绑定过手机
            AnalysisClickAgent.onEvent(activity, "zhbd-sjzh");
            Helper.startActivityNewTask(activity, BindingPhoneActivity.class);
        } else {
            showChangePhoneMenu(phone);
        }

    }

    /**
     * Shared by binding and re-authorization; the result arrives later through AccountEvent and
     * onActivityResult, not as a return value.
     */
    private void authorizeShare(ShareType to) {
        loginThirdController.startLogin(to, false);
    }


    /**
     * Empty names fall back to "已绑定". For example, type 2 with name "" sets the WeChat text to
     * "已绑定". Types other than 1, 2 and 4 change nothing.
     */
    public void fillTvName(int type, String name) {
        if (StringUtils.isEmpty(name)) {
            name = "已绑定";
        }
        if (type == 4) {
            qqText.setText(name);
        } else if (type == 1) {
            sinaText.setText(name);
        } else if (type == 2) {
            wechatText.setText(name);
        }
    }


    /**
     * Only eventType 9 is handled, and its data must be a Token whose type selects the row to
     * update.
     */
    public void onEventMainThread(AccountEvent event) {
        if (event.eventType == 9) {
            Token token = (Token) event.data;
            fillTvName(token.type, token.name);
        }
    }

    /**
     * Any phone-binding change refreshes every row, not just the phone row.
     */
    public void onEventMainThread(PhoneBindEvent event) {
        refreshBindTexts();
    }

    /**
     * 提示用户确定要解绑
     */
    private void confirmUnbind(final int type) {
        // Type 1 gets the Weibo message and the QQ share type's value gets the QQ message. Every
        // other type falls through to the WeChat message.
        String message;
        if (type == 1) {
            message = "你确定要解除微博账号绑定吗？";
        } else if (type == ShareType.QQ_ZONE.getShareType()) {
            message = "你确定要解除QQ账号绑定吗？";
        } else {
            message = "你确定要解除微信账号绑定吗？";
        }
        final XiuAlertDialog dialog = new XiuAlertDialog(activity, "提示", message);
        dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
            @Override
            public void onOk() {
                // The token is re-read from UserDao at confirmation time, not captured when the
                // menu was opened.
                Token token = userDao.getToken(type);
                unbindAccount(type, token);
            }

            @Override
            public void onCancle() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * A single-button notice whose OK only dismisses it; used for the refusal messages when a
     * platform is the current login.
     */
    public void showDialog(String message) {
        final XiuAlertDialog dialog = new XiuAlertDialog(activity, "提示", message);
        dialog.setButtonOkText("知道了");
        dialog.showOneButton();
        dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
            @Override
            public void onOk() {
                dialog.dismiss();
            }

            @Override
            public void onCancle() {
            }
        });
        dialog.show();
    }

    /**
     * Offers a single "change phone" item; position 0 opens the web page for changing the bound
     * phone.
     */
    private void showChangePhoneMenu(String phone) {
        List<BottomMenuModel> menuData = new ArrayList<BottomMenuModel>();
        BottomMenuModel model = new BottomMenuModel();

        model.text = getString(R.string.txt_change_phone);
        menuData.add(model);

        BottomMenuDialog dialog = new BottomMenuDialog(this, menuData);
        dialog.setOnMenuSelectListener(new BottomMenuDialog.OnMenuSelectListener() {

            @Override
            public void onMenuSelect(int position, String value) {
                switch (position) {
                    case 0:
                        openChangePhoneWeb();
                        break;
                }
            }
        });
        dialog.show();
    }

    private void openChangePhoneWeb() {
        String url = API.phoneChange.getUrl();
        // The page title comes from the loaded web page instead of a fixed string.
        WebViewParams params = WebViewParams.newBuilder().withUrl("" + url).withUseWebTitle(true).build();
        WebViewActivity.enterActivity(getApplicationContext(), params);
    }

    /**
     * Informational only: both callbacks are empty, so pressing OK takes no further action.
     */
    private void showBindPhoneFirstDialog() {
        XiuAlertDialog dialog = new XiuAlertDialog(this, "提示", "请先绑定手机号码哟~");
        dialog.setButtonOkText("好的");
        dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {

            @Override
            public void onOk() {
            }

            @Override
            public void onCancle() {
            }
        });
        dialog.showOneButton();
    }
}
