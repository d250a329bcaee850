/*
 * Resets the password for an account through AccountManager.resetPassword in the background.
 * setParams must be called before the task is executed, because doRequest reads only these fields
 * and ignores the strings passed to execute. On success the user gets a toast, the login screen
 * opens, and the listener's onSuccess runs. Otherwise the server's error message is shown and
 * onError receives an empty string.
 */
package com.velmefen.seeyou.ui.activity.user.task;

import android.app.Activity;

import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.sdk.common.http.HttpResult;

/**
 * 更新密码的任务
 */
public class ChangePasswordTask extends LoginTaskBase {
    private String password;
    private String verifyCode;
    private String account;
    private int type;

    @Override
    protected Object doInBackground(Object[] params) {
        return doRequest((String[]) params);
    }

    @Override
    protected void onPostExecute(Object o) {
        // 处理结果
        handleResult((HttpResult) o);
    }

    public ChangePasswordTask(Activity activity) {
        super(activity);
    }

    /**
     * 设置请求的参数
     */
    public void setParams(String account, String password, String verifyCode, int type) {
        this.account = account;
        this.password = password;
        this.verifyCode = verifyCode;
        this.type = type;
    }

    @Override
    protected HttpResult doRequest(String... params) {
        return AccountManager.getInstance().resetPassword(appContext, account, password, verifyCode, type);
    }

    @Override
    protected void handleResult(HttpResult result) {
        // The inherited handleResult dismisses the progress dialog before the toast and
        // navigation.
        super.handleResult(result);

        if (HttpResult.isSuccess(result)) {
            ToastUtils.showToast(appContext, "修改成功");
            LoginActivity.enterActivity(activity);
            listener.onSuccess(null);
        } else {
            String errorMsg = AccountManager.getErrorMessage(result);
            ToastUtils.showToast(appContext, errorMsg);
            listener.onError("");
        }
    }
}
