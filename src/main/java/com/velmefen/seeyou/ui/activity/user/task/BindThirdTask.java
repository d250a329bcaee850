/*
 * Binds a third-party account, given as the Token passed at construction, to the current user.
 * doInBackground fetches the third-party profile and sends the bind request off the UI thread.
 * handleResult then closes the progress dialog and lets DnaCheck intercept the result. Otherwise
 * it either runs the BindThirdDnaLoginSuccessTask or clears the token and shows the server's error
 * message.
 */
package com.velmefen.seeyou.ui.activity.user.task;

import android.app.Activity;
import android.content.Context;

import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.safe.bean.LoginMsg;
import com.velmefen.seeyou.account.safe.control.DnaCheck;
import com.velmefen.seeyou.account.safe.runnable.BindThirdDnaLoginSuccessTask;
import com.velmefen.seeyou.account.safe.runnable.DnaLoginSuccessTask;
import com.velmefen.seeyou.ui.activity.user.login.controller.GetUserInfoThirdHelper;
import com.velmefen.seeyou.ui.activity.user.login.controller.OnCancelDummy;
import com.velmefen.seeyou.ui.activity.user.login.model.LoginThirdModel;
import com.velmefen.seeyou.ui.activity.user.login.model.Token;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.oblatia.sdk.common.http.HttpResult;

public class BindThirdTask extends AsyncTaskParallel {
	private Activity activity;
	private final Context appContext;

	private Token token;

	public BindThirdTask(Activity activity, Token token) {
		this.activity = activity;
		this.appContext = activity.getApplicationContext();
		this.token = token;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		PhoneProgressDialog.showDialog(activity,"绑定账号中", new OnCancelDummy());
	}

	protected HttpResult requestBind(String[] params) {
		LoginThirdModel model = GetUserInfoThirdHelper.fetchUserInfo(appContext, token);
		HttpResult httpResult = AccountManager.getInstance().bindThirdPartyAccount(appContext, token, model.requestParams);
		return httpResult;
	}

	protected void handleResult(HttpResult httpResult) {
		PhoneProgressDialog.dismissDialog(activity);
		BindThirdDnaLoginSuccessTask task = new BindThirdDnaLoginSuccessTask(token);
		LoginMsg msg = new LoginMsg(token.uid, Token.getPlatform(token.type), task);
		msg.setCredential(token.token);
		// The action type is sent as the text "11". Only tokens of type 2 also carry a union id.
		msg.setActionType(String.valueOf(11));
		if (token.type == 2) {
			msg.setUnionId(token.unionid);
		}
		// When DnaCheck returns true it has taken over the result, so neither the success task nor
		// the failure handling runs here.
		if (DnaCheck.getInstance().check(appContext.getApplicationContext(), msg, httpResult)) {
			return;
		}
		if (AccountHttpManager.isRequestSuccess(httpResult)) {
			finishLogin("", task);
		} else {
			// On failure the stored token is cleared before the error toast appears.
			token.clear(appContext);
			String errorMsg = AccountHttpManager.getErrorMessage(httpResult);
			ToastUtils.showToast(appContext, errorMsg);
		}

	}

	private void finishLogin(String userInfo, DnaLoginSuccessTask task) {
		// The success task receives the empty string passed by handleResult, not data from the
		// response.
		task.onLoginSuccess(userInfo);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return requestBind((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((HttpResult) result);
	}
}
