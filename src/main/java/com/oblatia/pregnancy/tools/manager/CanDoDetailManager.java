package com.oblatia.pregnancy.tools.manager;

import com.oblatia.pregnancy.data.CanDoDetailDo;
import com.oblatia.pregnancy.tools.base.PregnancyToolAPI;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager;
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
 * Fetches a single can-do detail from the server. Nothing is cached locally.
 */
public class CanDoDetailManager extends PregnancyToolBaseManager {

    @Inject
    public CanDoDetailManager() {
    }

    /**
     * 获取能不能做详情；请求失败时为null
     */
    public HttpResult requestCanDoDetail(HttpHelper httpHelper, int detailId) {
        HttpResult httpResult = null;
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", String.valueOf(detailId));
        try {
            httpResult = requestWithinParseJson(httpHelper, PregnancyToolAPI.CAN_DO_DETAIL.getUrl(),
                    PregnancyToolAPI.CAN_DO_DETAIL.getMethod(),
                    new RequestParams(params), CanDoDetailDo.class);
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
