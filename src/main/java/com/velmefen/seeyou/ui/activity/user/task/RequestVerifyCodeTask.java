/*
 * Requests a verification code for a phone number and area code that setRequestParams stores
 * before the task runs. The first argument is the "md" value. A requestType of 2 calls
 * requestSmsCode, and any other value calls queryAccountDetail. On success, handleResult passes
 * the integer "time" from the response data to the listener. Error code 11000110 shows the
 * image-verify prompt and starts a new task with its own listener, which opens
 * RegisterPhoneCodeActivity. Other errors and exceptions reach listener.onError.
 */
package com.velmefen.seeyou.ui.activity.user.task;

import android.app.Activity;

import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.ui.activity.user.controller.ImageVerifyController;
import com.velmefen.seeyou.ui.activity.user.login.controller.OnCancelDummy;
import com.velmefen.seeyou.ui.activity.user.register.RegisterPhoneCodeActivity;
import com.oblatia.framework.ui.listener.OnCallBackListener;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import org.json.JSONObject;

public class RequestVerifyCodeTask extends LoginTaskBase {
    private int areaCode;
    private String phone;
    /**
     * Only the value 2 is singled out in doRequest; every other value takes the queryAccountDetail
     * path.
     */
    private int requestType;        // 请求验证码类型

    public RequestVerifyCodeTask(Activity context) {
        super(context);
    }

    // 设置请求时参数
    public void setRequestParams(int type, String phone, int areaCode) {
        this.requestType = type;
        this.phone = phone;
        this.areaCode = areaCode;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        PhoneProgressDialog.show(activity, "正在请求验证码", new OnCancelDummy());
    }

    @Override
    protected HttpResult doRequest(String... param) {
        //无网络
        if (!NetWorkStatusUtils.isNetworkAvailable(appContext)) {
            // With no network, doRequest shows the toast itself and returns null. A null
            // HttpResult makes handleResult return without calling the listener.
            ToastUtils.show(appContext, "咦？网络不见了，请检查网络连接");
            return null;
        } else {
            String md = param[0];
            AccountManager acc = AccountManager.getInstance();
            HttpResult httpResult;
            if (requestType == 2) {
                httpResult = acc.requestSmsCode(appContext, phone, areaCode, md);
            } else {
                httpResult = acc.queryAccountDetail(appContext, phone, areaCode, md);
            }
            return httpResult;
        }
    }

    @Override
    protected void handleResult(HttpResult httpResult) {
        super.handleResult(httpResult);
        if (null != httpResult) {
            try {
                if (AccountHttpManager.isSuccess(httpResult)) {
                    String msg = AccountHttpManager.getData(httpResult);
                    // A null or malformed data string throws here and is caught below, where the
                    // listener's onError is called.
                    JSONObject json = new JSONObject(msg);
                    // optInt returns 0 when "time" is missing or not numeric, so the listener can
                    // receive 0.
                    int time = json.optInt("time");
                    // The int is boxed, so listeners receive an Integer. The retry listener below
                    // relies on this when it casts.
                    listener.onSuccess(time);
                } else if (AccountHttpManager.isErrorCode(httpResult, 11000110)) {// 弹出图片校验码输入框
                	
                    // On this path this task's own listener is not called; only the rerun's
                    // listener reports the outcome.
                    ImageVerifyController.getInstance().requestImageVerify(activity, null, phone, new OnCallBackListener() {

                        @Override
                        public void onCallBack(Object result) {
                            String md = (String) result;
                            RequestVerifyCodeTask task = new RequestVerifyCodeTask(activity);
                            task.setRequestParams(requestType, phone, areaCode);
                            // The rerun gets its own listener, replacing whatever the caller set
                            // on this task. Success opens the code-entry screen, and failure shows
                            // the message.
                            task.setListener(new TaskListener() {
                                @Override
                                public void onSuccess(Object object) {
                                    int time = (Integer) object;
                                    // The screen is always opened with type 2, whatever
                                    // requestType the rerun used.
                                    RegisterPhoneCodeActivity.enterActivity(activity, phone, time, areaCode,
                                            2);
                                }

                                @Override
                                public void onError(String errMsg) {
                                    // TaskListener's onError is empty, so the super call does
                                    // nothing beyond keeping the pattern.
                                    super.onError(errMsg);
                                    ToastUtils.show(appContext, errMsg);
                                }

                            });
                            // The retry runs the task in the background, so handleResult runs and
                            // the new listener is invoked.
                            task.executeParallel(new String[]{md});
                        }

                    });
                } else {
                    String msg = AccountHttpManager.getErrorMessage(httpResult);
                    listener.onError(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception during handling, including malformed or null data and a listener
                // failure, ends in onError with a fixed message.
                listener.onError("请求验证码失败");
            }
        }

    }
}
