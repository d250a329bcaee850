/*
 * Sends the expectant-package requests to the server through request helpers inherited from
 * PregnancyManager, taking each URL and HTTP method from an API constant. Each public method
 * builds its parameters, either as a string map wrapped in RequestParams or as a fastjson object
 * sent as a JSON body, and returns the helper's HttpResult. HttpException, ParseException and
 * IOException are caught and printed, so on any of them the method returns null and callers must
 * check for it. The detail call returns a locally built object instead of the response.
 */
package com.oblatia.pregnancy.manager.tools;

import com.alibaba.fastjson.JSONObject;
import com.oblatia.pregnancy.app.API;
import com.oblatia.pregnancy.data.ExpectantPackageDO;
import com.oblatia.pregnancy.data.ExpectantPackageDetailDO;
import com.oblatia.pregnancy.data.ExpectantPackageDetailHotTopicDO;
import com.oblatia.pregnancy.data.ExpectantPackageDetailTopicListDO;
import com.oblatia.pregnancy.manager.PregnancyManager;
import com.oblatia.sdk.common.exception.HttpException;
import com.oblatia.sdk.common.exception.ParseException;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class ExpectantPackageManager extends PregnancyManager {
    @Inject public ExpectantPackageManager(){

    }

    /**
     * Sends type as a query value in string form, so type 2 becomes the pair type=2, and asks the
     * helper to parse the response array into ExpectantPackageDO items.
     */
    public HttpResult<List<ExpectantPackageDO>> fetchPackagesByType(HttpHelper httpHelper,int type){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type",String.valueOf(type));
        // Declared as a raw HttpResult so the helper's result can be returned under the generic
        // type; it stays null if a request exception is caught.
        HttpResult httpResult = null;
        try {
            httpResult = requestWithinParseJsonArray(httpHelper, API.EXPECTANT_PACKAGE.getUrl(), API.EXPECTANT_PACKAGE.getMethod(), new RequestParams(params), ExpectantPackageDO.class);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return httpResult;
    }

    public HttpResult<List<ExpectantPackageDO>> fetchPackageList(HttpHelper httpHelper){
        HttpResult httpResult = null;
        try {
            // Passes null rather than a RequestParams, so no parameters are built for the list
            // request.
            httpResult = requestWithinParseJsonArray(httpHelper, API.EXPECTANT_PACKAGE_LIST.getUrl(), API.EXPECTANT_PACKAGE_LIST.getMethod(), null, ExpectantPackageDO.class);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return httpResult;
    }

    public HttpResult<List<ExpectantPackageDO>> addPackage(HttpHelper httpHelper,ExpectantPackageDO dataDO){
        HttpResult httpResult = null;
        // The body copies four fields from dataDO; a null dataDO throws NullPointerException here,
        // which is not among the caught exceptions.
        JSONObject params = new JSONObject();
        params.put("type",dataDO.getType());
        params.put("isselfadd",dataDO.getIsselfadd());
        params.put("id",dataDO.getId());
        params.put("name",dataDO.getName());
        try {
            // The response is not parsed, so despite the declared list type no ExpectantPackageDO
            // items are built on this path.
            httpResult = requestWithoutParse(httpHelper, API.EXPECTANT_PACKAGE_ADD.getUrl(), API.EXPECTANT_PACKAGE_ADD.getMethod(), new JsonRequestParams(params.toJSONString(), null));
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    public HttpResult<List<ExpectantPackageDO>> preparePackage(HttpHelper httpHelper,int id,boolean isPrepared){
        HttpResult httpResult = null;
        JSONObject params = new JSONObject();
        // Maps the flag onto the action field: preparePackage(h, 7, true) sends a body holding
        // action 1 and id 7, while false sends action 0.
        if (isPrepared){
            params.put("action",1);
        }else {
            params.put("action",0);
        }
        params.put("id",id);
        try {
            httpResult = requestWithoutParse(httpHelper, API.EXPECTANT_PACKAGE_PREP.getUrl(), API.EXPECTANT_PACKAGE_PREP.getMethod(), new JsonRequestParams(params.toJSONString(), null));
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    public HttpResult deletePackage(HttpHelper httpHelper,int id){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id",String.valueOf(id));
        HttpResult httpResult = null;
        try {
            // Sends id as a string query value and, like the type query, parses the response as an
            // ExpectantPackageDO array; the method returns the raw result type.
            httpResult= requestWithinParseJsonArray(httpHelper, API.EXPECTANT_PACKAGE_DELETE.getUrl(), API.EXPECTANT_PACKAGE_DELETE.getMethod(), new RequestParams(params), ExpectantPackageDO.class);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * 获取孕期包详情，请求结果未使用，返回测试数据
     * @param httpHelper
     * @param id
     * @return
     */
    public HttpResult<ExpectantPackageDetailDO> fetchPackageDetail(HttpHelper httpHelper,int id){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id",String.valueOf(id));
        try {
            requestWithinParseJson(httpHelper, API.EXPECTANT_PACKAGE_DETAIL.getUrl(), API.EXPECTANT_PACKAGE_DETAIL.getMethod(), new RequestParams(params), ExpectantPackageDetailDO.class);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Because the result is built locally, success is true and the detail is the same even
        // when the request above threw.
        HttpResult<ExpectantPackageDetailDO> httpResult = buildMockPackageDetail();

        return httpResult;
    }

    /**
     * 构建孕期包详情测试数据
     * @return
     */
    private HttpResult<ExpectantPackageDetailDO> buildMockPackageDetail() {
        // Fills one ExpectantPackageDetailDO with hotlist true, a topic list, and a hot-topic
        // object carrying its own topic list, then marks the result successful.
        HttpResult<ExpectantPackageDetailDO> httpResult = new HttpResult<ExpectantPackageDetailDO>();

        ExpectantPackageDetailDO expectantPackageDO = new ExpectantPackageDetailDO();
        expectantPackageDO.setHotlist(true);
        ArrayList<ExpectantPackageDetailTopicListDO> expectantPackageDetailTopicListDOs = new ArrayList<ExpectantPackageDetailTopicListDO>();

        // Each pass creates a new topic object, so the list holds three distinct instances
        // carrying the same title and description.
        for (int i = 0; i < 3; i++) {
            ExpectantPackageDetailTopicListDO dataDO = new ExpectantPackageDetailTopicListDO();
            dataDO.setTopicTitle("分享话题1");
            dataDO.setTopicDescrible("描述描述描述描述描述描述描述描述描述描述描述描述描述");
            expectantPackageDetailTopicListDOs.add(dataDO);
        }
        expectantPackageDO.setExpectantPackageDetailTopicListDOs(expectantPackageDetailTopicListDOs);

        ExpectantPackageDetailHotTopicDO expectantPackageDetailHotTopicDO = new ExpectantPackageDetailHotTopicDO();
        expectantPackageDetailHotTopicDO.setGoodsIcon("http://img2.3lian.com/2014/f5/158/d/86.jpg");
        expectantPackageDetailHotTopicDO.setGoodsDescrible("奶瓶都有那些材质\n\n奶瓶的材质和安全奶瓶的材质和安全奶瓶的材质和安全奶瓶的材质和安全奶瓶的材质和安全");
        List<ExpectantPackageDetailTopicListDO> hotExpectantPackageDetailTopicListDOs  = new ArrayList<ExpectantPackageDetailTopicListDO>();
        // Builds a second, separate list of three entries for the hot topic, so changes to one
        // list do not show in the other.
        for (int i = 0; i < 3; i++) {
            ExpectantPackageDetailTopicListDO dataDO = new ExpectantPackageDetailTopicListDO();
            dataDO.setTopicTitle("热门1");
            dataDO.setTopicDescrible("描述描述描述描述描述描述描述描述描述描述描述描述描述");
            hotExpectantPackageDetailTopicListDOs.add(dataDO);
        }
        expectantPackageDetailHotTopicDO.setExpectantPackageDetailTopicListDOs(hotExpectantPackageDetailTopicListDOs);

        expectantPackageDO.setExpectantPackageDetailHotTopicDO(expectantPackageDetailHotTopicDO);

        // Success is set explicitly because this HttpResult is created here rather than by a
        // request helper.
        httpResult.setSuccess(true);
        httpResult.setResult(expectantPackageDO);

        return httpResult;
    }
}
