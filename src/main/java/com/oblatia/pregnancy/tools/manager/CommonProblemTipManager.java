/*
 * Fetches the list of common-problem tips over HTTP through the inherited
 * requestWithinParseJsonArray, parsing each element as a CommonProblemTipDO and taking the URL and
 * HTTP method from the COMMON_PROBLEM_TIP entry of PregnancyToolAPI.
 */
package com.oblatia.pregnancy.tools.manager;

import com.oblatia.pregnancy.data.CommonProblemTipDO;
import com.oblatia.pregnancy.tools.base.PregnancyToolAPI;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;

import java.io.IOException;
import java.util.Map;

import javax.inject.Inject;

/**
 * 常见问题-问题TIP业务层.
 */
public class CommonProblemTipManager extends PregnancyToolBaseManager {

    @Inject
    public CommonProblemTipManager() {
    }

    /**
     * 获取常见问题TIP列表, 请求失败时返回null.
     */
    public HttpResult loadCommonProblemTips(HttpHelper httpHelper, Map<String, String> eventParams) {
        // Starts as null so that a caught failure falls through to the return with no result.
        HttpResult response = null;
        try {
            // The caller's eventParams are wrapped as request parameters. Only HttpException,
            // ParseException and IOException are caught and printed, so any other exception still
            // reaches the caller.
            response = requestWithinParseJsonArray(httpHelper, PregnancyToolAPI.COMMON_PROBLEM_TIP.getUrl(),
                    PregnancyToolAPI.COMMON_PROBLEM_TIP.getMethod(), new RequestParams(eventParams), CommonProblemTipDO.class);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }


}
