/*
 * Requests a share address for a given key through the inherited `requestWithinParseJson`. It
 * sends the fixed `type` value together with the caller's key and parses the response as
 * `UserPregantDayDO`. Exceptions are printed and the method returns null.
 */
package com.oblatia.pregnancy.manager.my;

import com.oblatia.pregnancy.app.API;
import com.oblatia.pregnancy.data.UserPregantDayDO;
import com.oblatia.pregnancy.manager.PregnancyManager;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * 模块数据管理
 *
 *
 */
public class ModeManager extends PregnancyManager {

    @Inject
    public ModeManager(){
    }

    /**
     * 获取分享地址
     * @param simpleHttpHelper
     * @param key 分享渠道,云记类型
     * @return
     */
    public HttpResult fetchSocialShare(HttpHelper simpleHttpHelper, String key){
        // Declared with a type argument but returned as a raw `HttpResult`, so callers must cast
        // the parsed data themselves.
        HttpResult<UserPregantDayDO> result = null;
        Map<String, String> params = new HashMap<String, String>();
        // `type` is always the same literal; only `key` changes between calls.
        params.put("type", "api_use");
        params.put("key", key);
        try {
            RequestParams reqParams = new RequestParams(params);
            result = requestWithinParseJson(simpleHttpHelper,
                    API.SOCIALIZATION_SHARE.getUrl(), API.SOCIALIZATION_SHARE.getMethod(), reqParams, UserPregantDayDO.class);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null here means the request or parsing threw, not that the server returned nothing.
        return result;
    }

}
