/*
 * Fetches the 3D baby detail for one gestation week from the GET_HOME_BABY_3D endpoint. The
 * inherited requestWithinParseJson parses the JSON into a HomeBaby3DDetailDO.
 */
package com.oblatia.pregnancy.plugin.manager;

import com.oblatia.pregnancy.data.HomeBaby3DDetailDO;
import com.oblatia.pregnancy.plugin.app.API;
import com.oblatia.sdk.common.exception.HttpException;
import com.oblatia.sdk.common.exception.ParseException;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class Baby3DModelManager extends BaseManager {
    @Inject
    public Baby3DModelManager() {
    }

    /**
     * 获取 3d数据
     */
    public HttpResult fetchHomeBaby3DDetail(HttpHelper httpHelper, int weeks) {
        // The week is sent as the gestation_week string; for example, weeks 12 becomes "12".
        Map<String, String> params = new HashMap<String, String>();
        params.put("gestation_week", String.valueOf(weeks));
        // Stays null if any of the three caught exceptions is thrown. Callers then get null rather
        // than an exception and must check for it.
        HttpResult httpResult = null;
        try {
            httpResult = requestWithinParseJson(httpHelper, API.GET_HOME_BABY_3D.getUrl(), API.GET_HOME_BABY_3D.getMethod(), new RequestParams(params), HomeBaby3DDetailDO.class);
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
