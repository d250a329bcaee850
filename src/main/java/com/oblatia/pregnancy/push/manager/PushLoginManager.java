/*
 * Ties push messaging to the login state: as an AccountStatusCallback it binds the account to push
 * after login and drops the socket connection on logout. Being a singleton, one instance holds the
 * injected accountManager for every callback.
 */
package com.oblatia.pregnancy.push.manager;

import com.oblatia.framework.biz.push.PushBizManager;
import com.oblatia.framework.biz.push.socket.SocketClientManager;
import com.oblatia.pregnancy.data.AccountDO;
import com.oblatia.pregnancy.manager.AccountManager;
import com.oblatia.pregnancy.manager.AccountStatusCallback;
import com.oblatia.pregnancy.manager.PregnancyManager;
import com.oblatia.sdk.common.task.TaskManager;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PushLoginManager extends PregnancyManager implements AccountStatusCallback {

	@Inject
	AccountManager accountManager;

	@Inject
	public PushLoginManager() {

	}

	public void bindAccountToPush() {
		// The alias is the user id read from accountManager at the moment this runs, not taken
		// from the AccountDO passed to onLogin.
		PushBizManager.getInstance().setAlias(accountManager.getUserId());
	}

	@Override
	public void onLogin(AccountDO accountDO) {
		// 在后台任务中把账号绑定到推送
		TaskManager.getInstance().submit("login-tcp", new Runnable() {

			@Override
			public void run() {
				bindAccountToPush();
			}
		});
	}

	@Override
	public void onLogout(AccountDO accountDO) {
		SocketClientManager.getInstance().disconnect();
	}

    @Override
    public void onError(int errorCode) {

    }
}
