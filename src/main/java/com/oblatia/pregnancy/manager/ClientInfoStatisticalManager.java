/*
 * Builds a JSON report of the device's push registration and notification settings and posts it to
 * the client-info endpoint through requestWithoutParse. The registration id is read from clientID:
 * it is parsed as JSON when possible and otherwise recovered by stripping characters. The id is
 * then sent both as a nested object and as a plain string.
 */
package com.oblatia.pregnancy.manager;

import android.content.Context;
import android.os.Build;

import com.oblatia.notifications_permission.NotificationsUtil;
import com.oblatia.pregnancy.app.API;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 记录手机客户端信息配置
 */
@Singleton
public class ClientInfoStatisticalManager extends PregnancyManager {

    @Inject
    public ClientInfoStatisticalManager() {

    }

    public void reportClientInfo(final Context mContext, HttpHelper mHttpHelper, long nAccountID, String devicetoken,
                                 boolean isPush, boolean notDisturb, boolean isOnline, boolean is_tcp_type, boolean isKinsfolk, String clientID) {
        try {

            LogUtils.e("push", "======= json = " + clientID);
            String reg_id = "";
            JSONObject json = new JSONObject();
            String userID = String.valueOf(nAccountID);
            JSONObject obj_reg_id;
            JSONObject reJson = null;
            try {
                // A well-formed clientID supplies the nested object, sent as it is, and the id
                // string read with optString, which gives "" when the key is absent.
                reJson = new JSONObject(clientID);
                reg_id = reJson.optString("xiaomi_reg_id");
                obj_reg_id = reJson;
            } catch (JSONException e) {
                try {
                    // When clientID is not valid JSON, the key prefix, braces and quotes are
                    // removed, and whatever text remains is used as the id.
                    reg_id = clientID.replace("\"xiaomi_reg_id\":\"", "");
                    reg_id = reg_id.replace("{", "");
                    reg_id = reg_id.replace("}", "");
                    reg_id = reg_id.replace("\"", "");
                    LogUtils.e("push", "========= replace clientID = " + reg_id);
                    obj_reg_id = new JSONObject();
                    obj_reg_id.put("xiaomi_reg_id", reg_id);
                    LogUtils.e("push", "========= replace reg_id = " + obj_reg_id.toString());
                } catch (Exception e1) {
                    // If this fallback fails too, an empty object is sent, and the message logged
                    // is the first parse error.
                    obj_reg_id = new JSONObject();
                    LogUtils.e("push", "======= json xiaomi_reg_id解析报错 = " + e.toString());
                }
            }

            json.put("reg_id", obj_reg_id);
            json.put("userID", userID);
            json.put("clientID", reg_id);
            json.put("devicetoken", devicetoken);
            // Flags go out as "1" or "0" strings, except is_online, which is sent as "true" or
            // "false", and notifycation_enable, which is put as a boolean.
            json.put("isPush", String.valueOf(isPush ? 1 : 0));
            json.put("notDisturb", String.valueOf(notDisturb ? 1 : 0));
            json.put("timeZone", DeviceUtils.getTimeZone());
            json.put("is_online", String.valueOf(isOnline));
            json.put("mac", DeviceUtils.getMacAddress(PregnancyToolApp.getContext()));
            // tcp_type is included only when the flag is set; otherwise the key is absent.
            if (is_tcp_type) json.put("tcp_type", String.valueOf(1));
            json.put("manufacturer", Build.MANUFACTURER);
            // 通知栏是否开启
            json.put("notifycation_enable", NotificationsUtil.isNotificationEnabled(mContext));
            json.put("is_kinsfolk", String.valueOf(isKinsfolk ? 1 : 0));
            HttpResult result = requestWithoutParse(mHttpHelper, API.POST_CLIENT_INFO_TO_SERVER.getUrl(), API.POST_CLIENT_INFO_TO_SERVER.getMethod(), new JsonRequestParams(json.toString(), null));
            LogUtils.e("push", "========= params.toString() = " + json.toString());
            LogUtils.e("push", "====== result = " + result.getResult().toString());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("push", "======= json Exception = " + e.toString());
        }
    }

}
