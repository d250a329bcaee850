/*
 * Fetches tool category items and their statistics from the server, and caches items locally keyed
 * by mode, category id and user id. replaceToolCategories writes that same three-column key, so
 * the rows it stores are exactly those getToolCategories reads back. Both network methods turn
 * HTTP, parse and I/O failures into a null result.
 */
package com.oblatia.pregnancy.manager.tools;

import com.oblatia.pregnancy.app.API;
import com.oblatia.pregnancy.data.ToolCategoryDO;
import com.oblatia.pregnancy.manager.PregnancyManager;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * 工具库相关获取数据等,如怀孕小贴士<br/>
 * 
 */
public class ToolCategoryManager extends PregnancyManager {


	@Inject
    public ToolCategoryManager() {
    }

    /**
     * 获取孕期大杂烩数据<br/>
     * 
     * <br/>
     *
     * @param ts_network_helper
     */
    public HttpResult fetchToolCategories(HttpHelper ts_network_helper, int id, int mode) {
        HttpResult result = null;
        Map<String, String> requestMap = new HashMap<String, String>();
        // Requests a page starting at 0 with size 100.
        requestMap.put("start", "0");
        requestMap.put("size", "100");
        requestMap.put("catid", id + "");
        requestMap.put("mode", String.valueOf(mode));
        try {
            // The response is parsed as a JSON array of ToolCategoryDO.
            result = requestWithinParseJsonArray(ts_network_helper, API.TOO_CATEGORY.getUrl(),
                    API.TOO_CATEGORY.getMethod(), new RequestParams(requestMap), ToolCategoryDO.class);
        } catch (HttpException e) {
            e.printStackTrace();
            result = null;

        } catch (ParseException e) {
            e.printStackTrace();
            result = null;

        } catch (IOException e) {
            e.printStackTrace();
            result = null;

        }
        return result;
    }

    public List<ToolCategoryDO> getToolCategories(int mode, int toolCategoryId, long userId) {
        return baseDAO.get().query(ToolCategoryDO.class, Selector.from(ToolCategoryDO.class).where("mode", "=", mode).and("categoryId", "=", toolCategoryId).and("userId", "=", userId));
    }

    /**
     * 更新数据库
     * @param list
     */
    public void replaceToolCategories(List<ToolCategoryDO> list, int mode, int toolCategoryId, long userId) {
        // Old rows for the key are deleted before the new list is stamped and inserted; a null
        // list throws after the delete, leaving no rows for that key.
        baseDAO.get().deleteWhere(ToolCategoryDO.class, WhereBuilder.create("mode", "=", mode).and("categoryId", "=", toolCategoryId).and("userId", "=", userId));
        for (ToolCategoryDO categoryDO: list) {
            // Stamping each item with the key lets later getToolCategories and
            // updateToolCategoryNew calls match these rows.
            categoryDO.setMode(mode);
            categoryDO.setCategoryId(toolCategoryId);
            categoryDO.setUserId(userId);
        }
        baseDAO.get().insertAll(list);
    }

    /**
     * 获取小贴士统计数据<br/>
     *
     * @param ts_network_helper
     */
    public HttpResult fetchToolCategoryStatistics(HttpHelper ts_network_helper, int ID) {
        HttpResult result = null;
        Map<String, String> requestMap = new HashMap<String, String>();
        requestMap.put("id", String.valueOf(ID));
        try {

            // Returned unparsed, unlike fetchToolCategories.
            result = requestWithoutParse(ts_network_helper, API.TOO_CATEGORY_STATISTICS.getUrl(),
                    API.TOO_CATEGORY_STATISTICS.getMethod(), new RequestParams(requestMap));
        } catch (HttpException e) {
            e.printStackTrace();
            result = null;

        } catch (ParseException e) {
            e.printStackTrace();
            result = null;

        } catch (IOException e) {
            e.printStackTrace();
            result = null;

        }
        return result;
    }

    /**
     * 更新小贴士是否点击
     */
    public void updateToolCategoryNew(ToolCategoryDO toolCategoryDO, int mode, int toolCategoryId, long userId) {
        // Matches a single item by the full key plus its id and writes only is_new.
        baseDAO.get().updateWhere(toolCategoryDO,
                WhereBuilder.create("mode", "=", mode).and("categoryId", "=", toolCategoryId).and("userId", "=", userId).and("id", "=", toolCategoryDO.getId()), "is_new");
    }

}
