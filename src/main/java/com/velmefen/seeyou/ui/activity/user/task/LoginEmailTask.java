/*
 * Logs in with an email and password, passed to execute in that order. doRequest stores them in
 * fields so that handleResult can later put them into the LoginMsg checked by DnaCheck. A
 * successful result yields an auth token. It goes straight to finishLogin, or, when
 * BindPhoneHelper says a phone must be bound first, it is held until the bind flow calls back.
 * finishLogin runs the EmailDnaLoginSuccessTask and then the listener's onSuccess.
 */
package com.velmefen.seeyou.ui.activity.user.task;

import android.app.Activity;

import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.safe.bean.LoginMsg;
import com.velmefen.seeyou.account.safe.control.DnaCheck;
import com.velmefen.seeyou.account.safe.runnable.DnaLoginSuccessTask;
import com.velmefen.seeyou.account.safe.runnable.EmailDnaLoginSuccessTask;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.my.controller.BindPhoneHelper;
import com.velmefen.seeyou.ui.activity.user.login.controller.OnCancelDummy;
import com.oblatia.framework.ui.common.Callback;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetWorkStatusUtils;

/**
 * 邮箱登录
 * 
 */
public class LoginEmailTask extends LoginTaskBase {
    private String email;
    private String password;

    @Override
    protected Object doInBackground(Object[] params) {
        return doRequest((String[]) params);
    }

    @Override
    protected void onPostExecute(Object o) {
        // 处理结果
        handleResult((HttpResult) o);
    }
    private AccountHelper accountHelper;
    public LoginEmailTask(Activity activity) {
        super(activity);
        // silent is set to true for every email login, replacing the base class's default of
        // false.
        silent = true;
        accountHelper = AccountHelper.getInstance(activity.getApplicationContext());
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        PhoneProgressDialog.showDialog(activity,"正在登录", new OnCancelDummy());
    }

    @Override
    protected HttpResult doRequest(String... params) {
        super.doRequest(params);

        HttpResult result = null;

        // Without a network the request is skipped and null is returned. handleResult still runs
        // with that null result, and email and password stay null for the LoginMsg.
        boolean isNetworkOk = NetWorkStatusUtils.isNetworkAvailable(appContext);
        if (!isNetworkOk) {
            // 网络连接失败
            ToastUtils.showToast(appContext, "网络连接失败，请检查网络设置");
        } else {
            this.email = params[0];
            this.password = params[1];
            result = AccountManager.getInstance().loginWithAccount(hasLogin, activity, email, password);
        }
        return result;
    }

    @Override
    protected void handleResult(HttpResult result) {
        super.handleResult(result);

        // The success task is built from the state read in the base constructor, so it reflects
        // whether the user was logged in before this request.
        final DnaLoginSuccessTask task = new EmailDnaLoginSuccessTask(hasLogin, accountState, accountLevel);
        LoginMsg msg = new LoginMsg(this.email, "", task);
        msg.setCredential(this.password);
        // If DnaCheck takes over the result, the method returns without calling the listener at
        // all.
        if (DnaCheck.getInstance().check(appContext.getApplicationContext(), msg, result)) {
            return;
        }
        if (AccountManager.isRequestSuccess(result)) {
            // 登陆成功
            final String authToken = AccountHttpManager.getResultData(result);
            if (BindPhoneHelper.needBindPhone(appContext, authToken)) {
                // finishLogin is moved into the callback, so the listener hears of success only
                // after the bind flow calls back.
                BindPhoneHelper.startBindPhone(appContext, accountHelper, authToken, 2, new Callback() {
                    @Override
                    public void call() {
                        // 绑定手机的回调
                        finishLogin(authToken, task);
                    }
                });
            } else {
                finishLogin(authToken, task);
            }

        } else {
            // 登陆失败
            String errorMsg = AccountHttpManager.getErrorMessage(result);
            ToastUtils.showToast(appContext, errorMsg);
            listener.onError(null);
        }
    }

    private void finishLogin(String uid, DnaLoginSuccessTask task) {
        task.onLoginSuccess(uid);
        listener.onSuccess(null);
    }

}
