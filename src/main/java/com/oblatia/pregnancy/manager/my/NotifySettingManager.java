/*
 * Wraps two notification-setting HTTP calls on the inherited request helpers. One sends a single
 * switch value as form parameters, and the other fetches the settings parsed into NotifySetDO.
 * Both methods print any HTTP, parse or I/O exception and then return null, so every caller must
 * null-check the result before using it.
 */
package com.oblatia.pregnancy.manager.my;

import com.oblatia.pregnancy.app.API;
import com.oblatia.pregnancy.data.NotifySetDO;
import com.oblatia.pregnancy.manager.PregnancyManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * 通知设置
 */
public class NotifySettingManager extends PregnancyManager {

    @Inject
    public NotifySettingManager() {
        super();
    }

    /**
     * 更新通知开关
     */
    public HttpResult updateNotifySwitch(HttpHelper httpHelper, boolean isEnable) {
        HttpResult httpResult = null;
        Map<String, String> params = new HashMap();
        // The switch id is fixed at "1", so this method can only change that one switch.
        params.put("switch_id", "1");
        // The boolean goes over the wire as text, so true is sent as "1" and false as "0".
        params.put("value", isEnable ? "1" : "0");
        try {
            // The result comes back unparsed; callers read the raw HttpResult themselves.
            httpResult = this.requestWithoutParse(httpHelper, API.NOTIFY_SETTING.getUrl(), API.NOTIFY_SETTING.getMethod(), new RequestParams(params));
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e1) {
            e1.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        return httpResult;
    }

    /**
     * 获取通知设置
     */
    public HttpResult getNotifySetting( HttpHelper httpHelper) {
        HttpResult httpResult = null;
        // The map stays empty, so the request carries no parameters.
        Map<String, String> params = new HashMap();
        try {
            // Passing NotifySetDO.class asks the helper to parse the JSON body into that type.
            httpResult = this.requestWithinParseJson( httpHelper, API.NOTIFY_SETTING_GET.getUrl(), API.NOTIFY_SETTING_GET.getMethod(), new RequestParams(params), NotifySetDO.class );
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e1) {
            e1.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        return httpResult;
    }

}
