package com.velmefen.seeyou.account.protocol;

import android.content.Context;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * 登录成功后交给应用处理（更新帐号、资料、首页等）
 */
@ProtocolShadow("AccountLoginStub")
public interface ILoginCallback {
    void onLoginSuccess(Context context, int oldUserId, int newUserId);
}
