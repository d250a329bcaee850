package com.velmefen.seeyou.account.safe.runnable;

import com.velmefen.seeyou.ui.activity.user.login.model.Token;
import com.oblatia.sdk.core.ToastUtils;

/**
 * 绑定第三方帐号成功：保存授权，帐号本身不变
 */
public class BindThirdDnaLoginSuccessTask extends DnaLoginSuccessTask {

    private final Token token;

    public BindThirdDnaLoginSuccessTask(Token token) {
        super(true, 0, 0);
        this.token = token;
    }

    @Override
    public void onLoginSuccess(String result) {
        if (token != null) {
            token.save(getContext());
        }
        ToastUtils.showToast(getContext(), "绑定成功");
    }

}
