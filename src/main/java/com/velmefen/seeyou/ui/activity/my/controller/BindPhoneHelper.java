/*
 * Decides whether a login response needs a phone number bound, and runs that binding step.
 * needBindPhone is true only when the bind switch reads 1 and the response's user.phone_number is
 * empty. startBindPhone writes the new login's token into UserDao, keeping the session token it
 * replaces in tempToken and under "token_temp", then opens the binding screen. The success
 * callback completes the login through callback. The error callback puts the earlier token back
 * and posts AccountEvent(1). Because binding and tempToken are static, one flow at a time owns
 * them.
 */
package com.velmefen.seeyou.ui.activity.my.controller;

import android.content.Context;

import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.account.util_seeyou.UserDao;
import com.velmefen.seeyou.ui.activity.my.binding.BindUiConfig;
import com.velmefen.seeyou.ui.activity.my.binding.BindingPhoneActivity;
import com.velmefen.seeyou.ui.activity.user.controller.RefreshTokenController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.task.TaskListener;
import com.velmefen.seeyou.ui.event.AccountEvent;
import com.oblatia.app.common.door.DoorCommonController;
import com.oblatia.framework.ui.common.Callback;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneHelper {
    /**
     * Session token that was in force before the current bind flow began. It is restored by
     * onError and by the failure path, which then empty it, while onSuccess leaves it until the
     * next startBindPhone clears it.
     */
    public static String tempToken = "";
    /**
     * Guards against starting a second bind flow. It is reset inside the activity callbacks or when
     * the login response cannot be applied, so if neither happens, later calls return at once.
     */
    private static boolean binding = false;

    /**
     * 判断消息是否需要绑定手机号
     */
    public static boolean needBindPhone(Context mContext, String response) {
        boolean isBindSwitch = DoorCommonController.getInstance().getBindPhoneSwitch(mContext) == 1;
        boolean isBind;
        String phone = getPhoneNumber(response);
        // Example: switch 1 with an empty phone gives true, and switch 0 gives false whatever the
        // phone. A response that is not JSON also counts as having no phone.
        isBind = isBindSwitch && StringUtils.isNull(phone);
        return isBind;
    }

    /**
     * 绑定手机号
     */
    public static void startBindPhone(final Context mContext, final AccountHelper accountHelper, final String response, int loginType, final Callback callback) {
        if (binding) return;
        binding = true;

        // On a parse or save failure the previous token is put back, the bind screen is not opened
        // and the login is ended as onError ends it.
        try {
            // Cleared before parsing, so if the response is not JSON the catch block sees an empty
            // value and restores no token.
            tempToken = "";
            JSONObject jsonObject = new JSONObject(response);
            // optString yields an empty string when the key is absent, and that value is still
            // written as the user token below.
            String token = jsonObject.optString("authentication_token");

            // 保存临时token
            tempToken = UserController.getInstance().getSessionToken(mContext);
            accountHelper.putString("token_temp", tempToken);
            //保存用户的userid和token
            UserDao.getInstance(mContext).setUserIdToken(token);

            RefreshTokenController.getInstance().saveTokenInfo(jsonObject, mContext);

        } catch (Exception exp) {
            exp.printStackTrace();
            if (!StringUtils.isNull(tempToken)) {
                UserDao.getInstance(mContext).setUserIdToken(tempToken);
            }
            tempToken = "";
            // 刷新数据, as onError does, so the login screen does not keep waiting
            EventBus.getDefault().post(new AccountEvent(1));
            binding = false;
            return;
        }

        // 标记过流程
        accountHelper.setWalkBindPhone(false);


        BindUiConfig bindUiConfig = new BindUiConfig();
        bindUiConfig.from = 3;
        bindUiConfig.loginType = loginType;
        BindingPhoneActivity.enterActivity(mContext, bindUiConfig, new TaskListener() {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                accountHelper.setWalkBindPhone(true);
                // Only the success path calls callback. The error path ends the login by posting
                // the refresh event instead.
                callback.call();
                binding = false;
            }

            @Override
            public void onError(String errorCode) {
                super.onError(errorCode);
                accountHelper.setWalkBindPhone(true);
                UserController.getInstance();
                //意外中止绑定手机号，恢复临时token
                UserDao.getInstance(mContext).setUserIdToken(tempToken);
                tempToken = "";
                // 刷新数据
                AccountEvent accountEvent = new AccountEvent(1);
                EventBus.getDefault().post(accountEvent);
                // Reset last, after the token is restored and the event is posted, so a new flow
                // cannot start before this one has been unwound.
                binding = false;
            }
        });
    }

    /**
     * 解析消息中的手机号
     */
    public static String getPhoneNumber(String response) {
        // Stays empty when the text is not JSON, has no "user" key, or the user has no
        // phone_number. A "user" value that is not an object makes getJSONObject throw, and that
        // also leaves it empty.
        String phone_number = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("user")) {
                JSONObject jsonObjectUser = jsonObject.getJSONObject("user");
                phone_number = jsonObjectUser.optString("phone_number");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return phone_number;
    }

}
