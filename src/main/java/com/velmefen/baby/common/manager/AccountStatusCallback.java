/*
 * Callback contract notified when an account's status changes and when an account logs in or out.
 */
package com.velmefen.baby.common.manager;

import com.velmefen.baby.common.data.AccountDO;

/**
 * 账号状态变化监听者
 */
public interface AccountStatusCallback {

	void onStatusChanged(int status);

	void onLogin(AccountDO accountDO);

	void onLogout(AccountDO accountDO);
}
