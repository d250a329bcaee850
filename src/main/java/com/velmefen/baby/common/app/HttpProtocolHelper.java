/*
 * Singleton helper that inherits HTTP protocol handling and listens for account status; on login
 * it calls the inherited obtainProtocol with true and the account, while status changes and logout
 * do nothing.
 */
package com.velmefen.baby.common.app;

import com.velmefen.baby.common.data.AccountDO;
import com.velmefen.baby.common.http.BaseHttpProtocolHelper;
import com.velmefen.baby.common.manager.AccountStatusCallback;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class HttpProtocolHelper extends BaseHttpProtocolHelper implements AccountStatusCallback{

	@Inject
	public HttpProtocolHelper() {
	}

	@Override
	public void onStatusChanged(int status) {
	}

	@Override
	public void onLogin(AccountDO account) {
		obtainProtocol(true,account);
	}

	@Override
	public void onLogout(AccountDO account) {
	}

}
