/*
 * Fetches common-problem tips for one word id from the server. The id is sent as the wid
 * parameter, and the JSON array answer is parsed into CommonProblemTipDO objects. A failed request
 * returns null rather than throwing.
 */
package com.oblatia.pregnancy.manager.tools;

import com.oblatia.pregnancy.app.API;
import com.oblatia.pregnancy.data.CommonProblemTipDO;
import com.oblatia.pregnancy.manager.PregnancyManager;
import com.oblatia.sdk.common.exception.HttpException;
import com.oblatia.sdk.common.exception.ParseException;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * 常见问题管理类
 *
 */
public class CommonProblemTipManager extends PregnancyManager {

    @Inject
    public CommonProblemTipManager() { }

    /**
     * 请求常见问题列表
     * @param wordId 作为 wid 参数提交
     * @return 请求失败时为 null
     */
    @SuppressWarnings("unchecked")
	public HttpResult fetchProblemTips(HttpHelper httpHelper, int wordId) {
        HttpResult result = null;
        Map<String, String> params = new HashMap<String, String>();
        // For example, wordId 42 is sent as wid=42.
        params.put("wid", String.valueOf(wordId));
        try {
            result = requestWithinParseJsonArray(httpHelper, API.COMMON_PROBLEM_TIP.getUrl(),
                    API.COMMON_PROBLEM_TIP.getMethod(), new RequestParams(params), CommonProblemTipDO.class);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null when any caught exception occurred. Otherwise it holds whatever
        // requestWithinParseJsonArray returned.
        return result;
    }

}
