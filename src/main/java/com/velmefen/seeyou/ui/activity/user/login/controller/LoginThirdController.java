/*
 * Wires the QQ, WeChat and Weibo buttons of a login, register or bind screen to a third-party
 * login and acts on the account events that login posts back. A click picks an analytics event
 * from the button and mode, blocks register mode until the agreement box is ticked, then
 * startLogin checks the network and app installation, marks which platform is pending and hands
 * off to LoginController. Results arrive through EventBus on the main thread: event type 8 carries
 * a Token and starts a bind or login task, and type 2 reports the outcome to the listener and
 * finishes the activity. The constructor registers with EventBus, so unregister must be called
 * when the screen ends, and initViews must run before any click can arrive.
 */
package com.velmefen.seeyou.ui.activity.user.login.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.model.Token;
import com.velmefen.seeyou.ui.activity.user.task.BindThirdTask;
import com.velmefen.seeyou.ui.activity.user.task.LoginThirdTask;
import com.velmefen.seeyou.ui.event.AccountEvent;
import com.oblatia.app.common.model.LoginListener;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.widgets.CenterChkBox;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.concurrent.Executors;

/**
 * 第三方登录注册管理器类
 *
 */
public class LoginThirdController implements View.OnClickListener {
    /** 登录 */
    public final static int TYPE_LOGIN = 1;
    /** 注册 */
    public final static int TYPE_REGISTER = 2;
    public final static int TYPE_THIRD = 3;
    /** 绑定 */
    public final static int TYPE_BIND = 4;
    /**
     * Starts at 0, which matches no TYPE constant, so until setLoginType or initViews runs, clicks
     * log no analytics event.
     */
    private int loginType = 0;
    private Activity activity;
    private Context context;
    /**
     * Only looked up in register mode; while it is null, the agreement check in onClick is
     * skipped.
     */
    CenterChkBox checkBox;
    private LoginListener listener;
    /**
     * Holds what UserController.getUserType returned when this controller was built, before any
     * login here, and is later reported to the listener as "oldUserId".
     */
    private int userId;
    /**
     * Set when a WeChat or Weibo login is handed off, and cleared by resetPendingState or by
     * starting a login on another platform.
     */
    private boolean wechatLoginPending;
    private boolean sinaLoginPending;

    /**
     * 设置回调接口
     *
     * @param listener
     */
    public void setListener(LoginListener listener) {
        this.listener = listener;
    }

    /**
     * 设置登录类型，第三方登录、注册、绑定
     *
     * @param loginType
     */
    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public LoginThirdController(Activity activity) {
        EventBus.getDefault().register(this);
        this.activity = activity;
        
        // The application context serves toasts, analytics and network checks; the activity itself
        // is kept for view lookup, dialogs and finish().
        this.context = activity.getApplicationContext();
        userId = UserController.getInstance().getUserType(context);
    }

    /**
     * Does nothing unless a WeChat or Weibo login is pending; otherwise, 800 ms later it clears
     * both flags and dismisses the progress dialog.
     */
    public void resetPendingState() {
        if (wechatLoginPending || sinaLoginPending) {
            new Handler().postDelayed(new Runnable() {
                
                @Override
                public void run() {
                    wechatLoginPending = false;
                    sinaLoginPending = false;
                    PhoneProgressDialog.dismissDialog(activity);
                }
            }, 800);
        }
    }

    /**
     * Must be called once the screen is done, to balance the register() in the constructor.
     */
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化UI
     *
     * @param type 登录类型，TYPE_REGISTER 时查找协议勾选框
     */
    public void initViews(int type) {
        setLoginType(type);
        findView(R.id.login_iv_qq).setOnClickListener(this);
        findView(R.id.login_iv_wechat).setOnClickListener(this);
        findView(R.id.login_iv_sina).setOnClickListener(this);

        // A failed lookup or cast is caught and leaves checkBox null, which turns the agreement
        // check off.
        if (type == TYPE_REGISTER) {
            try {
                checkBox = (CenterChkBox) findView(R.id.check_box);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private View findView(int id) {
        return activity.findViewById(id);
    }

    @Override
    public void onClick(View v) {
        // A view id other than the three buttons leaves this default, so such a click starts a QQ
        // login.
        ShareType shareType = ShareType.QQ_ZONE;
        int v_id = v.getId();
        // Stays empty outside login and register modes, e.g. in bind mode, so no analytics event
        // is sent; the WeChat button in login mode gives "dl-wxdl".
        String string = "";
        if (v_id == R.id.login_iv_qq) {// qq
            if (loginType == TYPE_LOGIN) {
                string = "dl-qqdl";
            } else if (loginType == TYPE_REGISTER) {
                string = "zc-QQ";
            }

            shareType = ShareType.QQ_ZONE;
        } else if (v_id == R.id.login_iv_wechat) {// 微信
            if (loginType == TYPE_LOGIN) {
                string = "dl-wxdl";
            } else if (loginType == TYPE_REGISTER) {
                string = "zc-wx";
            }
            shareType = ShareType.WX_FRIENDS;
        } else if (v_id == R.id.login_iv_sina) {// 微博
            if (loginType == TYPE_LOGIN) {
                string = "dl-wbdl";
            } else if (loginType == TYPE_REGISTER) {
                string = "zc-wb";
            }
            shareType = ShareType.SINA;
        }
        if (!TextUtils.isEmpty(string)) {
            AnalysisClickAgent.onEvent(context, string);
        }
        // Runs after the analytics call, so a click blocked by the unticked box is still counted.
        if(loginType == TYPE_REGISTER && checkBox != null && !this.checkBox.isChecked()) {
            ToastUtils.showToast(context, "请先勾选同意用户使用协议和隐私政策");
            return;
        }
        startLogin(shareType);
    }

    /**
     * 第三方登录
     *
     * @param type 第三方平台
     */
    public void startLogin(ShareType type) {
        startLogin(type, true);
    }
    /**
     * 第三方登录
     *
     * @param type 第三方平台
     */
    public void startLogin(ShareType type, boolean isScopeControl) {

        // The network is checked before any pending flag changes, so an offline click leaves
        // earlier state as it was.
        if (!NetWorkStatusUtils.isNetworkAvailable(context)) {
            ToastUtils.showToast(context, "咦？网络不见了，请检查网络连接");
            return;
        }
        LoginController controller = LoginController.getInstance();
        if (type == ShareType.WX_FRIENDS) {// 微信登录
            if (!SocialService.getInstance().getWechatInstalled(context)) {
                ToastUtils.showToast(context, "未安装微信");
                return;
            } else {
                sinaLoginPending = false;
                wechatLoginPending = true;
            }
        } else if (type == ShareType.QQ_ZONE) {// qq登录
            // QQ clears both flags before its install check, so even a QQ click that fails still
            // cancels a pending WeChat or Weibo state.
            wechatLoginPending = false;
            sinaLoginPending = false;

            if (!SocialService.getInstance().getQQInstalled(context)) {
                ToastUtils.showToast(context, "未安装QQ");
                return;
            }
        } else if (type == ShareType.SINA) {// 新浪微博登录
            // Weibo has no install check here, unlike WeChat and QQ.
            sinaLoginPending = true;
            wechatLoginPending = false;
        }
        // loginType travels with the request and comes back as event.loginType, which
        // onEventMainThread compares against its own.
        controller.startThirdPartyLogin(activity, type, loginType, isScopeControl);
    }

    /**
     * Type 1 only dismisses the dialog; type 8 is ignored unless its loginType matches this
     * controller's mode; type 2 delivers the final result.
     */
    public void onEventMainThread(AccountEvent event) {
        if (event.type == 1) {// 开始
            PhoneProgressDialog.dismissDialog(activity);
        } else if (event.type == 8) {// 开始登陆
            if (event.loginType == loginType) {
                // An empty Token stands in when the event carries no data.
                Token token = new Token();
                if (event.data != null) {
                    token = (Token) event.data;
                }
                if (loginType == TYPE_BIND) {// 绑定
                    PhoneProgressDialog.dismissDialog(activity);
                    BindThirdTask task = new BindThirdTask(activity, token);
                    task.executeParallel(new String[0]);
                } else {// 第三方登录
                    // The current time in whole seconds since the epoch is passed to the login
                    // task.
                    long last_visitTime = System.currentTimeMillis() / 1000;
                    new LoginThirdTask(activity).executeOnExecutor(Executors.newCachedThreadPool(), token, last_visitTime);
                }
            }
        } else if (event.type == 2) {// 回调
            PhoneProgressDialog.dismissDialog(activity);
            // When the event has no data, the result code is 0, which calls handleLogin.
            int type = 0;
            if (event.data != null)
                type = (Integer) event.data;
            if (listener != null) {
                switch (type) {
                    case 0:
                        listener.handleLogin(activity);
                        break;
                    case 1:
                        listener.handleLoginWithOldUserId(activity, userId + "");
                        break;
                    case 2:
                        listener.handleLoginWithoutActivity();
                        break;
                    default:
                        break;
                }
                // The listener also gets the raw result code plus the user type captured in the
                // constructor, under the key "oldUserId".
                HashMap params = new HashMap<>();
                params.put("oldUserId", userId + "");
                listener.onLoginResult(type, params);
            }
            // The activity is finished whether or not a listener is set.
            activity.finish();
        }
    }

}
