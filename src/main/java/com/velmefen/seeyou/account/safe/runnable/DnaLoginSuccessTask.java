package com.velmefen.seeyou.account.safe.runnable;

import android.content.Context;

import com.velmefen.seeyou.ui.activity.user.login.controller.LoginController;
import com.oblatia.framework.entry.QuavolixFramework;

/**
 * 登录成功（或安全验证通过）后要做的事：保存登录返回的帐号数据并通知应用。
 */
public class DnaLoginSuccessTask {

    protected final boolean hasLogin;
    protected final int accountState;
    protected final int accountLevel;

    /**
     * @param hasLogin     登录前已是登录状态（切换帐号）
     * @param accountState 登录前的帐号状态
     * @param accountLevel 登录前的帐号等级
     */
    public DnaLoginSuccessTask(boolean hasLogin, int accountState, int accountLevel) {
        this.hasLogin = hasLogin;
        this.accountState = accountState;
        this.accountLevel = accountLevel;
    }

    protected Context getContext() {
        return QuavolixFramework.getContext();
    }

    /**
     * @param result 登录返回的帐号数据（JSON）
     */
    public void onLoginSuccess(String result) {
        Context context = getContext();
        LoginController controller = LoginController.getInstance();
        controller.onLoginSuccess(hasLogin, false, context, result);
        controller.syncAccountState(context, accountState, accountLevel);
    }
}
