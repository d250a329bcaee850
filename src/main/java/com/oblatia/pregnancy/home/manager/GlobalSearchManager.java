/*
 * Backs global search: it fetches popular keywords and keeps the first returned set in a file
 * store, requests keyword suggestions and full search results over HTTP, and stores search history
 * in the local database. fetchPopularKeywords writes the cache that loadCachedKeywords reads,
 * through the same store key. The network methods print and swallow request and parse exceptions;
 * the keyword fetch then returns an empty model and the others return null.
 */
package com.oblatia.pregnancy.home.manager;

import com.alibaba.fastjson.JSON;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.pregnancy.data.Associate;
import com.oblatia.pregnancy.data.HomeDataGlobalSearchWordsModel;
import com.oblatia.pregnancy.data.SearchHistoryDO;
import com.oblatia.pregnancy.data.SearchResultModel;
import com.oblatia.pregnancy.home.base.PregnancyHomeAPI;
import com.oblatia.pregnancy.home.base.PregnancyHomeBaseManager;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全局搜索Manager
 */
public class GlobalSearchManager extends PregnancyHomeBaseManager {

    @Inject
    public GlobalSearchManager() {

    }

    /**
     * 获取热门关键字
     *
     * @param httpHelper
     * @param mode
     * @return
     */
    public HomeDataGlobalSearchWordsModel fetchPopularKeywords(HttpHelper httpHelper, int mode) {
        Map<String, String> params = new HashMap<>();
        params.put("mode", String.valueOf(mode));
        RequestParams requestParams = new RequestParams(params);
        try {
            // The response is parsed as an array, and only its first element is used.
            HttpResult resultDO = requestWithinParseJsonArray(httpHelper,
                    PregnancyHomeAPI.GET_GLOBAL_SEARCH_KEYWORD_NEW.getUrl(),
                    PregnancyHomeAPI.GET_GLOBAL_SEARCH_KEYWORD_NEW.getMethod(), requestParams,
                    HomeDataGlobalSearchWordsModel.class);
            // A failed or null result is treated like an empty list, so both fall through to the
            // empty model at the end.
            List<HomeDataGlobalSearchWordsModel> list = (resultDO != null && resultDO.isSuccess()) ?
                    (List<HomeDataGlobalSearchWordsModel>) resultDO.getResult() : null;
            if (list != null && list.size() > 0) {
                // The cache is written only when a first element exists, so an empty or failed
                // response leaves the last cached keywords in place.
                cachePopularKeywords(JSON.toJSONString(list.get(0)));
                return list.get(0);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        }
        // Never returns null: any failure or empty list yields a fresh, empty model.
        return new HomeDataGlobalSearchWordsModel();
    }

    public void cachePopularKeywords(String data) {
        // This key must match the one loadCachedKeywords reads.
        FileStoreProxy.setValue("global_search_popular_keywords", data);
    }

    /**
     * Returns what fetchPopularKeywords last cached, parsed back from the JSON string it stored.
     */
    public HomeDataGlobalSearchWordsModel loadCachedKeywords() {
        String data = FileStoreProxy.getValue("global_search_popular_keywords");
        HomeDataGlobalSearchWordsModel model = JSON.parseObject(data, HomeDataGlobalSearchWordsModel.class);
        return model;
    }

    /******************************************* 搜索联想 start **********************************************/

    /**
     * 搜索联想关键字
     *
     * @param httpHelper
     * @param keyword
     * @return
     */
    public HttpResult fetchAssociates(HttpHelper httpHelper, String keyword) {
        HttpResult result = null;
        JSONObject jsonObject = new JSONObject();
        try {
            // The inner catch covers only the building of the body, so a JSONException there still
            // lets the request go out with whatever fields were already put.
            try {
                jsonObject.put("keyword", keyword);
                jsonObject.put("fun_switch", "3");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // No URL parameters are passed; everything travels in the JSON body.
            JsonRequestParams requestParams = new JsonRequestParams(jsonObject.toString(), null);
            // Parsed as a single Associate object; null on a caught exception.
            result = requestWithinParseJson(httpHelper, PregnancyHomeAPI.POST_GLOBAL_SEARCH_RELATIVE.getUrl(),
                    PregnancyHomeAPI.POST_GLOBAL_SEARCH_RELATIVE.getMethod(), requestParams, Associate.class);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        }

        return result;
    }

    /******************************************* 搜索联想 end **********************************************/

    // region 全局搜索主页

    /**
     * 全局搜索主页
     *
     * @param httpHelper
     * @param title
     * @param mode
     * @return
     */
    public SearchResultModel searchGlobal(HttpHelper httpHelper, String title, int mode) {
        SearchResultModel result = null;

        Map<String, String> params = new HashMap<>();
        params.put("title", title);
        params.put("mode", String.valueOf(mode));
        RequestParams requestParams = new RequestParams(params);
        try {
            HttpResult resultDO = requestWithinParseJson(httpHelper, PregnancyHomeAPI.GET_GLOBAL_SEARCH.getUrl(),
                    PregnancyHomeAPI.GET_GLOBAL_SEARCH.getMethod(), requestParams, SearchResultModel.class);
            // The payload is returned whether or not the result reports success; null if the
            // request returned null or threw.
            result = resultDO != null ? (SearchResultModel) resultDO.getResult() : null;
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        }

        return result;
    }


    // endregion

    // region 搜索历史

    public int saveSearchHistory(SearchHistoryDO searchHistory) {
        // Returns insertOrUpdate's int result unchanged.
        return baseDAO.get().insertOrUpdate(searchHistory);
    }

    public List<SearchHistoryDO> querySearchHistory() {
        // Returns at most 10 rows, ordered on the timestamp column with the direction flag set to
        // true.
        return baseDAO.get().query(SearchHistoryDO.class,
                Selector.from(SearchHistoryDO.class)
                        .orderBy("timestamp", true)
                        .limit(10));
    }

    public void clearSearchHistory() {
        // Removes every stored history row, not just the ten that querySearchHistory returns.
        baseDAO.get().deleteAll(SearchHistoryDO.class);
    }

    // endregion
}
