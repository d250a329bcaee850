/*
 * Backs the global search. It loads suggested keywords for a mode, requests related words for a
 * typed key, runs the full search and formats its result, and keeps a short local search history
 * through baseDAO. Each network method builds its parameters, calls the inherited
 * requestWithinParseJson or requestWithinParseJsonArray, and prints any caught HttpException,
 * ParseException or IOException. On failure fetchSearchKeyword returns an empty model, while the
 * other two return null.
 */
package com.oblatia.pregnancy.plugin.manager;

import com.oblatia.pregnancy.data.Associate;
import com.oblatia.pregnancy.data.HomeDataGlobalSearchWordsModel;
import com.oblatia.pregnancy.data.SearchHistoryDO;
import com.oblatia.pregnancy.data.SearchTotalResultFormatModel;
import com.oblatia.pregnancy.data.SearchTotalResultModel;
import com.oblatia.pregnancy.plugin.app.API;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.exception.HttpException;
import com.oblatia.sdk.common.exception.ParseException;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class GlobalSearchManager extends BaseManager {
    @Inject
    public GlobalSearchManager() {
    }

    public HomeDataGlobalSearchWordsModel fetchSearchKeyword(HttpHelper httpHelper, int mode) {
        Map<String, String> params = new HashMap<>();
        params.put("mode", String.valueOf(mode));
        RequestParams requestInfo = new RequestParams(params);
        try {
            HttpResult result = requestWithinParseJsonArray(httpHelper, API.GET_GLOBAL_SEARCH_KEYWORD_NEW.getUrl(), API.GET_GLOBAL_SEARCH_KEYWORD_NEW.getMethod(), requestInfo, HomeDataGlobalSearchWordsModel.class);
            List responseList = null;
            // The list is taken only from a successful result; a null or unsuccessful result
            // leaves responseList null.
            if (result != null && result.isSuccess()) {
                responseList = (List) result.getResult();
            }
            // Only the first array element is used. For example, a response with three models
            // returns the first, while an empty array or a failed result returns a new
            // HomeDataGlobalSearchWordsModel instead of null.
            if (responseList == null || responseList.size() <= 0) {
                return new HomeDataGlobalSearchWordsModel();
            }
            return (HomeDataGlobalSearchWordsModel) responseList.get(0);
        } catch (ParseException e2) {
            e2.printStackTrace();
        } catch (IOException e3) {
            e3.printStackTrace();
        } catch (HttpException e4) {
            e4.printStackTrace();
        }
        // Reached only after a caught exception, and it gives the same answer as the empty-list
        // case above.
        return new HomeDataGlobalSearchWordsModel();
    }

    public HttpResult fetchRelativeWords(HttpHelper httpHelper, String key) {
        JSONObject jsonObject = new JSONObject();
        // If put throws JSONException, the request is still sent with the object as it stands.
        try {
            jsonObject.put("keyword", key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // The keyword is sent as a JSON string through JsonRequestParams, such as
            // {"keyword":"folic"}, rather than as a RequestParams map. The second argument is
            // null.
            return requestWithinParseJson(httpHelper, API.POST_GLOBAL_SEARCH_RELATIVE.getUrl(), API.POST_GLOBAL_SEARCH_RELATIVE.getMethod(), new JsonRequestParams(jsonObject.toString(), null), Associate.class);
        } catch (ParseException e2) {
            e2.printStackTrace();
            return null;
        } catch (IOException e3) {
            e3.printStackTrace();
            return null;
        } catch (HttpException e4) {
            e4.printStackTrace();
            return null;
        }
    }

    public SearchTotalResultFormatModel searchTotal(HttpHelper httpHelper, String key, int mode) {
        Map<String, String> params = new HashMap<>();
        params.put("title", key);
        params.put("mode", String.valueOf(mode));
        RequestParams requestInfo = new RequestParams(params);
        try {
            // The value from b() on the returned HttpResult is cast to SearchTotalResultModel.
            // cacheAllItems runs on it before format builds the SearchTotalResultFormatModel, so
            // the items are cached whenever a formatted result is returned.
            SearchTotalResultModel totalResultModel = (SearchTotalResultModel) requestWithinParseJson(httpHelper, API.GET_GLOBAL_SEARCH.getUrl(), API.GET_GLOBAL_SEARCH.getMethod(), requestInfo, SearchTotalResultModel.class).b();
            if (totalResultModel != null) {
                totalResultModel.cacheAllItems();
                SearchTotalResultFormatModel formatModel = SearchTotalResultFormatModel.format(totalResultModel);
                return formatModel;
            }
            return null;
        } catch (ParseException e2) {
            e2.printStackTrace();
            return null;
        } catch (IOException e3) {
            e3.printStackTrace();
            return null;
        } catch (HttpException e4) {
            e4.printStackTrace();
            return null;
        }
    }

    public int saveSearchHistory(SearchHistoryDO searchHistoryDO) {
        return this.baseDAO.insert(searchHistoryDO);
    }

    public List<SearchHistoryDO> getSearchHistory() {
        // At most eight rows come back, ordered by the timestamp column.
        return this.baseDAO.query(SearchHistoryDO.class, Selector.from(SearchHistoryDO.class).orderBy("timestamp", true).limit(8));
    }

    public void clearSearchHistory() {
        // Removes every stored history row, with no filter.
        this.baseDAO.deleteAll(SearchHistoryDO.class);
    }
}
