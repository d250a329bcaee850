/*
 * Builds query maps for three encyclopedia endpoints: hot tips in a category, a title search, and
 * a keyword search. A value of -1 marks an optional int to leave out, except last_id, which uses
 * 0. The first two methods parse the response as a JSON array of KnowledgeTipDO; the keyword
 * search returns the result unparsed. Each method returns null if an HTTP, parse or IO exception
 * was caught and printed.
 */
package com.oblatia.pregnancy.tools.manager;

import com.oblatia.pregnancy.data.KnowledgeTipDO;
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

public class KnowledgeTipManager extends PregnancyToolBaseManager {
    @Inject
    public KnowledgeTipManager() {
    }

    /**
     * 获取孕育百科 热帖
     */
    public HttpResult fetchKnowledgeTips(HttpHelper httpHelper, int category_id, int page, int size, int last_id, int gestation_week) {
        HttpResult it = null;
        try {
            Map<String, String> params = new HashMap<>();
            params.put("category_id", String.valueOf(category_id));
            // The page parameter is omitted when it is -1.
            if (page != -1)
                params.put("page", String.valueOf(page));
            // The default size is "20", and the next put replaces it when size is not -1. So size
            // 10 sends "10", and size -1 sends "20".
            params.put("size", "20");
            if (size != -1)
                params.put("size", String.valueOf(size));
            // Gestation week is sent only when it is not -1.
            if (gestation_week != -1)
                params.put("gestation_week", String.valueOf(gestation_week));

            it = requestWithinParseJsonArray(httpHelper, PregnancyToolAPI.KNOWLEDGE_TIP.getUrl(), PregnancyToolAPI.KNOWLEDGE_TIP.getMethod(), new RequestParams(params), KnowledgeTipDO.class);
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
     * 获取知识百科搜索结果
     *
     * @param category_id  分类ID
     * @param title        搜索标题
     */
    public HttpResult searchKnowledgeTips(HttpHelper httpHelper, int category_id, String title
            , int mode, int gestation_id) {
        HttpResult it = null;
        try {
            Map<String, String> params = new HashMap<>();
            // Without a category, the search is not limited to one.
            if (category_id != -1)
                params.put("category_id", String.valueOf(category_id));
            //关键词搜索条件
            params.put("title", title);
            params.put("mode", String.valueOf(mode));
            if (gestation_id != -1)
                params.put("offset", String.valueOf(gestation_id));
            it = requestWithinParseJsonArray(httpHelper, PregnancyToolAPI.KNOWLEDGE_SEARCH.getUrl(), PregnancyToolAPI.KNOWLEDGE_SEARCH.getMethod(), new RequestParams(params), KnowledgeTipDO.class);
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
     * 关键词搜索，直接返回原始数据
     */
    public HttpResult searchKnowledgeByKeyword(HttpHelper httpHelper, int category_id, String title
            , int mode, int last_id, int page_size, int gestation_id) {
        HttpResult it = null;
        try {
            Map<String, String> params = new HashMap<>();
            if (category_id != -1)
                params.put("category_id", String.valueOf(category_id));
            //关键词搜索条件
            params.put("keyword", title);
            params.put("mode", String.valueOf(mode));
            if (gestation_id != -1)
                params.put("offset", String.valueOf(gestation_id));
            // For last_id the omit value is 0, not -1 as for the other optional ints.
            if (last_id != 0)
                params.put("last_id", String.valueOf(last_id));
            // The page size sent is always "20". The page_size argument goes out as "total", so
            // page_size 50 sends page_size=20 and total=50.
            params.put("page_size", "20");
            params.put("total", String.valueOf(page_size));
            // The request uses the unparsed variant, so the caller gets the raw result.
            it = requestWithoutParse(httpHelper, PregnancyToolAPI.KNOWLEDGE_KEYWORD_SEARCH.getUrl(), PregnancyToolAPI.KNOWLEDGE_KEYWORD_SEARCH.getMethod(), new RequestParams(params));
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return it;
    }
}
