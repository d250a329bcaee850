/*
 * Submits the final third-party login once platform profile data is known, reading controller,
 * platform, openId, forWhich and authCode from its parent LoginControllerClosure6. run builds a
 * ThirdplatformToken, calls loginThirdParty with the device id, and posts a LoginEvent with the
 * outcome. It then closes the progress dialog that was opened when authorization started.
 */
package com.oblatia.pregnancy.controller.login;

import android.os.Bundle;

import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.framework.biz.common.BizResult;
import com.oblatia.framework.ui.widgets.dialog.PhoneProgressDialog;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.data.AccountOrigDTO;
import com.oblatia.pregnancy.data.ThirdplatformToken;
import com.oblatia.sdk.common.task.task.HttpRunnable;
import com.oblatia.sdk.core.DeviceUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONException;

/**
 * 取得第三方平台信息后，提交第三方登录
 */
class LoginControllerClosure6x1 extends HttpRunnable {
    final LoginControllerClosure6 parent;
    final String accessToken;
    final String nickName;
    final String gender;

    LoginControllerClosure6x1(LoginControllerClosure6 parent, String accessToken, String nickName, String gender) {
        this.parent = parent;
        this.accessToken = accessToken;
        this.nickName = nickName;
        this.gender = gender;
    }

    @Override
    public void run() {
        try {
            // The openId is stored as uid in the token's JSON, alongside the nickname and gender
            // this closure carries.
            ThirdplatformToken token = parent.controller.buildThirdPartyToken(parent.platform, parent.openId,
                    accessToken, nickName, gender);
            BizResult result = parent.controller.mLoginManager.loginThirdParty(getHttpHelper(), parent.forWhich,
                    DeviceUtils.getDeviceId(PregnancyApp.getContext()), parent.openId, accessToken, "",
                    parent.controller.isAccountEnabled(), nickName, "", "", gender, token, parent.authCode);
            Bundle bundle = new Bundle();
            LoginEvent loginEvent;
            if (result != null && result.isSuccess()) {
                bundle.putLong("last_userid_for_behavior", ((AccountOrigDTO) result.getData()).accountDO.getUserId());
                loginEvent = new LoginEvent<>(true, ((AccountOrigDTO) result.getData()).accountDO);
                loginEvent.setExtras(bundle);
                // A login type is stored only for forWhich "wechat" (stored as "wechat") and
                // "SinaWeibo" (stored as "sina"); any other value leaves it unchanged.
                if (parent.forWhich.equals("wechat")) {
                    parent.controller.appConfigurationManager.setLoginType("wechat");
                } else if (parent.forWhich.equals("SinaWeibo")) {
                    parent.controller.appConfigurationManager.setLoginType("sina");
                }
                // When getIsLogin returns 0 the controller attempts a direct share, which itself
                // goes ahead only for "SinaWeibo" and only when the configuration enables it.
                if (((AccountOrigDTO) result.getData()).accountDO.getIsLogin() == 0) {
                    parent.controller.shareDirectlyForSina(parent.forWhich);
                }
            } else {
                loginEvent = new LoginEvent<>(false, result == null ? "" : result.getErrorMessage());
            }
            EventBus.getDefault().post(loginEvent);
        } catch (JSONException e) {
            e.printStackTrace();
            EventBus.getDefault().post(new LoginEvent<>(false, ""));
        }
        // The dialog is dismissed after either the normal path or the JSONException path.
        PhoneProgressDialog.dismiss();
    }
}
