package com.oblatia.pregnancy.manager.my;

import com.oblatia.pregnancy.app.API;
import com.oblatia.pregnancy.manager.PregnancyManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.core.LogUtils;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * 本机登录过的账号
 */
@Singleton
public class LocalAccountManager extends PregnancyManager {

    @Inject
    public LocalAccountManager() {
    }

    /**
     * 按设备地址取本机登录过的账号，结果为账号列表的json；请求失败时为null
     */
    public HttpResult fetchLocalAccounts(HttpHelper httpHelper, String macAddress) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mac_address", macAddress);
        try {
            return requestWithoutParse(httpHelper, API.GET_LOCAL_ACCOUNTS.getUrl(), API.GET_LOCAL_ACCOUNTS.getMethod(), new RequestParams(params));
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
            return null;
        }
    }
}
