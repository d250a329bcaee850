/*
 * Sends three kinds of search requests through the base class's JSON helpers: topic search by
 * keyword and page, keyword suggestions by title and type, and circle search by name with a from
 * value and a fixed size of 20. Each method builds its own parameters and returns the parsed
 * HttpResult. The first two return null when a request or parse exception is caught, while circle
 * search returns an empty HttpResult instead.
 */
package com.oblatia.pregnancy.home.manager;

import com.oblatia.pregnancy.data.ForumDO;
import com.oblatia.pregnancy.data.TopicSearchResultModel;
import com.oblatia.pregnancy.home.base.PregnancyHomeAPI;
import com.oblatia.pregnancy.home.base.PregnancyHomeBaseManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonArrayRequestParams;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.core.StringUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类搜索Manager
 * 1.话题搜索
 * 2.关键字联想
 * 3.圈子搜索
 */
public class CategorySearchManager extends PregnancyHomeBaseManager {

    @Inject
    public CategorySearchManager() {
    }

    /**
     * 加载话题搜索结果
     *
     * @param httpHelper
     * @param keyword
     * @param page
     * @return
     */
    public HttpResult<TopicSearchResultModel> searchTopics(HttpHelper httpHelper, String keyword, int page) {
        // Stays null if building the JSON body or the request throws, so callers must check for
        // null.
        HttpResult<TopicSearchResultModel> result = null;
        //请求体中的参数
        JSONObject jsonObject = new JSONObject();
        //url中的参数
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        try {
            jsonObject.put("keyword", keyword);
            // search_type is fixed at 2 for every call.
            jsonObject.put("search_type", 2);

            JsonRequestParams requestParams = new JsonRequestParams(jsonObject.toString(), params);
            // The response body is parsed into a single TopicSearchResultModel.
            result = requestWithinParseJson(httpHelper, PregnancyHomeAPI.POST_TOPIC_SEARCH.getUrl(),
                    PregnancyHomeAPI.POST_TOPIC_SEARCH.getMethod(), requestParams, TopicSearchResultModel.class);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 关键字联想列表
     *
     * @param httpHelper
     * @param title
     * @param type
     * @return
     */
    public HttpResult<List<String>> searchRelative(HttpHelper httpHelper, String title, int type) {
        HttpResult<List<String>> result = null;

        Map<String, String> params = new HashMap<>();
        params.put("title", title);
        params.put("type", String.valueOf(type));
        RequestParams requestParams = new RequestParams(params);
        try {
            // The response is read as a JSON array with each element parsed as a String, giving
            // the list of suggested words; null on a caught exception.
            result = requestWithinParseJsonArray(httpHelper, PregnancyHomeAPI.GET_CATEGORY_SEARCH_RELATIVE.getUrl(),
                    PregnancyHomeAPI.GET_CATEGORY_SEARCH_RELATIVE.getMethod(), requestParams, String.class);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 搜索圈子
     *
     * @param httpHelper
     * @param name
     * @param from
     * @return
     */
    public HttpResult<List<ForumDO>> searchCircles(HttpHelper httpHelper, String name, int from) {
        // Starts as an empty HttpResult rather than null, so on any exception caught below the
        // caller gets this empty object instead of null.
        HttpResult<List<ForumDO>> result = new HttpResult<>();
        JSONObject jsonObject = new JSONObject();
        try {
            // When StringUtils.isNull(name) holds, the body is an empty JSON object, and highlight
            // is only sent together with a name.
            if (!StringUtils.isNull(name)) {
                jsonObject.put("name", name);
                jsonObject.put("highlight", 1);
            }
            Map<String, String> params = new HashMap<>();
            params.put("from", String.valueOf(from));
            // size is fixed at 20 per request, while from is passed through unchanged as a string.
            params.put("size", String.valueOf(20));
            JsonArrayRequestParams requestParams = new JsonArrayRequestParams(jsonObject.toString(), params);
            result = requestWithinParseJsonArray(httpHelper, PregnancyHomeAPI.COMMUNITY_CIRCLE_SEARCH.getUrl(),
                    PregnancyHomeAPI.COMMUNITY_CIRCLE_SEARCH.getMethod(), requestParams, ForumDO.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
