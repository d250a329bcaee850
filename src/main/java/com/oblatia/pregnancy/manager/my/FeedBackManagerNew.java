/*
 * Sends feedback requests to the server through the inherited `requestWithinParseJson`: one
 * fetches submitted reports as a query-parameter request, and one posts a new report as a JSON
 * body that can include image entries. Both parse the response into `EncryptDO`, and both return
 * null after printing any JSON, HTTP, parse or IO exception.
 */
package com.oblatia.pregnancy.manager.my;

import com.oblatia.pregnancy.app.API;
import com.oblatia.pregnancy.data.EncryptDO;
import com.oblatia.pregnancy.manager.PregnancyManager;
import com.oblatia.pregnancy.utils.StringToolUtils;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈数据管理类
 */
public class FeedBackManagerNew extends PregnancyManager {

    @Inject
    public FeedBackManagerNew() {
    }

    /**
     * 获取提交的意见反馈
     *
     * @param simpleHttpHelper
     * @param loadDirection
     * @param timestamp
     * @return
     */
    public HttpResult<EncryptDO> fetchQuestionReports(HttpHelper simpleHttpHelper, String loadDirection, String timestamp) {
        HttpResult<EncryptDO> result = null;
        Map<String, String> params = new HashMap<String, String>();
        // Each paging parameter is sent only when it is non-empty, so with both empty the request
        // carries an empty parameter map.
        if (!StringToolUtils.isEmpty(loadDirection)) params.put("load_direction", loadDirection);
        if (!StringToolUtils.isEmpty(timestamp)) params.put("timestamp", timestamp);
        try {
            RequestParams requestParams = new RequestParams(params);
            result = requestWithinParseJson(simpleHttpHelper, API.GET_QUESTION_REPORT.getUrl(), API.GET_QUESTION_REPORT.getMethod(), requestParams, EncryptDO.class);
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
     * 提交意见反馈
     *
     * @param simpleHttpHelper
     * @param contentDescription
     * @param qqNumber
     * @param telphone
     * @param tagId
     * @param image
     */
    public HttpResult<EncryptDO> postQuestionReport(HttpHelper simpleHttpHelper, String contentDescription, String qqNumber, String telphone, int tagId, List<String> image) {
        HttpResult<EncryptDO> result = null;
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("qq", qqNumber);
            jsonData.put("content", contentDescription);
            jsonData.put("telephone", telphone);
            // The tag id is sent as a JSON string, not a number; for example, 3 becomes "3".
            jsonData.put("tag_id", String.valueOf(tagId));

            // A failed conversion of the image list is printed and swallowed, and the report is
            // still sent without images.
            JSONArray photos = null;
            try {
                photos = StringToolUtils.toJSONArray(image);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The `image` key is left out when the converted array is null or empty.
            if (photos != null && photos.length() > 0) {
                jsonData.put("image", photos);
            }
            JsonRequestParams requestParams = new JsonRequestParams(jsonData.toString(), null);
            // Returns null if building the JSON or the request fails, since the catch blocks below
            // only print the exception.
            result = requestWithinParseJson(simpleHttpHelper, API.POST_QUESTION_REPORT.getUrl(), API.POST_QUESTION_REPORT.getMethod(), requestParams, EncryptDO.class);
        } catch (JSONException e) {
            e.printStackTrace();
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
