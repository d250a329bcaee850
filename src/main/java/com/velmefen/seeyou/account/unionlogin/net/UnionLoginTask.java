package com.velmefen.seeyou.account.unionlogin.net;

import android.app.Activity;
import android.os.AsyncTask;

import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.unionlogin.UnionLoginBean;
import com.velmefen.seeyou.account.unionlogin.UnionLoginEvent;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.controller.LoginController;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;

import de.greenrobot.event.EventBus;

/**
 * 用记录里的会话令牌登录：服务器认这个令牌时换回本应用的帐号数据并完成登录，结果以 {@link UnionLoginEvent} 发出
 */
public class UnionLoginTask extends AsyncTask<Void, Void, HttpResult> {

    private final Activity activity;
    private final UnionLoginBean bean;
    private boolean hasLogin;
    private int accountState;
    private int accountLevel;

    public UnionLoginTask(Activity activity, UnionLoginBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    public void executeLogin(Void... params) {
        execute(params);
    }

    @Override
    protected void onPreExecute() {
        UserController controller = UserController.getInstance();
        hasLogin = controller.isLogin(activity);
        accountState = controller.getAccountState(activity);
        accountLevel = controller.getAccountLevel(activity);
    }

    @Override
    protected HttpResult doInBackground(Void... params) {
        if (bean == null || StringUtils.isEmpty(bean.mSessionToken)) {
            return null;
        }
        return AccountManager.getInstance().checkSign(activity.getApplicationContext(), bean.mSessionToken);
    }

    @Override
    protected void onPostExecute(HttpResult result) {
        boolean success = AccountHttpManager.isRequestSuccess(result);
        if (success) {
            AccountHelper.getInstance(activity).setLoginType(bean.mRegistMethod);
            LoginController controller = LoginController.getInstance();
            controller.onLoginSuccess(hasLogin, false, activity.getApplicationContext(), AccountHttpManager.getResultData(result));
            controller.syncAccountState(activity.getApplicationContext(), accountState, accountLevel);
        } else {
            ToastUtils.showToast(activity, AccountHttpManager.getErrorMessage(result));
        }
        EventBus.getDefault().post(new UnionLoginEvent(success));
    }
}
