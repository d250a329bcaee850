/*
 * Fetches the hospitals of one city from the server: the city id is sent as the `cityid`
 * parameter, and the response is parsed as a `HospitalDO` array through the inherited
 * `requestWithinParseJsonArray`. HTTP, parse and IO exceptions are printed, and the method then
 * returns null.
 */
package com.oblatia.pregnancy.manager.my;

import com.oblatia.pregnancy.app.API;
import com.oblatia.pregnancy.data.HospitalDO;
import com.oblatia.pregnancy.manager.PregnancyManager;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * 孕道Tools 地址医院    市数据管理
 *
 *
 */
public class HospitalManager extends PregnancyManager{

    @Inject
    public HospitalManager(){
    }

    /**
     *  获取市下分对应的医院列表
     * @param simpleHttpHelper
     * @param cityId
     * @return
     */
    public HttpResult<List<HospitalDO>> fetchHospitalsByCity(HttpHelper simpleHttpHelper, int cityId) {
        HttpResult<List<HospitalDO>> result = null;
        Map<String, String> params = new HashMap<String, String>();
        // The int id is sent as its decimal string; for example, 110 becomes "110".
        params.put("cityid", String.valueOf(cityId));
        try {
            RequestParams requestParams = new RequestParams(params);
            // The URL and HTTP method both come from the `GET_HOSPITAL` entry.
            result = requestWithinParseJsonArray(simpleHttpHelper, API.GET_HOSPITAL.getUrl(), API.GET_HOSPITAL.getMethod(), requestParams, HospitalDO.class);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        }
        return result;
    }

}
