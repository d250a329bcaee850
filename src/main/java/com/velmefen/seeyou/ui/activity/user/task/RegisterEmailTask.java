/*
 * Registers an account by email and password and, on success, logs the user in through
 * LoginController. doRequest reads the email and password from its arguments and sends them to
 * AccountManager.loginWithSignedAccount, together with whether a user is already logged in.
 * handleResult ignores a null result. On success it records the login type, passes the response
 * data to LoginController and calls the listener's onSuccess. On failure it shows the server's
 * error message and calls onError.
 */
package com.velmefen.seeyou.ui.activity.user.task;

import android.app.Activity;

import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.account.util_seeyou.UserDao;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.activity.user.login.controller.LoginController;
import com.velmefen.seeyou.ui.activity.user.login.controller.OnCancelDummy;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.oblatia.sdk.common.http.HttpResult;

public class RegisterEmailTask extends LoginTaskBase {

	/**
	 * Filled from the task's arguments inside doRequest, so they are unset until the task runs.
	 */
	String email;
	String password;
 
	public RegisterEmailTask(Activity activity) {
		super(activity);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		PhoneProgressDialog.show(activity, "正在注册", new OnCancelDummy());
	}

	@Override
	protected HttpResult doRequest(final String... args) {
		// Callers must pass at least two arguments, email first and password second; fewer throws
		// ArrayIndexOutOfBoundsException.
		email = args[0];
		password = args[1];

		boolean hasLogin = UserController.getInstance().isLogin(appContext);

		return AccountManager.getInstance().loginWithSignedAccount(appContext, email, hasLogin, password);
	}

	@Override
	protected void handleResult(HttpResult httpResult) {
		super.handleResult(httpResult);
		if (httpResult != null) {
			if (httpResult.isSuccess()) {
				ToastUtils.show(appContext, "注册成功");
				String verifyInfo = AccountHttpManager.getData(httpResult);

				AccountHelper accountHelper = AccountHelper.getInstance(appContext);
				// Set before LoginController is called, so the shared login config already reads
				// as registered when onLoginSuccess runs.
				LoginActivity.loginConfig.isRegistered=true;
				UserDao.getInstance(appContext);
				accountHelper.setLoginType("email");
				LoginController ctl = LoginController.getInstance();
				ctl.onLoginSuccess(hasLogin, true, appContext, verifyInfo);
				ctl.syncAccountState(appContext, accountState, accountLevel);
				
				// The listener receives null on both the success and the error path, so it cannot
				// tell the two apart by its argument.
				listener.onSuccess(null);
			} else {
				String err = AccountHttpManager.getErrorMessage(httpResult);
				ToastUtils.show(appContext, err);
				listener.onError(null);
			}
		}
	}
}
