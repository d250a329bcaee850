/*
 * Loads the detail record of one can-eat item from the server by its id. The response is parsed as
 * a single JSON object into CanEatDetailDO through the inherited requestWithinParseJson helper.
 * Nothing is stored locally.
 */
package com.oblatia.pregnancy.tools.manager;

import com.oblatia.pregnancy.data.CanEatDetailDO;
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

public class CanEatDetailManager extends PregnancyToolBaseManager{
  
    @Inject
    public CanEatDetailManager() {
    }
    /**
     * 获取能吃事详情
     */
    public HttpResult fetchDetail(HttpHelper httpHelper, long itemId) {
        HttpResult httpResult = null;
        Map<String, String> params = new HashMap<String, String>();
        // The id is the only parameter and is sent as its decimal string.
        params.put("id", String.valueOf(itemId));
        // Network, parse and I/O errors are only printed and leave httpResult null, so a null
        // return means the request failed before a result was produced.
        try {
            httpResult = requestWithinParseJson(httpHelper, PregnancyToolAPI.CAN_EAT_DETAIL.getUrl(),
                    PregnancyToolAPI.CAN_EAT_DETAIL.getMethod(),
                    new RequestParams(params), CanEatDetailDO.class);
        } catch (HttpException e1) {
            e1.printStackTrace();
        } catch (ParseException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return httpResult;
    }
    
}
