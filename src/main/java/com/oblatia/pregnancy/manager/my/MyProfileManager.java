package com.oblatia.pregnancy.manager.my;

import com.oblatia.pregnancy.app.API;
import com.oblatia.pregnancy.manager.PregnancyManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.LogUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * 我的资料：收货地址等
 */
@Singleton
public class MyProfileManager extends PregnancyManager {

    @Inject
    public MyProfileManager() {
    }

    /**
     * 取当前用户的收货地址，结果为未解析的json；请求失败时为null
     */
    public HttpResult requestUserAddress(HttpHelper httpHelper) {
        try {
            return requestWithoutParse(httpHelper, API.GET_USER_ADDRESS.getUrl(), API.GET_USER_ADDRESS.getMethod(), null);
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
            return null;
        }
    }

    public HttpResult fetchAddress(HttpHelper httpHelper) {
        return requestUserAddress(httpHelper);
    }

    public HttpResult getUserAddress(HttpHelper httpHelper) {
        return requestUserAddress(httpHelper);
    }
}
