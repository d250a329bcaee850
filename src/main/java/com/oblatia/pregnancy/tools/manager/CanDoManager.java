/*
 * Fetches pages of can-do items from the server and caches them in the local database by category.
 * searchCanDo sends one page request and returns the parsed array result. queryByCategory and
 * replaceByCategory read and overwrite the cached rows of one category through the inherited
 * baseDAO provider.
 */
package com.oblatia.pregnancy.tools.manager;

import android.text.TextUtils;

import com.oblatia.pregnancy.data.CanDoListDO;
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

public class CanDoManager extends PregnancyToolBaseManager {

    @Inject
    public CanDoManager() {
    }
    /**
     * 搜索能做的事列表
     */
    public HttpResult searchCanDo(HttpHelper httpHelper, int start, int categoryId,
                                 String title, int allow) {
        Map<String, String> params = new HashMap<String, String>();
        // A null or empty title is replaced by "0", so the title parameter is always sent.
        if (TextUtils.isEmpty(title)) {
            title = "0";
        }
        params.put("title", title);
        params.put("start", String.valueOf(start));
        // The page size is fixed at 20 whatever start is; start, category and allow are passed on
        // as their decimal strings.
        params.put("size", "20");
        params.put("category_id", String.valueOf(categoryId));
        params.put("allow", String.valueOf(allow));

        HttpResult httpResult = null;
        // HttpException, ParseException and IOException are printed and swallowed, so the method
        // returns null on those failures and callers must check for null.
        try {
            httpResult = requestWithinParseJsonArray(httpHelper, PregnancyToolAPI.CAN_DO_SEARCH.getUrl(),
                    PregnancyToolAPI.CAN_DO_SEARCH.getMethod(),
                    new RequestParams(params), CanDoListDO.class);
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
     * 根据分类查询缓存的能做事列表
     */
    public List<CanDoListDO> queryByCategory(int categoryId) {
        return baseDAO.get().query(CanDoListDO.class, Selector.from(CanDoListDO.class)
                .where("category_id", "=", categoryId));
    }

    /**
     * 根据分类删除老的能做事列表，并存入相应集合,返回存入条数
     */
    public int replaceByCategory(List<CanDoListDO> originList, int categoryId) {
        // Deletes all cached rows of the category before inserting, so earlier rows do not pile
        // up. Entries in originList are inserted as given, without checking their own category id,
        // and the return value is insertAll's count.
        baseDAO.get().delete(CanDoListDO.class,
                WhereBuilder.create("category_id", "=", categoryId));
        return baseDAO.get().insertAll(originList);
    }
}
