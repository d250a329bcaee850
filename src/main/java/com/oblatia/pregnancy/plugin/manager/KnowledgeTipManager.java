/*
 * Queries the server for knowledge tips, either as a paged listing within a category or as a title
 * search, and parses each reply into a list of KnowledgeTipDO. Both methods build a string map of
 * query parameters, where -1 lets a caller leave a parameter out, and then make one request.
 * Parse, I/O and HTTP exceptions are printed and null is returned.
 */
package com.oblatia.pregnancy.plugin.manager;

import com.oblatia.pregnancy.data.KnowledgeTipDO;
import com.oblatia.pregnancy.plugin.app.API;
import com.oblatia.sdk.common.exception.HttpException;
import com.oblatia.sdk.common.exception.ParseException;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class KnowledgeTipManager extends BaseManager {

    @Inject
    public KnowledgeTipManager() {
    }

    /**
     * Example: page -1, size 10, lastItemId 55 and gestationWeek -1 send category_id, size=10 and
     * last_id=55. The map is a HashMap, so parameter order is not fixed.
     */
    public HttpResult fetchKnowledgeTips(HttpHelper httpHelper, String categoryId, int page, int size, int lastItemId, int gestationWeek) {
        HttpResult httpResult = null;
        Map<String, String> tree = new HashMap<String, String>();
        tree.put("category_id", String.valueOf(categoryId));

        // -1 means omit for page, lastItemId and gestationWeek; any other value, zero included, is
        // sent as given.
        if (page != -1) {
            tree.put("page", String.valueOf(page));
        }
        // size is set to 20 first and replaced when the caller passes something other than -1. So
        // size -1 sends size=20, and size 10 sends size=10.
        tree.put("size", "20");

        if (size != -1) {
            tree.put("size", String.valueOf(size));
        }
        if (lastItemId != -1) {
            tree.put("last_id", String.valueOf(lastItemId));
        }

        if (gestationWeek != -1) {
            tree.put("gestation_week", String.valueOf(gestationWeek));
        }
        try {
            httpResult = requestWithinParseJsonArray(httpHelper, API.KNOWLEDGE_TIP.getUrl(), API.KNOWLEDGE_TIP.getMethod(), new RequestParams(tree), KnowledgeTipDO.class);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    public HttpResult searchKnowledgeTips(HttpHelper httpHelper, String catrgoryId, String key, int mode, int page) {
        HttpResult httpResult = null;
        Map<String, String> tree = new HashMap<String, String>();
        // Calling equals on the literal keeps a null id from throwing here. Only the exact string
        // -1 drops category_id.
        if (!"-1".equals(catrgoryId)) {
            tree.put("category_id", String.valueOf(catrgoryId));
        }

        tree.put("title", key);
        tree.put("mode", String.valueOf(mode));
        // Unlike fetchKnowledgeTips, the page number is sent unchanged under the offset key and is
        // not converted to an item count.
        if (page != -1) {
            tree.put("offset", String.valueOf(page));
        }
        try {

            httpResult = requestWithinParseJsonArray(httpHelper, API.KNOWLEDGE_SEARCH.getUrl(), API.KNOWLEDGE_SEARCH.getMethod(), new RequestParams(tree), KnowledgeTipDO.class);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return httpResult;
    }

}
