/*
 * Base for the login-style tasks. The constructor reads the user's login state, account state and
 * level from UserController. doInBackground forwards the execute strings to doRequest, and
 * onPostExecute passes the HttpResult to handleResult. Subclasses override doRequest and
 * handleResult and call the base handleResult first, so the progress dialog is dismissed before
 * their own handling.
 */
package com.velmefen.seeyou.ui.activity.user.task;

import android.app.Activity;
import android.content.Context;

import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.oblatia.sdk.common.http.HttpResult;

/**
 * @描述: 登录通用任务
 * @brief 通过setListener(TaskListener listener)方法可以获取登录是否成功，
 * 当登录成功走onSuccess(), 否则走onError()
 */
public class LoginTaskBase extends AsyncTaskParallel {

	/**
	 * 是否静默登录
	 */
	protected boolean silent;

	/**
	 * app上下文
	 */
	Context appContext;

	/**
	 * 是否已经登录
	 */
	protected boolean hasLogin;

	/**
	 * 账号状态
	 */
	protected int accountState;

	/**
	 * 账号等级
	 */
	protected int accountLevel;
	Activity activity;
	protected TaskListener listener = new TaskListener();

	public LoginTaskBase(Activity activity) {
		this.activity = activity;
		this.appContext = activity.getApplicationContext();
		// The state is read once here, before any request, so subclasses see the values as they
		// were before this login.
		loadUserState();
	}

	/**
	 * 加载用户基础信息
	 */
	private void loadUserState() {
		this.accountState = UserController.getInstance().getAccountState(appContext);
		this.accountLevel = UserController.getInstance().getAccountLevel(appContext);
		this.hasLogin = UserController.getInstance().isLogin(appContext);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return doRequest((String[]) params);
	}

	@Override
	protected void onPostExecute(Object o) {
		// 处理结果
		handleResult((HttpResult) o);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public void setListener(TaskListener listener) {
		// A null listener is ignored, so listener is never null and the default TaskListener
		// receives callbacks when none is set.
		if (listener != null) {
			this.listener = listener;
		}
	}

	protected HttpResult doRequest(String... params) {
		return null;
	}

	protected void handleResult(HttpResult result) {
		super.onPostExecute(result);
		PhoneProgressDialog.dismissDialog(activity);
	}

}
