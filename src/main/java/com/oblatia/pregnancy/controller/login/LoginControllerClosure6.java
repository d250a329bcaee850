/*
 * Handles the callback that delivers a third-party platform's user profile. On a status from 200
 * to 399 with a non-null map, it picks an access token, display name, avatar URL and gender from
 * the map and stores the name and avatar in the controller's app configuration. It then queues the
 * "up-weibo-info" network task, which receives this instance plus the token, name and gender. On
 * any other status, or if reading the map throws, it shows the auth-info failure toast instead.
 */
package com.oblatia.pregnancy.controller.login;

import com.velmefen.yunqi.R;
import com.oblatia.framework.share.GetDataListener;
import com.oblatia.framework.share.ShareType;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.sdk.core.ToastUtils;

import java.util.Map;

class LoginControllerClosure6 implements GetDataListener {

    // Used when the platform response carries no access token of its own
    final String accessToken;

    final ShareType shareType;

    final String authUid;

    final String authExpires;

    final String authExtra;

    final LoginController controller;

    /**
     * Values from the authorization step are captured here so the queued task, which is handed
     * this instance, can read them after the profile arrives.
     */
    LoginControllerClosure6(LoginController loginController, String str, ShareType shareType, String str2, String str3, String str4) {
        this.controller = loginController;
        this.accessToken = str;
        this.shareType = shareType;
        this.authUid = str2;
        this.authExpires = str3;
        this.authExtra = str4;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(int i2, Map<String, Object> map) {
        try {
            // Statuses from 200 to 399 count as success: 200 and 302 pass, while 199 and 404 show
            // the failure toast.
            if (i2 < 200 || i2 >= 400 || map == null) {
                ToastUtils.showResText(PregnancyApp.getContext(), R.string.get_auth_info_fail);
            } else {
                // A token in the response takes precedence over the one captured at construction.
                String token = map.containsKey("access_token") ? map.get("access_token").toString() : this.accessToken;
                String name = null;
                // The two key sets are checked in order, so if a map holds both screen_name and
                // nickname, the nickname and headimgurl values overwrite the ones set here.
                if (map.containsKey("screen_name")) {
                    name = map.get("screen_name").toString();
                    this.controller.appConfigurationManager.setUserAvatarUrl(map.get("profile_image_url").toString());
                }
                if (map.containsKey("nickname")) {
                    name = map.get("nickname").toString();
                    this.controller.appConfigurationManager.setUserAvatarUrl(map.get("headimgurl").toString());
                }
                // Gender stays null when the key is absent and is passed on unchanged to the task.
                String gender = map.containsKey("gender") ? map.get("gender").toString() : null;
                // If neither name key is present, name is still null and null is stored as the
                // nickname.
                this.controller.appConfigurationManager.setUserNickname(name);
                this.controller.submitNetworkTask("up-weibo-info", new LoginControllerClosure6x1(this, token, name, gender));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The exception message is appended directly to the localized failure text.
            ToastUtils.showText(PregnancyApp.getContext(), PregnancyApp.getContext().getResources().getString(R.string.get_auth_info_fail) + e.getMessage());
        }
    }
}
