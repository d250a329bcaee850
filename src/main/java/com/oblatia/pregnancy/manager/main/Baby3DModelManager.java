/*
 * Requests the home-screen baby 3D detail for one gestation week from the GET_HOME_BABY_3D
 * endpoint. The inherited requestWithinParseJson parses the JSON reply into HomeBaby3DDetailDO.
 * Any parse, I/O or HTTP failure is only printed, and the method then returns null.
 */
package com.oblatia.pregnancy.manager.main;

import com.oblatia.pregnancy.app.API;
import com.oblatia.pregnancy.data.HomeBaby3DDetailDO;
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

public class Baby3DModelManager extends PregnancyManager {

    @Inject
    public Baby3DModelManager() {
    }

    /**
     * 获取首页宝宝3D详情
     */
    public HttpResult getHomeBaby3DDetail(HttpHelper httpHelper, int gestationweek) {
        // Stays null when any of the three exceptions is thrown, so callers have to check for null
        // before reading the result.
        HttpResult httpResult = null;
        Map<String, String> paramsMap = new HashMap<String, String>();
        // The week is sent as a decimal string. For example, week 20 is sent as gestation_week=20.
        paramsMap.put("gestation_week", String.valueOf(gestationweek));
        try {
            httpResult = requestWithinParseJson(httpHelper, API.GET_HOME_BABY_3D.getUrl(),
                    API.GET_HOME_BABY_3D.getMethod(), new RequestParams(paramsMap), HomeBaby3DDetailDO.class);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        }
        return httpResult;
    }
}
