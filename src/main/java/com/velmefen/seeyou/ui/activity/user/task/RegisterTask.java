/*
 * Registers an account by phone number using values stored through setRegisterInfo; doRequest
 * ignores its own arguments and calls AccountManager.registerByPhone. On success handleResult sets
 * the login type to "phone", passes the response data to LoginController and finishes the
 * activity. If a first attempt fails with error code 11001105, it reads a "time" value from the
 * error's message parameter, builds new parameters with UserController.buildAuthParams and starts
 * a second RegisterTask marked isRetry. The listener is never called on any path.
 */
package com.velmefen.seeyou.ui.activity.user.task;

import android.app.Activity;

import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.account.util_seeyou.UserDao;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.controller.LoginController;
import com.velmefen.seeyou.ui.activity.user.login.controller.OnCancelDummy;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;

import org.json.JSONObject;

public class RegisterTask extends LoginTaskBase {

	/**
	 * Starts as an empty string rather than null, so a task run without setRegisterInfo still
	 * passes a non-null phone.
	 */
	private String phone = "";
	private String password;
	private String verifyCode;
	private String countryCode;
	private int registerType;
	/** 是否为使用服务端时间的重试*/
	private boolean isRetry;

	public RegisterTask(Activity activity) {
		super(activity);
	}

	// 设置注册信息
	public void setRegisterInfo(String phone, String password, String verifyCode, String countryCode,int registerType) {
		this.phone = phone;
		this.password = password;
		this.verifyCode = verifyCode;
		this.countryCode = countryCode;
		this.registerType = registerType;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		PhoneProgressDialog.show(activity, "正在注册", new OnCancelDummy());
	}

	@Override
	protected HttpResult doRequest(String... params) {
		return AccountManager.getInstance().registerByPhone(appContext, phone, password, verifyCode, countryCode,registerType);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void handleResult(HttpResult httpResult) {
		super.handleResult(httpResult);
		try {
			if (AccountHttpManager.isSuccess(httpResult)) {
				ToastUtils.show(appContext, "注册成功");
				String verifyInfo = AccountHttpManager.getData(httpResult);

				UserDao.getInstance(appContext);
	
				AccountHelper.getInstance(appContext).setLoginType("phone");
				LoginController ctl = LoginController.getInstance();
				ctl.onLoginSuccess(hasLogin, true, appContext, verifyInfo);
				ctl.syncAccountState(appContext, accountState, accountLevel);
				activity.finish();
			}  else if (!isRetry && AccountManager.hasErrorCode(httpResult, 11001105)) {// 用服务端返回的时间重新生成参数并再次注册

				String messageParam = AccountManager.getMessageParam(httpResult);
				if(!StringUtils.isEmpty(messageParam)){
					
					JSONObject obj = new JSONObject(messageParam);
					String data = obj.optString("time");
					// The "time" field is read as a string and parsed, and optString yields an
					// empty string when the field is absent.
					long time = StringUtils.parseLong(data);
					UserController ctl = UserController.getInstance();
					String phoneEntry = ctl.buildAuthParams(appContext,time);
					
					RegisterTask registerTask = new RegisterTask(activity);
					// The string from buildAuthParams goes into the phone slot, so the retry sends
					// that value in place of the original phone. The password, code, country code
					// and type are copied unchanged.
					registerTask.setRegisterInfo(
							phoneEntry, 
							password, 
							verifyCode, 
							countryCode,
							this.registerType);
					// The retry runs as its own task, so it goes through onPreExecute and
					// handleResult like the first request.
					registerTask.isRetry = true;
					registerTask.executeParallel(new String[0]);
				}else {
					// If the error carries no message parameter, no retry is made and only the
					// error text is shown.
					ToastUtils.show(appContext, AccountHttpManager.getErrorMessage(httpResult));
				}

			}else {
				String err = AccountHttpManager.getErrorMessage(httpResult);
				ToastUtils.show(appContext, err);
			}
		} catch (Exception e) {
			// A malformed message parameter throws JSONException inside the retry branch and ends
			// up here, so the user sees no message for it.
			e.printStackTrace();
		}
	}

}
