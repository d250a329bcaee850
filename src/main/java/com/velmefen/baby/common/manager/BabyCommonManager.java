/*
 * Performs two remote fetches. Each builds a parameter map, sends it through request helpers
 * inherited from its BabyManager parent, using the URL and method of an API entry, and returns the
 * HttpResult. Any HttpException, ParseException or IOException is printed and swallowed, so
 * callers receive null instead of an exception and must null-check the result.
 */
package com.velmefen.baby.common.manager;

import com.velmefen.baby.app.API;
import com.velmefen.baby.common.data.EncryptDO;
import com.velmefen.baby.manager.BabyManager;
import com.oblatia.framework.biz.util.StringToolUtils;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class BabyCommonManager extends BabyManager {

    @Inject
    public BabyCommonManager() {
    }

    /**
     * 获取用户信息
     */
    public HttpResult fetchProfile(HttpHelper httpHelper) {
        // The profile request sends an empty parameter map and asks for the raw response, without
        // parsing.
        Map<String, String> map = new HashMap<>();
        HttpResult<String> result = null;
        try {
            result = requestWithoutParse(httpHelper, API.GET_PROFILE.getUrl(), API.GET_PROFILE.getMethod(), new RequestParams(map));
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 获取用户孩子信息列表
     *
     * @param babyId 孩子id
     */
    public HttpResult fetchBabyData(HttpHelper httpHelper, String babyId) {
        Map<String, String> map = new HashMap<>();
        // An id that StringToolUtils.isNull flags is left out, and the request is then sent with
        // no parameters.
        if (!StringToolUtils.isNull(babyId)) {
            map.put("baby_sn", babyId);
        }

        HttpResult<EncryptDO> httpResult = null;
        try {
            // The body is parsed into EncryptDO but returned undecoded, unlike requestData in this
            // package's BabyManager, so error_code and mode are left for the caller to handle.
            httpResult = requestWithinParseJson(httpHelper, API.GET_BABY_DATA.getUrl(), API.GET_BABY_DATA.getMethod(), new RequestParams(map), EncryptDO.class);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return httpResult;
    }
}
