package com.oblatia.pregnancy.app;

import android.content.Context;

import com.oblatia.framework.http.VelmefenProtocol;
import com.oblatia.pregnancy.data.AccountDO;
import com.oblatia.pregnancy.middleware.base.PregnancyBaseHttpProtocol;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * 孕期主模块的http请求头。setAccountHeader(true, account)后，请求头的token、类型与身份取自该账号
 * （如数据恢复时账号还未生效），setAccountHeader(false, ...)后恢复取当前用户。
 */
@Singleton
public class HttpProtocolHelper extends PregnancyBaseHttpProtocol {

    private AccountDO headerAccount;

    @Inject
    public HttpProtocolHelper() {
    }

    public synchronized void setAccountHeader(boolean useAccount, AccountDO account) {
        headerAccount = useAccount ? account : null;
    }

    @Override
    protected synchronized void fillAccount(Context context, VelmefenProtocol protocol) {
        if (headerAccount == null) {
            super.fillAccount(context, protocol);
            return;
        }
        protocol.setAuthToken(headerAccount.getAuthToken());
        protocol.setType(headerAccount.getType());
        protocol.setMode(String.valueOf(headerAccount.getRoleMode()));
    }
}
