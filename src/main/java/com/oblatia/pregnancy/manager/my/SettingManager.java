/*
 * Sends the user's system settings to POST_USER_SET as a single JSON body. The call is
 * fire-and-forget: the method returns nothing, drops the response and only prints JSON, parse, I/O
 * and HTTP exceptions. As a result, callers cannot tell whether the settings reached the server.
 */
package com.oblatia.pregnancy.manager.my;

import com.oblatia.pregnancy.app.API;
import com.oblatia.pregnancy.manager.PregnancyManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;

import java.io.IOException;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 用户设置请求
 * </p>
 */
public class SettingManager extends PregnancyManager {

    @Inject
    public SettingManager() {
        super();
    }

    /**
     * 系统设置
     */
    public void postUserSettings(HttpHelper httpHelper, String lock_password, boolean is_auto_backup_nonwifi, boolean is_auto_download_image_wifi, String firstday_of_week, int reminder_bell, boolean is_auto_recom, boolean open_person_recom, int is_save_person_recom_data) {
        JSONObject object;
        try {
            object = new JSONObject();
            // Most flags go in as JSON booleans, while firstday_of_week and lock_password are sent
            // as given.
            object.put("lock_password", lock_password);
            object.put("is_auto_backup_nonwifi", is_auto_backup_nonwifi);
            object.put("is_auto_download_image_wifi", is_auto_download_image_wifi);
            object.put("firstday_of_week", firstday_of_week);
            // reminder_bell is sent as a string even though it is passed in as an int.
            object.put("reminder_bell", String.valueOf(reminder_bell));
            object.put("is_auto_recom", is_auto_recom);
            object.put("open_person_recom", open_person_recom);
            // For example, 1 sends true, 0 or 2 send false, and -1 leaves the key out of the body
            // entirely.
            if (is_save_person_recom_data >= 0) {// <0说明未设置
                object.put("is_save_person_recom_data", is_save_person_recom_data == 1);// 以布尔型回传开关状态
            }
            JsonRequestParams param = new JsonRequestParams(object.toString(), null);
            // The HttpResult is discarded, so a rejected request looks the same as an accepted
            // one.
            requestWithoutParse(httpHelper, API.POST_USER_SET.getUrl(), API.POST_USER_SET.getMethod(), param);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (HttpException e2) {
            e2.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
