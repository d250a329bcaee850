/*
 * Wraps the Alibaba Baichuan trade SDK behind one process-wide object that other code reaches
 * through get(). init starts the SDK asynchronously; its callback records success in isInited and
 * announces the outcome on the EventBus. showLogin refuses to run until then, and onActivityResult
 * forwards results only after it. Login and logout each report the outcome three ways: a
 * LoginStatusEvent, a "/tae/login" or "/tae/logout" dispatch to the top web view, and the caller's
 * optional TaeLoginCallback. The rest reads the SDK session, caches the account nick in memory and
 * in FileStoreProxy, and provides small coupon and network helpers.
 */
package com.oblatia.eco.tae.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ali.auth.third.core.model.Session;
import com.ali.auth.third.ui.LoginWebViewActivity;
import com.ali.auth.third.ui.context.CallbackContext;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.alibaba.baichuan.trade.common.AlibcTradeCommon;
import com.oblatia.app.common.event.BaichuanInitFinishEvents;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.eco.tae.ui.TaeBaseWebViewActivity;
import com.oblatia.ecobase.R;
import com.oblatia.ecobase.entitys.TbSessionDo;
import com.oblatia.ecobase.event.LoginStatusEvent;
import com.oblatia.ecobase.listener.TaeLoginCallback;
import com.oblatia.ecobase.utils.EcoStringUtils;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.ui.protocol.ProtocolUIManager;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.webview.AliTaeUtilSingleton;
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class AliTaeManager {

    public static final String TAE_USER_TAG = "tae_user_tag";

    /**
     * Static, so it is shared across all instances: the first construction sets it to true and any
     * later construction throws, keeping the holder's instance the only one.
     */
    private static boolean flag = false;
    /**
     * Becomes true only in the SDK init success callback and is never reset here; showLogin and
     * onActivityResult both depend on it.
     */
    private boolean isInited = false;
    private boolean isDenyAuth = false; // 是否拒绝授权
    /**
     * In-memory copy of the value persisted under "taobao_nick"; getTaobaoNick reloads it from
     * storage while it is empty.
     */
    private String mTaobaoNick = ""; // 登录账号
    private AliTaeManager() {
        synchronized (this) {
            if (flag) {
                throw new RuntimeException("AliTaeManager Can't be repeated to create");
            }
            flag = !flag;
        }
    }

    /**
     * The nested holder class is initialized by the JVM only when get() first touches it, so the
     * single instance is created lazily and exactly once.
     */
    public static AliTaeManager get() {
        return Instance.instance;
    }

    private static class Instance {
        public static AliTaeManager instance = new AliTaeManager();
    }

    /**
     * 初始化阿里百川
     */
    public void init(Context context) {
        get().initAliTae(context);
        // The EcoUtilImpl delegate is registered right after the async init starts, so it is in
        // place before the init callback has run.
        AliTaeUtilSingleton.getInstance().registerAliTaeUtilDelegate(new EcoUtilImpl());
    }

    /**
     * 初始化阿里百川
     *
     * @param context
     */
    public void initAliTae(final Context context) {
        // The context is cast to Application, so callers must pass the Application object itself;
        // passing an Activity makes this cast throw ClassCastException.
        AlibcTradeSDK.asyncInit((Application) context, new AlibcTradeInitCallback() {

            @Override
            public void onSuccess() {
                if (ConfigManager.getInstance(context.getApplicationContext())
                        .isDebugMode()) {
                    // 打开调试模式
                    AlibcTradeCommon.turnOnDebug();
                } else {
                    AlibcTradeCommon.turnOffDebug();
                }
                // The flag is set before the event is posted so that subscribers reading
                // isAliTaeOK() already see true.
                isInited = true;
                EventBus.getDefault().post(new BaichuanInitFinishEvents(isInited));
            }

            @Override
            public void onFailure(int code, String msg) {
                // isInited is left unchanged here, so the event carries false unless an earlier
                // init already succeeded.
                EventBus.getDefault().post(new BaichuanInitFinishEvents(isInited));
            }
        });
    }

    public boolean isAliTaeOK() {
        return isInited;
    }

    /**
     * 是否为阿里入口
     *
     * @param activity
     * @return
     */
    public boolean isAlibcEntranceActivity(Activity activity) {
        return false;
    }

    /**
     * @param activity
     * @return 是否是阿里管理的webactivity
     */
    public static boolean isAliTeaActivity(Activity activity) {
        // True for this module's TAE web activity and for the SDK's login web page.
        return activity instanceof TaeBaseWebViewActivity || activity instanceof LoginWebViewActivity;
    }

    public void setSyncForTaoke(boolean isSyncForTaoke) {
        AlibcTradeSDK.setSyncForTaoke(isSyncForTaoke);
    }

    public void setChannel(String channelKey, String channelName) {
        AlibcTradeSDK.setChannel(channelKey, channelName);
    }

    public void setISVVersion(String version) {
        AlibcTradeSDK.setISVVersion(version);
    }

    public void setISVCode(String isvcode) {
        AlibcTradeSDK.setISVCode(isvcode);
    }

    /**
     * 登录调用但是不获取回调结果
     *
     * @param context
     */
    public void showLogin(Context context) {
        if (context != null) {
            showLogin(context, null);
        }
    }

    /**
     * 登录
     *
     * @param context
     * @param callback
     */
    public void showLogin(final Context context, final TaeLoginCallback callback) {
        if (context != null) {
            // Before the SDK is ready the user gets a toast built from the app name and no login
            // starts; the guard returns only when resources are available to format that message.
            if (!get().isAliTaeOK() && context.getResources() != null) {
                ToastUtils.showToast(context, String.format(context.getResources().getString(R.string.taobao_authorized_failed), PackageUtil.getAppName(context)));
                return;
            }
            final AlibcLogin alibcLogin = AlibcLogin.getInstance();
            // 显示登陆
            alibcLogin.showLogin(new AlibcLoginCallback() {
                @Override
                public void onSuccess(int result, String openId, String openSid) {
                    // A successful login clears any earlier refusal of authorization, so
                    // isDenyAuth() reads false afterwards.
                    setDenyAuth(false);
                    EventBus.getDefault().post(new LoginStatusEvent(1));
                    // The nick is stored before the web view and the callback are notified, so
                    // both see the new account through getTaobaoNick().
                    updataCurrentUserId(alibcLogin.getSession());
                    String resultStr = getResultString(true, true);
                    OblaTiaJSBridgeUtil.getInstance()
                            .dispatchWait(ProtocolUIManager.getInstance()
                                    .getTopWebView(), "/tae/login", resultStr);
                    if (callback != null) {
                        // The TbSessionDo is built at this point from the SDK session; it is null
                        // if isLogin() still reports false.
                        callback.onSuccess(result, getTbSession());
                    }
                }

                @Override
                public void onFailure(int result, String errorMsg) {
                    // Failure is posted as -1; the pages get {"login_status":false}.
                    EventBus.getDefault().post(new LoginStatusEvent(-1));
                    String resultStr = getResultString(false, false);
                    OblaTiaJSBridgeUtil.getInstance()
                            .dispatchWait(ProtocolUIManager.getInstance()
                                    .getTopWebView(), "/tae/login", resultStr);
                    if (callback != null) {
                        callback.onFailure(result, errorMsg);
                    }
                }
            });
        }
    }

    /**
     * 登出方法
     *
     * @param context
     */
    public void logout(Context context) {
        if (context != null) {
            logout(context, null);
        }
    }

    /**
     * 登出方法
     *
     * @param context
     * @param callback
     */
    public void logout(final Context context, final TaeLoginCallback callback) {
        if (context != null) {
            AlibcLogin.getInstance()
                    .logout(new AlibcLoginCallback() {
                        @Override
                        public void onSuccess(int result, String openId, String openSid) {
                            EventBus.getDefault().post(new LoginStatusEvent(2));
                            // Clears both the saved user id and the cached nick so nothing from
                            // the old account remains after logout.
                            BeanManager.getInstance().saveTbUserId(context, "");
                            setTaobaoNick("");
                            // After a successful logout the pages are told login_status false.
                            String resultStr = getResultString(false, true);
                            OblaTiaJSBridgeUtil.getInstance()
                                    .dispatchWait(ProtocolUIManager.getInstance()
                                            .getTopWebView(), "/tae/logout", resultStr);
                            if (callback != null) {
                                callback.onSuccess(result, (TbSessionDo) null);
                            }
                        }

                        @Override
                        public void onFailure(int i, String s) {
                            EventBus.getDefault().post(new LoginStatusEvent(-2));
                            // A failed logout leaves the user signed in, so the pages get
                            // login_status true and the event carries -2.
                            String resultStr = getResultString(true, false);
                            OblaTiaJSBridgeUtil.getInstance()
                                    .dispatchWait(ProtocolUIManager.getInstance()
                                            .getTopWebView(), "/tae/logout", resultStr);
                            if (callback != null) {
                                callback.onFailure(i, s);
                            }
                        }
                    });
        }

    }

    public TbSessionDo getTbSession() {
        // Returns null unless the SDK reports a login and has a session; otherwise copies nick,
        // avatar, openId and openSid into a fresh TbSessionDo.
        TbSessionDo tsd = null;
        Session session = get().getCurrentUser();
        if (isLogin() && session != null) {
            tsd = new TbSessionDo();
            tsd.nick = session.nick;
            tsd.avatarUrl = session.avatarUrl;
            tsd.openId = session.openId;
            tsd.openSid = session.openSid;
        }
        return tsd;
    }

    // 拒绝授权登录
    public boolean isDenyAuth() {
        return isDenyAuth;
    }

    public void setDenyAuth(boolean denyAuth) {
        isDenyAuth = denyAuth;
    }

    // 是否登录
    public boolean isLogin() {
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        // Guards against AlibcLogin.getInstance() returning null.
        return alibcLogin != null && alibcLogin.isLogin();
    }

    // 当前登录账号的头像
    public String getAvatarUrl() {
        String avatarUrl = "";
        Session session = getCurrentUser();
        if (session != null && !TextUtils.isEmpty(session.avatarUrl)) {
            avatarUrl = session.avatarUrl;
        }

        return avatarUrl;
    }

    // 当前登录账号的标识
    public String getCurrentUserID() {
        String userId = "";
        Session session = getCurrentUser();
        if (session != null && !TextUtils.isEmpty(session.openId)) {
            userId = session.openId;
        }

        return userId;
    }

    // 当前淘宝登录的用户信息
    public Session getCurrentUser() {
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        // Returns the SDK's live session object, or null when there is no login instance.
        return (alibcLogin != null) ? alibcLogin.getSession() : null;
    }

    public void updataCurrentUserId(Session session) {
        // A null session leaves the stored nick as it was; a session with an empty nick clears it
        // to "".
        if (session != null) {
            String nick = session.nick;
            if (!TextUtils.isEmpty(nick)) {
                setTaobaoNick(nick);
            } else {
                setTaobaoNick("");
            }
        }
    }

    // 淘宝登录账号
    public String getTaobaoNick() {
        // A cache miss falls back to storage, and a missing stored value is normalized to "", so
        // callers never get null.
        if (TextUtils.isEmpty(mTaobaoNick)) {
            mTaobaoNick = FileStoreProxy.getValue("taobao_nick");
        }
        if (TextUtils.isEmpty(mTaobaoNick)) {
            mTaobaoNick = "";
        }
        return mTaobaoNick;
    }

    public void setTaobaoNick(String nick) {
        this.mTaobaoNick = nick;
        // The value is written to memory and to FileStoreProxy together, so the nick survives a
        // process restart.
        FileStoreProxy.setValue("taobao_nick", this.mTaobaoNick);
    }

    /**
     * 淘宝和天猫activity 标题
     *
     * @param type 1：淘宝，2：天猫
     * @return
     */
    public String getCustomAliTaeActivityTitle(int type) {
        String title = "";
        // Any type other than 1 or 2 gives an empty title.
        if (type == 1) {
            title = EcoStringUtils.getResourceString(com.oblatia.eco.tae.R.string.taobao);
        } else if (type == 2) {
            title = EcoStringUtils.getResourceString(com.oblatia.eco.tae.R.string.tmall);
        }
        return title;
    }

    /**
     * 判断是否显示优惠券
     *
     * @param st 开始时间戳
     * @param et 结束时间戳
     * @return true：已到开始时间且未到结束时间
     */
    public boolean isShowCoupon(String st, String et) {
        // Start and end are compared in seconds, so both strings must hold Unix time in seconds.
        long curTime = System.currentTimeMillis() / 1000;
        // An empty or non-numeric string counts as 0. A digit string too large for a long makes
        // Long.valueOf throw NumberFormatException.
        long stL = !TextUtils.isEmpty(st) && TextUtils.isDigitsOnly(st) ? Long.valueOf(st) : 0;
        long etL = !TextUtils.isEmpty(et) && TextUtils.isDigitsOnly(et) ? Long.valueOf(et) : 0;
        // With the time now at 1000, st "900" and et "1100" give true. An empty et becomes 0, and
        // 0 > 1000 is false, so a missing end time never shows the coupon.
        return curTime >= stL && etL > curTime;
    }

    public boolean checkNetWorkAndShowToastInfo(Context context, int stringId) {
        boolean isNetWorkAvaliable = true;
        // When there is no network, shows the given string resource as a toast and returns false.
        if (!NetWorkStatusUtils.isNetworkAvailable(context.getApplicationContext())) {
            ToastUtils.showToast(context.getApplicationContext(), context.getResources().getString(stringId));
            isNetWorkAvaliable = false;
        }

        return isNetWorkAvaliable;
    }


    // 阿里百川回调
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results reach the SDK's CallbackContext only after init succeeded.
        if (isAliTaeOK()) {
            CallbackContext.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The JSON holds only login_status, taken from isLogin; logout success passes false and yields
     * {"login_status":false}. A JSON error returns "".
     */
    public String getResultString(boolean isLogin, boolean isSuccess) {
        String resultString = "";
        try {
            JSONObject obj = new JSONObject();
            obj.put("login_status", isLogin ? true : false);
            resultString = obj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultString;
    }
}
