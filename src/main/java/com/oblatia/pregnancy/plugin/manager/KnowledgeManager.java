/*
 * Reads knowledge content from the server and uploads the user's category order, using request
 * helpers inherited from BaseManager. The two fetch methods parse a JSON array reply into a list
 * of the given data class. updateKnowledgeOrder sends a JSON array body and returns the reply
 * unparsed. Each method prints any exception it catches and then returns null.
 */
package com.oblatia.pregnancy.plugin.manager;

import com.oblatia.pregnancy.data.KnowledgeDO;
import com.oblatia.pregnancy.data.KnowledgePregnancyDO;
import com.oblatia.pregnancy.plugin.app.API;
import com.oblatia.sdk.common.exception.HttpException;
import com.oblatia.sdk.common.exception.ParseException;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonArrayRequestParams;
import com.oblatia.sdk.common.http.RequestParams;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 知识库
 */
public class KnowledgeManager extends BaseManager {

    @Inject
    public KnowledgeManager() {
    }

    /**
     * Passes the caller's map unchanged as the request parameters, so the caller decides which
     * keys are sent. The reply is parsed as an array of KnowledgeDO.
     */
    public HttpResult fetchKnowledge(HttpHelper httpHelper, Map<String, String> tree) {
        HttpResult httpResult = null;

        try {
            httpResult = requestWithinParseJsonArray(httpHelper, API.KNOWLEDGE.getUrl(), API.KNOWLEDGE.getMethod(), new RequestParams(tree), KnowledgeDO.class);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    public HttpResult<List<KnowledgePregnancyDO>> fetchKnowledgeHome(HttpHelper httpHelper) {
        HttpResult<List<KnowledgePregnancyDO>> result = null;
        try {
            // Passes null in place of request parameters, so the request carries only the URL and
            // method. The reply is parsed into KnowledgePregnancyDO items.
            result = requestWithinParseJsonArray(httpHelper, API.KNOWLEDGE_HOME.getUrl(),
                    API.KNOWLEDGE_HOME.getMethod(), null, KnowledgePregnancyDO.class);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    public HttpResult updateKnowledgeOrder(HttpHelper httpHelper, List<KnowledgePregnancyDO> mKnowledgeDOList) {
        HttpResult result = null;
        try {
            JSONArray jsonArray = new JSONArray();
            int i = 0;
            // Each item contributes its id as category and its list position as sort. For example,
            // ids 7 then 3 give [{"category":7,"sort":1},{"category":3,"sort":2}], and an empty
            // list sends [].
            for (KnowledgePregnancyDO item : mKnowledgeDOList) {
                JSONObject json = new JSONObject();
                json.put("category", item.getId());
                json.put("sort", i + 1);//这里不管原来的order是什么，都从1开始写
                // Index i always equals the array's current length here, so each put appends in
                // list order.
                jsonArray.put(i, json);
                i++;
            }
            // No parameter map accompanies the array text, and the reply comes back unparsed.
            result = requestWithoutParse(httpHelper, API.KNOWLEDGE_ORDER.getUrl(), API.KNOWLEDGE_ORDER.getMethod(), new JsonArrayRequestParams(jsonArray.toString(), null));

        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
