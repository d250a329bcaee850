/*
 * Fetches the baby 3D model detail for a gestation week over HTTP and records, per download URL,
 * where the media file is stored and whether it is cached, using the database access inherited
 * from PregnancyHomeBaseManager.
 */
package com.oblatia.pregnancy.home.manager;

import com.oblatia.pregnancy.data.Baby3DMediaCacheStateDO;
import com.oblatia.pregnancy.data.HomeBaby3DDetailDO;
import com.oblatia.pregnancy.home.base.PregnancyHomeAPI;
import com.oblatia.pregnancy.home.base.PregnancyHomeBaseManager;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * 宝宝3D模型Manager
 *
 */
public class Baby3DModelManager extends PregnancyHomeBaseManager {

    @Inject
    public Baby3DModelManager() {
    }

    /**
     * 获取宝宝3D模型数据
     *
     * @param httpHelper
     * @param week
     * @return
     */
    public HttpResult fetchBaby3DDetail(HttpHelper httpHelper, int week) {
        // Returns null when any of the three caught exceptions is thrown; the trace is printed and
        // the caller sees only the null.
        HttpResult result = null;

        Map<String, String> params = new HashMap<>();
        // The week is sent as the gestation_week parameter, as a decimal string.
        params.put("gestation_week", String.valueOf(week));
        RequestParams requestParams = new RequestParams(params);
        try {
            result = requestWithinParseJson(httpHelper, PregnancyHomeAPI.GET_HOME_BABY_3D.getUrl(),
                    PregnancyHomeAPI.GET_HOME_BABY_3D.getMethod(), requestParams, HomeBaby3DDetailDO.class);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 保存3D数据缓存状态
     *
     * @param downloadUrl
     * @param filePath
     * @param cached
     */
    public void saveMediaCacheState(String downloadUrl, String filePath, boolean cached) {
        // Looks up by downloadUrl first, so a repeat call for the same URL edits that record's
        // path and flag instead of building a second entity.
        Baby3DMediaCacheStateDO cacheState = baseDAO.get().queryEntity(Baby3DMediaCacheStateDO.class,
                Selector.from(Baby3DMediaCacheStateDO.class).where("downloadUrl", "=", downloadUrl));
        if (cacheState == null) {
            cacheState = new Baby3DMediaCacheStateDO(downloadUrl, filePath, cached);
        } else {
            cacheState.filePath = filePath;
            cacheState.cached = cached;
        }
        baseDAO.get().insertOrUpdate(cacheState);
    }

    /**
     * 查询3D数据缓存状态
     *
     * @param downloadUrl
     * @return
     */
    public Baby3DMediaCacheStateDO queryMediaCacheState(String downloadUrl) {
        // Same lookup as saveMediaCacheState, which treats a null from it as no saved state for
        // that URL.
        return baseDAO.get().queryEntity(Baby3DMediaCacheStateDO.class,
                Selector.from(Baby3DMediaCacheStateDO.class).where("downloadUrl", "=", downloadUrl));
    }
}
