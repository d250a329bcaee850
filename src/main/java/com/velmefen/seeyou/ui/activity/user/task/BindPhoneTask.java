/*
 * Binds a phone number to the account in the background. It picks one of two AccountManager
 * requests by useToken, and on success it stores the binding and posts events. Callers set the
 * public fields before starting the task, because doRequest reads them on the worker thread.
 * onPostExecute hands the HttpResult to handleResult on the UI thread. There the inherited
 * handleResult closes the progress dialog from onPreExecute before any success handling.
 */
package com.velmefen.seeyou.ui.activity.user.task;

import android.app.Activity;
import android.content.Context;

import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.velmefen.seeyou.account.http.manager.AccountManager;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.account.util_seeyou.UserDao;
import com.velmefen.seeyou.ui.activity.user.controller.RefreshTokenController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.login.controller.OnCancelDummy;
import com.velmefen.seeyou.ui.event.AccountEvent;
import com.velmefen.seeyou.ui.event.PhoneBindEvent;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机任务
 */
public class BindPhoneTask extends LoginTaskBase {
    public String phone;
    public String password;
    public String verifyCode;
    public String  extra;
    public  boolean useToken;
    public int bindCode;
    public int areaCode;
    public boolean bindFlag;

    AccountHelper accountHelper;
    private UserDao userDao;
    public BindPhoneTask(Activity activity) {
        super(activity);
        accountHelper = AccountHelper.getInstance(activity);
        userDao = UserDao.getInstance(activity);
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
        PhoneProgressDialog.showDialog(activity,"正在绑定手机~",new OnCancelDummy());
    }

    @Override
    protected HttpResult doRequest(String... params) {

        AccountManager accountManager = AccountManager.getInstance();
        HttpResult httpResult = null;
        if (useToken){
            // With useToken the bind goes through submitPhoneRegister, which gets an empty string
            // as its fourth argument and does not use areaCode or bindFlag.
            httpResult  = accountManager.submitPhoneRegister(activity,phone, bindCode, "", verifyCode, extra, password);
        }else{
            // bindFlag becomes the isExist argument: true sends 1 and false sends -1.
            int isExist = bindFlag?1:-1;
            httpResult = accountManager.bindPhoneWithPassword(activity, phone, verifyCode, password, areaCode, bindCode, isExist);
        }
        return httpResult;
    }

    @Override
    protected void handleResult(HttpResult result) {
        //处理绑定手机结果
        super.handleResult(result);
        if (AccountHttpManager.isRequestSuccess(result)){
            userDao.setPhoneBinding(phone);
            // bindCode is stored as its decimal text, so 86 becomes "86".
            userDao.setPhoneBindingNationCode(bindCode+"");
            //绑定成功
            PhoneBindEvent event = new PhoneBindEvent();
            EventBus.getDefault().post(event);
            // Only the token path reads the response body. It saves the returned
            // authentication_token, hands the whole JSON object to RefreshTokenController, and
            // then posts AccountEvent 11. An empty data string skips all three steps. A JSON parse
            // error is only printed. In both cases nothing follows the PhoneBindEvent.
            if (useToken){
                try {
                    Context applicationContext = appContext.getApplicationContext();
                    String data = AccountHttpManager.getResultData(result);
                    if (!StringUtils.isEmpty(data)){
                        JSONObject jsonObject = new JSONObject(data);
                        // 保存用户的授权码
                        String token = jsonObject.optString("authentication_token");
                        UserController.getInstance();
                        UserDao.getInstance(applicationContext).setAuthToken(token);
                        RefreshTokenController.getInstance().onTokenRefreshed(jsonObject, applicationContext);
                        EventBus.getDefault().post(new AccountEvent(11));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                // Without the token, success shows a toast and posts AccountEvent 10 instead.
                ToastUtils.showToast(appContext,"绑定成功!");
                EventBus.getDefault().post(new AccountEvent(10));
            }
        }
    }
}
