/*
 * Fetches the common-problem list from the server and keeps problem categories in the local
 * database, keyed by mode. fetchProblems parses the response as an array of CommonProblemDO, while
 * the database methods work on CommonProblemCateDO. This class has no combined replace, so
 * replacing a mode's rows takes deleteByMode followed by one save per category.
 */
package com.oblatia.pregnancy.tools.manager;

import com.oblatia.pregnancy.data.CommonProblemCateDO;
import com.oblatia.pregnancy.data.CommonProblemDO;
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
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class CommonProblemCateManager extends PregnancyToolBaseManager {

    @Inject
    public CommonProblemCateManager() {
    }
    /**
     * 获取常见问题（问题分类列表）
     */
    public HttpResult fetchProblems(HttpHelper httpHelper, Map<String, String> params) {
        HttpResult httpResult = null;
        try {
            httpResult = requestWithinParseJsonArray(httpHelper, PregnancyToolAPI.COMMON_PROBLEM.getUrl(),
                    PregnancyToolAPI.COMMON_PROBLEM.getMethod(),
                    new RequestParams(params), CommonProblemDO.class);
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
     * 根据模式获取DB的问题分类
     */
    public List<CommonProblemCateDO> queryByMode(int mode) {
        // Returns only the cached categories stored under the given mode.
        return baseDAO.get().query(CommonProblemCateDO.class, Selector.from(CommonProblemCateDO.class)
                .where("mode", "=", mode));
    }

    /**
     * 根据模式删除相应的常见问题（问题分类列表）
     */
    public void deleteByMode(int mode) {
        // Removes every stored category of the mode; save only adds rows, so this is the only step
        // here that clears old ones.
        baseDAO.get().delete(CommonProblemCateDO.class,
                WhereBuilder.create("mode", "=", mode));
    }

    /**
     * 保存常见问题
     */
    public void save(CommonProblemCateDO problemCateDO) {
        // Inserts one category row; it deletes nothing first.
        baseDAO.get().insert(problemCateDO);
    }
}
