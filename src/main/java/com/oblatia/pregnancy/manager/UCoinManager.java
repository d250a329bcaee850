package com.oblatia.pregnancy.manager;

import com.oblatia.pregnancy.app.API;
import com.oblatia.pregnancy.data.ProductDO;
import com.oblatia.pregnancy.data.UCoinDetailDO;
import com.oblatia.pregnancy.data.UCoinDuihuanDO;
import com.oblatia.pregnancy.data.UCoinSignInDO;
import com.oblatia.pregnancy.data.UCoinTaskCacheDO;
import com.oblatia.pregnancy.data.UCoinTaskDO;
import com.oblatia.pregnancy.data.UsersCoinDO;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.core.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * 柚币：签到、余额、商品、任务、明细与兑换记录。列表从网络取回后整表缓存在本地数据库，断网时读缓存。
 * 请求失败时返回null。
 */
@Singleton
public class UCoinManager extends PregnancyManager {

    @Inject
    public UCoinManager() {
    }

    private static RequestParams pageParams(int page) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        return new RequestParams(params);
    }

    public HttpResult<UCoinSignInDO> getSignInInfo(HttpHelper httpHelper) {
        try {
            return requestWithinParseJson(httpHelper, API.UCOIN_SIGN_IN.getUrl(), API.UCOIN_SIGN_IN.getMethod(), null, UCoinSignInDO.class);
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
            return null;
        }
    }

    /**
     * 结果为json：{"total_currency": n}
     */
    public HttpResult getUserCoinCount(HttpHelper httpHelper) {
        try {
            return requestWithoutParse(httpHelper, API.UCOIN_TOTAL.getUrl(), API.UCOIN_TOTAL.getMethod(), null);
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
            return null;
        }
    }

    /**
     * “我的”页面柚币的小红点，结果为json：{"coin_num": n}
     */
    public HttpResult requestCoinRedDot(HttpHelper httpHelper) {
        try {
            return requestWithoutParse(httpHelper, API.UCOIN_RED_DOT.getUrl(), API.UCOIN_RED_DOT.getMethod(), null);
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
            return null;
        }
    }

    /**
     * 柚币余额与可兑换商品
     */
    public HttpResult<UsersCoinDO> getProductList(HttpHelper httpHelper, int page) {
        try {
            return requestWithinParseJson(httpHelper, API.UCOIN_PRODUCTS.getUrl(), API.UCOIN_PRODUCTS.getMethod(), pageParams(page), UsersCoinDO.class);
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
            return null;
        }
    }

    public HttpResult<UsersCoinDO> requestProductList(HttpHelper httpHelper, int page) {
        return getProductList(httpHelper, page);
    }

    public HttpResult<UCoinTaskCacheDO> getTaskList(HttpHelper httpHelper) {
        try {
            return requestWithinParseJson(httpHelper, API.UCOIN_TASKS.getUrl(), API.UCOIN_TASKS.getMethod(), null, UCoinTaskCacheDO.class);
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
            return null;
        }
    }

    public HttpResult<List<UCoinDetailDO>> getCoinDetailList(HttpHelper httpHelper, int page) {
        try {
            return requestWithinParseJsonArray(httpHelper, API.UCOIN_DETAILS.getUrl(), API.UCOIN_DETAILS.getMethod(), pageParams(page), UCoinDetailDO.class);
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
            return null;
        }
    }

    public HttpResult<List<UCoinDuihuanDO>> getExchangeList(HttpHelper httpHelper, int page) {
        try {
            return requestWithinParseJsonArray(httpHelper, API.UCOIN_EXCHANGES.getUrl(), API.UCOIN_EXCHANGES.getMethod(), pageParams(page), UCoinDuihuanDO.class);
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
            return null;
        }
    }

    // ---------------------------------------------------------------- 本地缓存（整表替换）

    private <T> void replaceAll(Class<T> clazz, List<T> list) {
        if (list == null) {
            return;
        }
        baseDAO.get().deleteAll(clazz);
        baseDAO.get().insertAll(list);
    }

    public void saveProducts(List<ProductDO> products) {
        replaceAll(ProductDO.class, products);
    }

    public List<ProductDO> queryProducts() {
        return baseDAO.get().queryAll(ProductDO.class);
    }

    public void saveTasks(List<UCoinTaskDO> tasks) {
        replaceAll(UCoinTaskDO.class, tasks);
    }

    public List<UCoinTaskDO> queryTasks() {
        return baseDAO.get().queryAll(UCoinTaskDO.class);
    }

    public void saveCoinDetails(List<UCoinDetailDO> details) {
        replaceAll(UCoinDetailDO.class, details);
    }

    public List<UCoinDetailDO> queryCoinDetails() {
        return baseDAO.get().queryAll(UCoinDetailDO.class);
    }

    public void saveExchangeList(List<UCoinDuihuanDO> list) {
        replaceAll(UCoinDuihuanDO.class, list);
    }

    public List<UCoinDuihuanDO> queryExchangeList() {
        return baseDAO.get().queryAll(UCoinDuihuanDO.class);
    }
}
