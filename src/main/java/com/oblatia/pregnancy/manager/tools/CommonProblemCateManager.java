/*
 * Fetches common-problem answers from the server and keeps problem categories in the local
 * database, grouped by mode. The fetch posts mode and a fixed type, parses the answer into
 * CommonProblemDO objects, and returns null on failure. The three local methods list, delete and
 * save CommonProblemCateDO rows through the inherited baseDAO. Calling deleteCategoriesByMode
 * before saving replaces a mode's rows instead of adding to them.
 */
package com.oblatia.pregnancy.manager.tools;

import com.oblatia.pregnancy.app.API;
import com.oblatia.pregnancy.data.CommonProblemCateDO;
import com.oblatia.pregnancy.data.CommonProblemDO;
import com.oblatia.pregnancy.manager.PregnancyManager;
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

/**
 * 常见问题列表分类管理类
 *
 */
public class CommonProblemCateManager extends PregnancyManager {

    @Inject
    public CommonProblemCateManager() {
    }

    /**
     * 请求常见问题答案
     *
     * @return 请求失败时为 null
     */
    @SuppressWarnings("unchecked")
    public HttpResult fetchCommonProblems(HttpHelper httpHelper, int mode) {
        HttpResult result = null;
        Map<String, String> params = new HashMap<String, String>();
        params.put("mode", String.valueOf(mode));
        // type is always sent as "0". Only mode changes between calls.
        params.put("type", "0");
        try {
            // The JSON array response is parsed into CommonProblemDO items, not category objects.
            result = requestWithinParseJsonArray(httpHelper,
                    API.COMMON_PROBLEM.getUrl(),
                    API.COMMON_PROBLEM.getMethod(), new RequestParams(params),
                    CommonProblemDO.class);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null if an HTTP, parse or I/O exception was caught.
        return result;
    }

    /**
     * 根据mode查询本地常见问题分类
     */
    public List<CommonProblemCateDO> findCategoriesByMode(int mode) {
        // Returns every category stored under this mode, for example all rows where mode = 1.
        return baseDAO.findList(CommonProblemCateDO.class,
                Selector.from(CommonProblemCateDO.class).where(
                        "mode", "=", mode));
    }

    /**
     * 删除指定mode的分类
     */
    public void deleteCategoriesByMode(int mode) {
        // Removes every row with this mode, and saveCategory then adds rows one at a time.
        baseDAO.delete(CommonProblemCateDO.class,
                WhereBuilder.create("mode", "=", mode));
    }

    /**
     * 保存一个常见问题分类
     */
    public void saveCategory(CommonProblemCateDO cate) {
        baseDAO.save(cate);
    }

}
