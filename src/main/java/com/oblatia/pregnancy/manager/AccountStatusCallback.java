package com.oblatia.pregnancy.manager;

import com.oblatia.pregnancy.data.AccountDO;

/**
 * 账号状态变化的监听者，由AccountManager在登录、登出、切换身份时通知。
 * 各项都有空的默认实现，监听者只实现关心的。
 */
public interface AccountStatusCallback {

    /**
     * 保存了一个登录账号（type 0）
     */
    default void onLogin(AccountDO accountDO) {
    }

    /**
     * 登录账号保存之后，在onLogin之后通知
     */
    default void onLoginSuccess(AccountDO accountDO) {
    }

    /**
     * 当前账号由登录账号换成了非登录账号，参数为原来的登录账号
     */
    default void onLogout(AccountDO accountDO) {
    }

    /**
     * 身份（roleMode）改变
     */
    default void onModeChange(int mode) {
    }

    /**
     * 账号保存失败
     */
    default void onError(int errorCode) {
    }
}
