/*
 * Requests a verification code for binding a phone number. Callers set the public fields before
 * running the task and pass one argument, which doRequest sends on as the "md" value. The outcome
 * is broadcast on the default EventBus rather than through the listener: event 12 carries a map
 * with "time" and "needpass" on success, and event 13 is posted on other failures. Error code
 * 11000110 opens ImageVerifyController instead. Its callback starts a fresh copy of the task with
 * the string that the callback returns.
 */
package com.velmefen.seeyou.ui.activity.user.task;

import android.app.Activity;

import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.protocol.SeeyouToAccountStub;
import com.velmefen.seeyou.ui.activity.user.controller.ImageVerifyController;
import com.velmefen.seeyou.ui.activity.user.login.controller.OnCancelDummy;
import com.velmefen.seeyou.ui.event.AccountEvent;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.listener.OnCallBackListener;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 请求验证码
 */
public class RequestBindVerifyCodeTask extends LoginTaskBase {

    /**
     * Passed to the server only when useExtendedRequest is true.
     */
    public String extraCode;

    public String phone;

    public int bindType;

    /**
     * Chooses between submitPhoneVerify and bindPhoneNumber, and also controls how "needpass" is
     * filled in on success.
     */
    public boolean useExtendedRequest;

    public RequestBindVerifyCodeTask(Activity activity) {
        super(activity);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        PhoneProgressDialog.show(activity, "正在请求验证码", new OnCancelDummy());
    }


    @Override
    protected HttpResult doRequest(String... param) {
        // The first argument is required. On the first run the caller supplies it, and on a rerun
        // it is the string returned by the image-verify callback.
        String md = param[0];
        AccountManager acc = AccountManager.getInstance();
        if (useExtendedRequest) {
            return acc.submitPhoneVerify(appContext, phone, bindType, md,
                    null, extraCode, null);
        }
        return acc.bindPhoneNumber(appContext, phone, bindType, md);
    }

    @Override
    protected void handleResult(HttpResult httpResult) {
        super.handleResult(httpResult);
        if (null != httpResult) {
            if (AccountHttpManager.isSuccess(httpResult)) {
                try {
                    ToastUtils.show(appContext, "验证码发送成功，请查收！");
                    String msg = AccountHttpManager.getData(httpResult);
                    // If the response data is empty, the success toast still appears but no event
                    // is posted.
                    if (!StringUtils.isEmpty(msg)) {
                        JSONObject obj = new JSONObject(msg);
                        int time = obj.optInt("time");
                        // With the extended request, needpass is always 1. Otherwise it comes from
                        // the response, and optInt gives 0 when the field is absent. For example,
                        // data {"time":60} from bindPhoneNumber posts time=60 and needpass=0.
                        int needpass = 1;
                        if (!useExtendedRequest) {
                            needpass = obj.optInt("needpass");
                        }
                        Map<String, Integer> timeAndNeedPass = new HashMap<>();
                        timeAndNeedPass.put("time", time);
                        timeAndNeedPass.put("needpass", needpass);
                        EventBus.getDefault().post(new AccountEvent(12, timeAndNeedPass));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (AccountHttpManager.isErrorCode(httpResult, 11000110)) {// 图形验证码
                ImageVerifyController.getInstance().requestImageVerify(activity, null, phone, new OnCallBackListener() {

					@Override
					public void onCallBack(Object result) {
						// The callback result must be a String, or this cast throws
						// ClassCastException.
						String md = (String) result;
						// All four fields are copied so the rerun targets the same phone, bind
						// type and request variant.
						RequestBindVerifyCodeTask task = new RequestBindVerifyCodeTask(activity);
						task.useExtendedRequest = useExtendedRequest;
						task.phone = phone;
						task.bindType = bindType;
						task.extraCode = extraCode;
						// The retry runs as a task of its own, so its result is handled the
						// same way.
						task.executeParallel(new String[]{md});
					}
                });

            } else {
                // Event 13 is posted for every other failure, whether or not the toast below is
                // shown.
                AccountEvent event = new AccountEvent(13);
                EventBus.getDefault().post(event);
                SeeyouToAccountStub request = ProtocolInterpreter.getDefault().create(SeeyouToAccountStub.class);
                // SeeyouToAccountStub decides from the result whether the error text should be
                // shown.
                boolean isShowToast = request.isShowToast(httpResult);
                if(isShowToast){
                    ToastUtils.show(appContext, AccountHttpManager.getErrorMessage(httpResult));
                }

            }
        }
    }
}
