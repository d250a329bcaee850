/*
 * Reads and writes cached B-scan items in the local database through the inherited baseDAO, and
 * fetches the item list from the server. A typical caller fetches with fetchBScanList, then saves
 * or updates the returned BScanDO objects locally. Network failures come back as a null result
 * instead of an exception.
 */
package com.oblatia.pregnancy.manager.tools;

import com.oblatia.pregnancy.app.API;
import com.oblatia.pregnancy.data.BScanDO;
import com.oblatia.pregnancy.manager.PregnancyManager;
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
 * B超管理类
 *
 */
public class BScanManager extends PregnancyManager {
    @Inject
    public BScanManager() {
    }

    /**
     * 获取本地B超信息列表
     */
    public List<BScanDO> listBScans() {
        // Returns every stored BScanDO row, with no filter or ordering applied here.
        return baseDAO.findAll(BScanDO.class);
    }

    /**
     * 保存本地B超信息列表
     */
    public void saveBScans(List<BScanDO> bScans) {
        baseDAO.saveAll(bScans);
    }

    /**
     * 更新本地B超信息列表
     */
    public void updateBScans(List<BScanDO> bScans) {
        for (BScanDO scan : bScans) {
            // Rows are matched by item_key, and only the description and image columns are
            // overwritten. Every row sharing that key gets the same values, and an empty list
            // writes nothing.
            baseDAO.update(scan, WhereBuilder.create("item_key", "=", scan.getItem_key()), "description", "image");
        }
    }

    /**
     * 请求服务端获取B超信息列表
     *
     * @param gestationInfo 作为 gestation_info 参数提交
     * @return 请求失败时为 null
     */
    @SuppressWarnings("unchecked")
    public HttpResult fetchBScanList(HttpHelper httpHelper, int gestationInfo) {
        HttpResult result = null;
        Map<String, String> params = new HashMap<String, String>();
        // The int is sent as text, so gestationInfo 12 becomes "12".
        params.put("gestation_info", String.valueOf(gestationInfo));
        try {
            // The response is parsed as a JSON array of BScanDO.
            result = requestWithinParseJsonArray(httpHelper, API.B_SCAN_LIST.getUrl(),
                    API.B_SCAN_LIST.getMethod(), new RequestParams(params), BScanDO.class);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Stays null if any of the three caught exceptions occurs, so callers must check for null
        // before reading the result.
        return result;
    }

}
