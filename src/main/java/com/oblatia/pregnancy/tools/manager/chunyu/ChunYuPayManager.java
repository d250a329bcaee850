/*
 * Sends the ChunYu consultation's payment requests: one fetches a consultation by id, the other
 * reports a step of the purchase. Both parse the reply as JSON into ResultV2DO and return the
 * HttpResult, or null when the request throws, since every exception is only logged.
 */
package com.oblatia.pregnancy.tools.manager.chunyu;

import com.alibaba.fastjson.JSONObject;
import com.oblatia.pregnancy.data.ResultV2DO;
import com.oblatia.pregnancy.tools.base.PregnancyToolAPI;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.core.StringUtils;

import java.io.IOException;

import javax.inject.Inject;

/**
 * 支付相关的请求
 */
public class ChunYuPayManager extends PregnancyToolBaseManager {
    @Inject
    public ChunYuPayManager() {
    }

    /**
     * 根据id请求问诊信息
     */
    public HttpResult getAskDetail(HttpHelper mHttpHelper, String id) {
        HttpResult result = null;
        try {
            // The id is appended to the endpoint URL as an extra query pair, e.g. id "42" adds
            // "&id=42"; the request itself carries no parameters.
            result = this.requestWithinParseJson(mHttpHelper, StringUtils.concat(PregnancyToolAPI.CHUNYU_ASK_ID.getUrl(), "&id=", id), PregnancyToolAPI.CHUNYU_ASK_ID.getMethod(), new RequestParams(null), ResultV2DO.class);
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
     * 通知购买过程中的状态
     */
    public HttpResult beginPay(HttpHelper mHttpHelper, String ppid, int canal) {
        HttpResult result = null;
        try {
            //参数
            JSONObject o = new JSONObject();
            // The body is a JSON object with two fields, e.g. ppid "p1" and canal 2 give
            // {"ppid":"p1","canal":2}.
            o.put("ppid", ppid);
            o.put("canal", canal);
            result = this.requestWithinParseJson(mHttpHelper, PregnancyToolAPI.CHUNYU_BEGIN_PAY.getUrl(), PregnancyToolAPI.CHUNYU_BEGIN_PAY.getMethod(), new JsonRequestParams(o.toString()), ResultV2DO.class);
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
