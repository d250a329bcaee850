/*
 * Uses the same search and per-category cache pattern as the can-do manager, here for CanEatListDO
 * items. searchCanEat calls CAN_EAT_SEARCH and parses a JSON array. The two baseDAO methods read
 * and replace the rows stored under one category_id.
 */
package com.oblatia.pregnancy.plugin.manager;

import android.text.TextUtils;

import com.oblatia.pregnancy.data.CanEatListDO;
import com.oblatia.pregnancy.plugin.app.API;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;
import com.oblatia.sdk.common.exception.HttpException;
import com.oblatia.sdk.common.exception.ParseException;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class CanEatManager extends BaseManager {
    @Inject
    public CanEatManager() {
    }

    public HttpResult searchCanEat(HttpHelper helper, int position, int categoryId, String key) {
        Map<String, String> params = new HashMap<>();
        // A null or empty key is replaced by title "0".
        if (TextUtils.isEmpty(key)) {
            params.put("title", "0");
        } else {
            params.put("title", key);
        }
        params.put("start", position + "");
        params.put("size", "20");
        params.put("category_id", categoryId + "");
        // crowd and matters are always sent as "0" and, with size 20, form the fixed part of the
        // query. For example, position 20, categoryId 5 and key "milk" send title milk, start 20,
        // size 20, category_id 5, crowd 0 and matters 0.
        params.put("crowd", "0");
        params.put("matters", "0");
        try {
            return requestWithinParseJsonArray(helper, API.CAN_EAT_SEARCH.getUrl(), API.CAN_EAT_SEARCH.getMethod(), new RequestParams(params), CanEatListDO.class);
        } catch (HttpException e) {
            e.printStackTrace();
            return null;
        } catch (ParseException e2) {
            e2.printStackTrace();
            return null;
        } catch (IOException e3) {
            e3.printStackTrace();
            return null;
        }
    }

    public List<CanEatListDO> queryByCategory(int type) {
        return this.baseDAO.query(CanEatListDO.class, Selector.from(CanEatListDO.class).where("category_id", "=", Integer.valueOf(type)));
    }

    public int saveByCategory(List<CanEatListDO> canEatListDOs, int type) {
        this.baseDAO.delete(CanEatListDO.class, WhereBuilder.create("category_id", "=", Integer.valueOf(type)));
        return this.baseDAO.insertAll(canEatListDOs);
    }
}
