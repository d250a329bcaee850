/*
 * Searches can-eat food items on the server page by page and caches the results in the local
 * database by category. searchCanEat sends one page request with the category, crowd and matters
 * filters and returns the parsed array result. queryByCategory and replaceByCategory read and
 * overwrite the cached rows of one category through the inherited baseDAO provider.
 */
package com.oblatia.pregnancy.tools.manager;

import android.text.TextUtils;

import com.oblatia.pregnancy.data.CanEatListDO;
import com.oblatia.pregnancy.tools.base.PregnancyToolAPI;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class CanEatManager extends PregnancyToolBaseManager {

    @Inject
    public CanEatManager() {
    }
    /**
     * 搜索能吃的事(食物)列表
     */
    public HttpResult searchCanEat(HttpHelper httpHelper, int start, int categoryId,
                                    String title, int matters, int crowd) {
        Map<String, String> params = new HashMap<String, String>();
        // A null or empty title is sent as "0" instead, so the title parameter is never missing.
        if (TextUtils.isEmpty(title)) {
            title = "0";
        }
        params.put("title", title);
        params.put("start", String.valueOf(start));
        // The page size is fixed at 20; start, category, crowd and matters are passed through
        // unchanged as decimal strings.
        params.put("size", "20");
        params.put("category_id", String.valueOf(categoryId));
        params.put("crowd", String.valueOf(crowd));
        params.put("matters", String.valueOf(matters));

        HttpResult httpResult = null;
        // The three caught exceptions are printed and swallowed, so the method returns null when
        // the request throws, and callers must handle null.
        try {
            httpResult = requestWithinParseJsonArray(httpHelper, PregnancyToolAPI.CAN_EAT_SEARCH.getUrl(),
                    PregnancyToolAPI.CAN_EAT_SEARCH.getMethod(),
                    new RequestParams(params), CanEatListDO.class);
        } catch (HttpException e1) {
            e1.printStackTrace();
        } catch (ParseException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return httpResult;
    }

    /**
     * 根据分类查询缓存的能吃事列表
     */
    public List<CanEatListDO> queryByCategory(int categoryId) {
        return baseDAO.get().query(CanEatListDO.class, Selector.from(CanEatListDO.class)
                .where("category_id", "=", categoryId));
    }

    /**
     * 根据分类删除老的能吃事列表，并存入相应集合,返回存入条数
     */
    public int replaceByCategory(List<CanEatListDO> originList, int categoryId) {
        // The category's old rows are removed before insertion, so repeated refreshes do not
        // duplicate them. The list is inserted as given, its category ids are not checked, and
        // insertAll's count is returned.
        baseDAO.get().delete(CanEatListDO.class,
                WhereBuilder.create("category_id", "=", categoryId));
        return baseDAO.get().insertAll(originList);
    }
}
