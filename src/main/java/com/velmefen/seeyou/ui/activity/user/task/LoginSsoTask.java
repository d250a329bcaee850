/*
 * Logs in with an SSO id and token, passed to execute in that order, by calling
 * AccountManager.loginWithOneKey on the worker thread. On success the returned data is treated as
 * the uid. onLoginSuccess shows a toast, records the login type, hands the uid to LoginController,
 * and syncs the account state and level read at construction; then the listener's onSuccess runs.
 * Unlike the email and phone tasks, no DnaCheck step runs before the success test.
 */
package com.velmefen.seeyou.ui.activity.user.task;

import android.app.Activity;
import android.content.Context;

import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.user.login.controller.LoginController;
import com.velmefen.seeyou.ui.activity.user.login.controller.OnCancelDummy;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetWorkStatusUtils;

/**
 * SSO登录
 */
public class LoginSsoTask extends LoginTaskBase {
    private String ssoId;
    private String ssoToken;

    @Override
    protected Object doInBackground(Object[] params) {
        return doRequest((String[]) params);
    }

    @Override
    protected void onPostExecute(Object o) {
        // 处理结果
        handleResult((HttpResult) o);
    }

    public LoginSsoTask(Activity activity) {
        super(activity);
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

        boolean isNetworkOk = NetWorkStatusUtils.isNetworkAvailable(appContext);
        // Without a network no request is made and null is returned. handleResult passes that null
        // through AccountManager.isRequestSuccess like any other result.
        if (!isNetworkOk) {
            // 网络连接失败
            ToastUtils.showToast(appContext, "网络连接失败，请检查网络设置");
        } else {
            this.ssoId = params[0];
            this.ssoToken = params[1];
            result = AccountManager.getInstance().loginWithOneKey(ssoId, ssoToken);
        }

        return result;
    }

    @Override
    protected void handleResult(HttpResult result) {
        super.handleResult(result);

        if (AccountManager.isRequestSuccess(result)) {
            // 登陆成功
            String authToken = AccountHttpManager.getResultData(result);
            onLoginSuccess(authToken);
            listener.onSuccess(null);
        } else {
            // 登陆失败
            String errorMsg = AccountHttpManager.getErrorMessage(result);
            ToastUtils.showToast(appContext, errorMsg);
            listener.onError(null);
        }
        
    }

    private void onLoginSuccess(String uid) {
        Context context = QuavolixFramework.getContext();
        // The toast and the controller calls use the context from QuavolixFramework, not the
        // task's appContext.
        ToastUtils.showToast(QuavolixFramework.getContext(), "登录成功");
        AccountHelper accountHelper = AccountHelper.getInstance(context);
        LoginController loginController = LoginController.getInstance();
        // The login type is recorded as "phone" on this SSO path, before LoginController is told
        // of the success.
        accountHelper.setLoginType("phone");
        // Passes hasLogin and false to onLoginSuccess with the returned data as uid.
        loginController.onLoginSuccess(hasLogin, false, context, uid);
        // syncAccountState receives the state and level read before the request, not values from
        // the response.
        loginController.syncAccountState(context, accountState, accountLevel);
    }
}
