/*
 * Fetches the category lists of both the can-eat and the can-do sections and caches them together
 * in one table, split by a type column. Each fetch method sends an empty parameter map to its
 * endpoint and parses a single JSON object. replaceByType writes the given type onto every entry
 * before storing, so queryByType can later select those rows by the same value.
 */
package com.oblatia.pregnancy.tools.manager;

import com.oblatia.pregnancy.data.CanDoCategoryDO;
import com.oblatia.pregnancy.data.CanEatCategoryDO;
import com.oblatia.pregnancy.data.CanEatOrDoDO;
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

import javax.inject.Inject;

public class CanEatOrDoManager extends PregnancyToolBaseManager {

    @Inject
    public CanEatOrDoManager() {
    }
    /**
     * 获取能吃事分类列表
     */
    public HttpResult<CanEatCategoryDO> fetchCanEatCategories(HttpHelper httpHelper) {
        // The raw HttpResult is returned through the typed signature. It is null if the request
        // throws one of the three caught exceptions.
        HttpResult httpResult = null;
        // An empty map is sent because the request carries no parameters.
        HashMap<String, String> params = new HashMap<String, String>();
        try {
            httpResult = requestWithinParseJson(httpHelper, PregnancyToolAPI.CAN_EAT.getUrl(),
                    PregnancyToolAPI.CAN_EAT.getMethod(),
                    new RequestParams(params), CanEatCategoryDO.class);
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
     * 获取能做事分类列表
     */
    public HttpResult<CanDoCategoryDO> fetchCanDoCategories(HttpHelper httpHelper) {
        // Mirrors fetchCanEatCategories but uses the can-do endpoint and the CanDoCategoryDO type;
        // on a caught exception it also returns null.
        HttpResult httpResult = null;
        HashMap<String, String> params = new HashMap<String, String>();
        try {
            httpResult = requestWithinParseJson(httpHelper, PregnancyToolAPI.CAN_DO.getUrl(),
                    PregnancyToolAPI.CAN_DO.getMethod(),
                    new RequestParams(params), CanDoCategoryDO.class);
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
     * 查询不同类型的分类
     */
    public List<CanEatOrDoDO> queryByType(int type) {
        return baseDAO.get().query(CanEatOrDoDO.class, Selector.from(CanEatOrDoDO.class)
                .where("type", "=", type));
    }

    /**
     * 删除不同类型的分类，并插入对应类型的集合，返回存入条数
     */
    public int replaceByType(List<CanEatOrDoDO> originList, int type) {
        int count = 0;
        // A null or empty list leaves the cached rows untouched and returns 0, so an empty fetch
        // never wipes the stored categories of that type.
        if (originList != null && originList.size() != 0) {
            baseDAO.get().delete(CanEatOrDoDO.class,
                    WhereBuilder.create("type", "=", type));
            // The type is written onto each entry, changing the caller's objects, so every
            // inserted row matches queryByType(type) whatever type it arrived with. For example, a
            // list fetched for type 2 replaces all type-2 rows and leaves other types alone.
            for (CanEatOrDoDO e : originList) {
                e.setType(type);
            }
            count = baseDAO.get().insertAll(originList);
        }
        return count;
    }
}
