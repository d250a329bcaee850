/*
 * Sends two requests to ChunYu endpoints listed in PregnancyToolAPI. Each request takes its URL
 * and HTTP method from the matching enum entry and hands a response class to the inherited
 * requestWithinParseJson. Both methods catch HttpException, ParseException and IOException, print
 * the stack trace and return null, so callers must check for null before reading the result.
 */
package com.oblatia.pregnancy.tools.manager.chunyu;

import com.alibaba.fastjson.JSON;
import com.oblatia.pregnancy.data.chunyu.ChunYuCheckAskDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuCheckAskResultDO;
import com.oblatia.pregnancy.data.chunyu.ChunYuHospitalTypeDO;
import com.oblatia.pregnancy.tools.base.PregnancyToolAPI;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager;
import com.oblatia.pregnancy.tools.ui.tools.chunyu.ChunYuConstants;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.core.StringUtils;

import java.io.IOException;

import javax.inject.Inject;

public class ChunYuPublicManager extends PregnancyToolBaseManager {
    @Inject
    public ChunYuPublicManager() {
    }

    /**
     * 判断是否要在春雨科室提问
     *
     * @param httpHelper
     * @param checkAskDO
     * @return
     */
    public HttpResult checkAsk(HttpHelper httpHelper, ChunYuCheckAskDO checkAskDO) {
        HttpResult result = null;
        try {
            // The value from ChunYuConstants.getEnv() is appended as an env query parameter.
            // fastjson serializes checkAskDO into the JSON request body, and
            // ChunYuCheckAskResultDO is the class the reply is parsed into.
            result = requestWithinParseJson(httpHelper, StringUtils.concat(PregnancyToolAPI.CHUNYU_CHECK_ASK.getUrl(), "?env=", ChunYuConstants.getEnv()),
                    PregnancyToolAPI.CHUNYU_CHECK_ASK.getMethod(),
                    new JsonRequestParams(JSON.toJSONString(checkAskDO), null),
                    ChunYuCheckAskResultDO.class);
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
     * 获取春雨 医院级别
     *
     * @return
     */
    public HttpResult getHospitalTypes(HttpHelper httpHelper) {
        HttpResult result = null;
        try {
            result = requestWithinParseJson(httpHelper,
                    PregnancyToolAPI.CHUNYU_HOSPITAL_TYPE_LIST.getUrl(),
                    PregnancyToolAPI.CHUNYU_HOSPITAL_TYPE_LIST.getMethod(),
                    new RequestParams(null), ChunYuHospitalTypeDO.class);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
