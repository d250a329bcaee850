package com.velmefen.seeyou.account.safe.runnable;

import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.user.login.model.Token;
import com.oblatia.sdk.core.StringUtils;

/**
 * 第三方平台登录成功：记下登录方式与平台给的用户信息
 */
public class LoginThirdDnaLoginSuccessTask extends DnaLoginSuccessTask {

    private final String userInfo;
    private final int tokenType;

    public LoginThirdDnaLoginSuccessTask(boolean hasLogin, int accountState, int accountLevel, String userInfo,
                                         int tokenType) {
        super(hasLogin, accountState, accountLevel);
        this.userInfo = userInfo;
        this.tokenType = tokenType;
    }

    @Override
    public void onLoginSuccess(String result) {
        AccountHelper helper = AccountHelper.getInstance(getContext());
        helper.setLoginType(Token.getUserType(tokenType));
        if (!StringUtils.isEmpty(userInfo)) {
            helper.putString("third_user_info_" + tokenType, userInfo);
        }
        super.onLoginSuccess(result);
    }
}
