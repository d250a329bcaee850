/*
 * Searches the remote can-do list page by page and keeps a local copy for each category.
 * searchCanDo calls the CAN_DO_SEARCH endpoint and parses a JSON array of CanDoListDO.
 * queryByCategory and saveByCategory read and replace the rows for one category_id through
 * baseDAO.
 */
package com.oblatia.pregnancy.plugin.manager;

import android.text.TextUtils;

import com.oblatia.pregnancy.data.CanDoListDO;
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

public class CanDoManager extends BaseManager {
    @Inject
    public CanDoManager() {
    }

    public HttpResult searchCanDo(HttpHelper helper, int position, int categoryId, String key) {
        Map<String, String> params = new HashMap<>();
        // An empty or null key is sent as title "0", so a search without text still carries a
        // title. For example, key "" with position 40 and categoryId 3 sends title 0, start 40,
        // size 20 and category_id 3.
        if (TextUtils.isEmpty(key)) {
            params.put("title", "0");
        } else {
            params.put("title", key);
        }
        params.put("start", position + "");
        params.put("size", "20");
        params.put("category_id", categoryId + "");
        try {
            return requestWithinParseJsonArray(helper, API.CAN_DO_SEARCH.getUrl(), API.CAN_DO_SEARCH.getMethod(), new RequestParams(params), CanDoListDO.class);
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

    public List<CanDoListDO> queryByCategory(int type) {
        return this.baseDAO.query(CanDoListDO.class, Selector.from(CanDoListDO.class).where("category_id", "=", Integer.valueOf(type)));
    }

    public int saveByCategory(List<CanDoListDO> canDoListDOs, int type) {
        // Deletes that category's rows before inserting, so saving the same list twice leaves one
        // copy. The returned count comes from insertAll. The items' category is not set here, so
        // they must already carry the category_id that queryByCategory filters on.
        this.baseDAO.delete(CanDoListDO.class, WhereBuilder.create("category_id", "=", Integer.valueOf(type)));
        return this.baseDAO.insertAll(canDoListDOs);
    }
}
