/*
 * Runs as an HTTP task that fetches a QQ profile with the captured app id, access token and open
 * id, then parses the JSON reply. When "ret" is 0, it stores the nickname and avatar, performs the
 * app's third-party login, and posts a LoginEvent whose success depends on the login result. A
 * nonzero "ret" shows a toast with the reply's message and posts a failed event, and a JSON parse
 * error also posts a failed event. The progress dialog is dismissed after any of these outcomes.
 */
package com.oblatia.pregnancy.controller.login;

import android.os.Bundle;

import com.velmefen.yunqi.R;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.framework.biz.common.BizResult;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.data.AccountOrigDTO;
import com.oblatia.pregnancy.data.ThirdplatformToken;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.task.HttpRunnable;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.ToastUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

class LoginControllerClosure7 extends HttpRunnable {

    final String appId;

    final String accessToken;

    final String openId;

    final LoginController controller;

    LoginControllerClosure7(LoginController loginController, String str, String str2, String str3) {
        this.controller = loginController;
        this.appId = str;
        this.accessToken = str2;
        this.openId = str3;
    }

    @Override
    public void run() {
        HttpResult userInfo = this.controller.mLoginManager.getQQUserInfo(getHttpHelper(), this.appId, this.accessToken, this.openId);
        try {
            JSONObject jSONObject = new JSONObject(userInfo.getResult().toString());
            // optInt returns 0 when "ret" is missing, so a reply without that key takes the
            // success branch.
            int optInt = jSONObject.optInt("ret");
            // The message is only used by the failure toast. On success, the same variable is
            // reused to hold the gender.
            String optString = jSONObject.optString("msg");
            if (optInt == 0) {
                String optString2 = jSONObject.optString("nickname");
                optString = jSONObject.optString("gender");
                // QQ reports gender as text: "\u7537" maps to "1", "\u5973" to "0"
                if (optString.equals("\u7537")) {
                    optString = "1";
                } else if (optString.equals("\u5973")) {
                    optString = "0";
                }
                // The token is built with the QQ_ZONE share type and the already-mapped gender, so
                // any gender text other than the two listed values passes through unchanged.
                ThirdplatformToken token = this.controller.buildThirdPartyToken(ShareType.QQ_ZONE, this.openId, this.accessToken, optString2, optString);
                this.controller.appConfigurationManager.setUserNickname(optString2);
                this.controller.appConfigurationManager.setUserAvatarUrl(jSONObject.optString("figureurl_qq_2"));
                // The login call is labelled "QQ" and sends the device id, open id, token,
                // nickname and gender, with empty strings in the remaining text slots.
                BizResult loginResult = this.controller.mLoginManager.thirdPartyLogin(getHttpHelper(), "QQ", DeviceUtils.getDeviceId(PregnancyApp.getContext()), this.openId, this.accessToken, "", this.controller.getLoginExtraParam(), optString2, "", "", optString, token, "");
                Bundle bundle = new Bundle();
                LoginEvent loginEvent;
                // A null result yields a failed event with an empty message rather than an error
                // string.
                if (loginResult == null || !loginResult.isSuccess()) {
                    loginEvent = new LoginEvent(false, loginResult == null ? "" : loginResult.getErrorMessage());
                } else {
                    // The login type is recorded only after a successful login.
                    this.controller.appConfigurationManager.setLoginType("qq");
                    loginEvent = new LoginEvent(true, ((AccountOrigDTO) loginResult.getData()).accountDO);
                    // The logged-in user's id is carried in the event extras under
                    // "last_userid_for_behavior" for subscribers.
                    bundle.putLong("last_userid_for_behavior", ((AccountOrigDTO) loginResult.getData()).accountDO.getUserId());
                    loginEvent.setExtras(bundle);
                }
                EventBus.getDefault().post(loginEvent);
            } else {
                ToastUtils.showText(PregnancyApp.getContext(), PregnancyApp.getContext().getResources().getString(R.string.get_auth_info_fail) + optString);
                // The fixed "login-failed" text lets subscribers tell this failure apart from
                // errors returned by the server.
                EventBus.getDefault().post(new LoginEvent(false, "login-failed"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            EventBus.getDefault().post(new LoginEvent(false, "login-failed"));
        }
        PhoneProgressDialog.dismissProgress();
    }
}
