/*
 * Wraps three encyclopedia endpoints: fetching entries with caller-supplied parameters, fetching
 * the home category list for a mode, and submitting a new category order. Each method builds its
 * parameters and calls a base-class request helper with the URL and method taken from a
 * PregnancyToolAPI constant. Each returns the HttpResult, or null when an HTTP, parse, IO or JSON
 * exception was caught and printed.
 */
package com.oblatia.pregnancy.tools.manager;

import com.oblatia.app.common.support.BeanManager;
import com.oblatia.pregnancy.data.KnowledgeDO;
import com.oblatia.pregnancy.data.KnowledgePregnancyDO;
import com.oblatia.pregnancy.tools.base.PregnancyToolAPI;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager;
import com.oblatia.pregnancy.tools.utils.MultipleTypeDataHelper;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonArrayRequestParams;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KnowledgeManager extends PregnancyToolBaseManager {

    @Inject
    public KnowledgeManager() {
    }

    /**
     * 获取孕育百科
     */
    public HttpResult fetchKnowledge(HttpHelper httpHelper, Map<String, String> params) {
        HttpResult it = null;
        try {
            // The caller's map is passed through unchanged. The response is parsed as a JSON array
            // of KnowledgeDO.
            it = requestWithinParseJsonArray(httpHelper, PregnancyToolAPI.KNOWLEDGE.getUrl(), PregnancyToolAPI.KNOWLEDGE.getMethod(), new RequestParams(params), KnowledgeDO.class);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return it;
    }

    /**
     * 首页孕育百科 顺序排列
     *
     * @param httpHelper httpHelper
     * @param mode       模式
     */
    public HttpResult<List<KnowledgePregnancyDO>> fetchKnowledgeHome(HttpHelper httpHelper, int mode) {
        // Remains null when a caught exception occurs.
        HttpResult it = null;
        try {
            Map<String, String> params = new HashMap<>();
            params.put("mode", String.valueOf(mode));
            // The app id is read from the BeanManager singleton on each call.
            params.put("app_id", BeanManager.getInstance().getPlatFormAppId());
            // The response is parsed as a JSON array of KnowledgePregnancyDO.
            it = requestWithinParseJsonArray(httpHelper, PregnancyToolAPI.KNOWLEDGE_HOME.getUrl(), PregnancyToolAPI.KNOWLEDGE_HOME.getMethod(), new RequestParams(params), KnowledgePregnancyDO.class);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return it;
    }

    /**
     * 保存状态
     *
     * @param httpHelper httpHelper
     * @param list       数据
     */
    public HttpResult submitKnowledgeOrder(HttpHelper httpHelper,
                                           List<MultipleTypeDataHelper.MultipleTypeData> list) {
        HttpResult it = null;
        try {
            // Counts only the items that are written, so sort values run from 1 to n without gaps.
            int index = 0;
            JSONArray jsonArray = new JSONArray();
            for (MultipleTypeDataHelper.MultipleTypeData multipleTypeData : list) {
                JSONObject object = new JSONObject();
                // Only type-1 items are submitted. For example, types [1, 2, 1] produce [{sort:1,
                // category:firstId}, {sort:2, category:secondId}], and the type-2 item is skipped.
                if (1 == multipleTypeData.getType()) {
                    // A type-1 item must hold a KnowledgePregnancyDO; otherwise the cast throws a
                    // ClassCastException that none of the catches handles.
                    KnowledgePregnancyDO data = (KnowledgePregnancyDO) multipleTypeData.getData();
                    object.put("sort", (index + 1));
                    object.put("category", data.getId());
                    jsonArray.put(index++, object);
                }
            }
            // The body is the serialized array, and it is sent even when empty, as "[]".
            it = requestWithoutParse(httpHelper, PregnancyToolAPI.KNOWLEDGE_ORDER.getUrl(), PregnancyToolAPI.KNOWLEDGE_ORDER.getMethod(), new JsonArrayRequestParams(jsonArray.toString(), null));
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Null if any caught exception occurred, including a JSONException from building the
        // array.
        return it;
    }

}
