/*
 * Logs in with a phone number, password and SMS code, passed to execute in that order. doRequest
 * keeps the three values in fields so that handleResult can put them into the LoginMsg for
 * DnaCheck. If DnaCheck does not take over, a successful result's data is handed as the uid to the
 * PhoneDnaLoginSuccessTask, then the listener's onSuccess runs. A failure shows the error message
 * and calls onError(null).
 */
package com.velmefen.seeyou.ui.activity.user.task;

import android.app.Activity;

import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.safe.bean.LoginMsg;
import com.velmefen.seeyou.account.safe.control.DnaCheck;
import com.velmefen.seeyou.account.safe.runnable.DnaLoginSuccessTask;
import com.velmefen.seeyou.account.safe.runnable.PhoneDnaLoginSuccessTask;
import com.velmefen.seeyou.ui.activity.user.login.controller.OnCancelDummy;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetWorkStatusUtils;

/**
 * 手机号码登录
 * 
 */
public class LoginPhoneTask extends LoginTaskBase {
    private String phone;
    private String password;
    private String smsCode;

    @Override
    protected Object doInBackground(Object[] params) {
        return doRequest((String[]) params);
    }

    @Override
    protected void onPostExecute(Object o) {
        // 处理结果
        handleResult((HttpResult) o);
    }

    public LoginPhoneTask(Activity activity) {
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
        // With no network the request is skipped and null goes to handleResult, leaving phone,
        // password and smsCode null for the LoginMsg.
        if (!isNetworkOk) {
            // 网络连接失败
            ToastUtils.showToast(appContext, "网络连接失败，请检查网络设置");
        } else {
            this.phone = params[0];
            this.password = params[1];
            this.smsCode = params[2];
            // hasLogin is the state read when the task was constructed, not at request time.
            result = AccountManager.getInstance().loginByPhone(hasLogin, activity, phone, password, smsCode);
        }

        return result;
    }

    @Override
    protected void handleResult(HttpResult result) {
        super.handleResult(result);

        final PhoneDnaLoginSuccessTask task = new PhoneDnaLoginSuccessTask(hasLogin, accountState, accountLevel);
        
        // The LoginMsg uses the fixed platform text "phone" and, unlike the email login, carries
        // the SMS code as its verify code.
        LoginMsg msg = new LoginMsg(this.phone, "phone", task);
        msg.setCredential(this.password);
        msg.setVerifyCode(this.smsCode);
        // A true return from DnaCheck ends handling here without any listener callback.
        if (DnaCheck.getInstance().check(activity.getApplicationContext(), msg, result)) {
            return;
        }

        if (AccountManager.isRequestSuccess(result)) {
            // 登陆成功
            String authToken = AccountHttpManager.getResultData(result);
            finishLogin(authToken, task);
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
