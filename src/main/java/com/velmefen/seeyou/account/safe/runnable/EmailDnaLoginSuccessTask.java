package com.velmefen.seeyou.account.safe.runnable;

import com.velmefen.seeyou.account.util_seeyou.AccountHelper;

/**
 * 邮箱帐号登录成功
 */
public class EmailDnaLoginSuccessTask extends DnaLoginSuccessTask {

    public EmailDnaLoginSuccessTask(boolean hasLogin, int accountState, int accountLevel) {
        super(hasLogin, accountState, accountLevel);
    }

    @Override
    public void onLoginSuccess(String result) {
        AccountHelper.getInstance(getContext()).setLoginType("email");
        super.onLoginSuccess(result);
    }
}
