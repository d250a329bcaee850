/*
 * Supplies the user's own package items: fetchMyPackages issues a request to the EXPECTANT_PACKAGE
 * endpoint with an empty parameter map, prints any caught exception, and returns a result built
 * locally by buildMockMyData rather than the response.
 */
package com.oblatia.pregnancy.manager.tools;

import com.oblatia.pregnancy.app.API;
import com.oblatia.pregnancy.data.ExpectantPackageMyDataDO;
import com.oblatia.pregnancy.manager.PregnancyManager;
import com.oblatia.sdk.common.exception.HttpException;
import com.oblatia.sdk.common.exception.ParseException;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class ExpectantPackageMyDataManager extends PregnancyManager {
    @Inject public ExpectantPackageMyDataManager(){

    }

    /**
     * 请求结果未使用，返回测试数据
     */
    public HttpResult<List<ExpectantPackageMyDataDO>> fetchMyPackages(HttpHelper httpHelper){
        // The map is left empty, so unlike fetchPackagesByType no type value is sent to the same
        // endpoint.
        HashMap<String, String> params = new HashMap<String, String>();
        try {
            requestWithinParseJsonArray(httpHelper, API.EXPECTANT_PACKAGE.getUrl(), API.EXPECTANT_PACKAGE.getMethod(), new RequestParams(params), ExpectantPackageMyDataDO.class);

        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


        // The returned result does not depend on the request, so it is successful with ten items
        // even after a caught exception.
        HttpResult<List<ExpectantPackageMyDataDO>> httpResult = buildMockMyData();
        return httpResult;
    }

    /**
     * 构建我的孕期包测试数据
     * @return
     */
    private HttpResult<List<ExpectantPackageMyDataDO>> buildMockMyData() {
        HttpResult<List<ExpectantPackageMyDataDO>> httpResult = new HttpResult<List<ExpectantPackageMyDataDO>>();
        List<ExpectantPackageMyDataDO> expectantPackageMyDataDOs = new ArrayList<ExpectantPackageMyDataDO>();
        // Ten entries that differ only in num, which holds the loop index as a string, from "0" to
        // "9"; every other field is the same.
        for (int i = 0; i < 10; i++) {
            ExpectantPackageMyDataDO dataDO = new ExpectantPackageMyDataDO();
            dataDO.setBief("十月");
            dataDO.setBrand("示例品牌");
            dataDO.setIcon("http://pica.nipic.com/2007-11-09/200711912453162_2.jpg");
            dataDO.setName("测试数据");
            dataDO.setNum(i+"");
            dataDO.setPrice("123");
            dataDO.setUnitName("件");

            expectantPackageMyDataDOs.add(dataDO);
        }
        // Success is set here since no request helper produced this result.
        httpResult.setSuccess(true);
        httpResult.setResult(expectantPackageMyDataDOs);
        return httpResult;
    }
}
