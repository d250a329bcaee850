package com.velmefen.seeyou.account.safe.runnable;

import com.velmefen.seeyou.account.util_seeyou.AccountHelper;

/**
 * 手机号登录成功
 */
public class PhoneDnaLoginSuccessTask extends DnaLoginSuccessTask {

    public PhoneDnaLoginSuccessTask(boolean hasLogin, int accountState, int accountLevel) {
        super(hasLogin, accountState, accountLevel);
    }

    @Override
    public void onLoginSuccess(String result) {
        AccountHelper.getInstance(getContext()).setLoginType("phone");
        super.onLoginSuccess(result);
    }
}
