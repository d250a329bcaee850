/*
 * Logs in with a third-party Token and can retry once with a timestamp from the server. execute
 * takes the Token and a Long timestamp. requestLogin builds the auth parameters from that
 * timestamp, fetches the third-party profile into model, and sends the login on the worker thread.
 * handleResult lets DnaCheck intercept the result. Otherwise it finishes the login directly or
 * after a phone bind, starts one retry task on error code 11001105, or shows the error and posts
 * AccountEvent 1.
 */
package com.velmefen.seeyou.ui.activity.user.task;

import android.app.Activity;
import android.content.Context;

import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.safe.bean.LoginMsg;
import com.velmefen.seeyou.account.safe.control.DnaCheck;
import com.velmefen.seeyou.account.safe.runnable.DnaLoginSuccessTask;
import com.velmefen.seeyou.account.safe.runnable.LoginThirdDnaLoginSuccessTask;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.my.controller.BindPhoneHelper;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.controller.GetUserInfoThirdHelper;
import com.velmefen.seeyou.ui.activity.user.login.model.LoginThirdModel;
import com.velmefen.seeyou.ui.activity.user.login.model.Token;
import com.velmefen.seeyou.ui.event.AccountEvent;
import com.oblatia.framework.ui.common.Callback;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class LoginThirdTask extends AsyncTaskParallel {
    LoginThirdModel model;
    AccountHelper accountHelper;
    private Activity activity;
    /** 账号状态*/
    private int accountState;
    /** 账号等级*/
    private int accountLevel;
    /** 是否已经登录*/
    private boolean isLoggedIn;
    Context appContext;
    Token token;
    /** 是否为使用服务端时间的重试*/
    private boolean isRetry;
    public LoginThirdTask(Activity activity) {
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
        UserController userController = UserController.getInstance();
        accountState = userController.getAccountState(appContext);
        accountLevel = userController.getAccountLevel(appContext);
        isLoggedIn = userController.isLogin(appContext);
        accountHelper = AccountHelper.getInstance(appContext);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected HttpResult requestLogin(Object... params) {
        token = (Token) params[0];
        // The second parameter must be a Long, because the cast unboxes it; an Integer here throws
        // ClassCastException.
        long serverTimestamp = (long) params[1];
        String auth = UserController.getInstance().buildAuthParams(appContext,serverTimestamp);
        // model and token are written here on the worker thread and read later by handleResult on
        // the UI thread, which needs both for the success task and the LoginMsg.
        model = GetUserInfoThirdHelper.fetchUserInfo(appContext, token);
        HttpResult httpResult = AccountManager.getInstance().loginThirdParty(appContext,auth, token, model.requestParams);
        return httpResult;
    }

    protected void handleResult(HttpResult result) {
        // This calls AsyncTask's own onPostExecute, not this class's override, so handleResult
        // does not call itself again.
        super.onPostExecute(result);
        try {
            // A null result skips DnaCheck entirely and is reported with a toast and AccountEvent
            // 1.
            if(result ==  null){
                ToastUtils.showToast(appContext, "登录失败：");
                AccountEvent event = new AccountEvent(1);
                EventBus.getDefault().post(event);
            }else{
                final DnaLoginSuccessTask task = new LoginThirdDnaLoginSuccessTask(isLoggedIn, accountState, accountLevel, model.userInfo, token.type);
                LoginMsg msg = new LoginMsg(token.uid, Token.getPlatform(token.type), task);
                msg.setCredential(token.token);
                msg.setActionType(String.valueOf(1));
                if (token.type == 2) {
                    msg.setUnionId(token.unionid);
                }
                // When DnaCheck returns true, no event is posted and the login is left to
                // DnaCheck.
                if (DnaCheck.getInstance().check(activity.getApplicationContext(), msg, result)) {
                    return;
                }
                if (AccountHttpManager.isRequestSuccess(result)) {
                    final String authToken = AccountHttpManager.getResultData(result);
                    // When a phone bind is required, finishLogin waits for the bind flow's
                    // callback.
                    if (BindPhoneHelper.needBindPhone(appContext, authToken)) {
                        BindPhoneHelper.startBindPhone(appContext, accountHelper, authToken, 1, new Callback() {
                            @Override
                            public void call() {
                                // 绑定手机的回调
                                finishLogin(authToken, task);
                            }
                        });
                    } else {
                        finishLogin(authToken, task);
                    }

                } else if (!isRetry && AccountManager.isErrorCode(result, 11001105)) {// 使用服务端返回的时间重新登录
                    String dataString = AccountManager.getResultData(result);
                    if (!StringUtils.isEmpty(dataString)) {
                        JSONObject jsonObject = new JSONObject(dataString);
                        String time = jsonObject.optString("time");
                        // The "time" field is converted with StringUtils.toLong. It is passed
                        // boxed as the retry's second parameter, which matches the cast in
                        // requestLogin.
                        long serverTimeStamp = StringUtils.toLong(time);
                        // 当前任务仍在执行，不能再次执行，需新建任务
                        LoginThirdTask retryTask = new LoginThirdTask(activity);
                        retryTask.isRetry = true;
                        // The retry reuses this task's token, and no toast or event is posted for
                        // the first failure.
                        retryTask.executeParallel(token, Long.valueOf(serverTimeStamp));
                    } else {
                        ToastUtils.showToast(appContext, AccountHttpManager.getErrorMessage(result));
                        EventBus.getDefault().post(new AccountEvent(1));
                    }
                }else { //登录失败
                    String errorMsg = AccountHttpManager.getErrorMessage(result);
                    ToastUtils.showToast(appContext, errorMsg);
                    AccountEvent event = new AccountEvent(1);
                    EventBus.getDefault().post(event);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void finishLogin(String uid, DnaLoginSuccessTask task) {
        task.onLoginSuccess(uid);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return requestLogin(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((HttpResult) result);
    }
}
