/*
 * Stores the user's weekly B-scan measurements locally and uploads them. Rows are keyed by week
 * and userId. replaceByWeek deletes and re-inserts a week, and findNotUploaded selects the user's
 * rows still flagged isUpLoad false. uploadUserData flattens each record with toValueMap into one
 * BscanRemoteDO per measurement and sends them all in one JSON body through submitRemoteData.
 * markUploaded then sets the flag on every row of the user, not only on the rows that were sent.
 */
package com.oblatia.pregnancy.tools.manager;

import com.alibaba.fastjson.JSON;
import com.oblatia.pregnancy.data.BScanUserDataDO;
import com.oblatia.pregnancy.data.BscanRemoteDO;
import com.oblatia.pregnancy.tools.base.PregnancyToolAPI;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 *  本地关于用户B超相关数据的manager
 */

public class BScanUserDataManager extends PregnancyToolBaseManager {

    @Inject
    public BScanUserDataManager() {

    }

    /**
     * Returns null for a null or empty list and when no entries are produced; otherwise it returns
     * the result of the single submit call.
     */
    public HttpResult uploadUserData(HttpHelper paramHttpHelper, List<BScanUserDataDO> paramList) {
        if ((paramList == null) || (paramList.size() == 0))
            return null;
        List<BscanRemoteDO> localArrayList = new ArrayList<BscanRemoteDO>();
        Iterator<BScanUserDataDO> localIterator = paramList.iterator();
        // The loop exits only through the return taken once the iterator is exhausted.
        while (true) {
            if (!localIterator.hasNext()) {
                HttpResult localHttpResult = null;
                if (localArrayList.size() > 0)
                    localHttpResult = submitRemoteData(paramHttpHelper, localArrayList);
                return localHttpResult;
            }
            BScanUserDataDO bScanUserDataDO = localIterator.next();
            Map<String,String> localMap = toValueMap(bScanUserDataDO);
            // toValueMap returns null only for a null record, so null list elements are skipped.
            if ((localMap == null) || (localMap.size() <= 0))
                continue;
            // toValueMap always holds twelve keys, including those with null values, so each
            // non-null record adds twelve entries.
            for (Map.Entry<String, String> localEntry : localMap.entrySet()) {
                BscanRemoteDO localBscanRemoteDO = new BscanRemoteDO();
                // The week is sent as a day count; week 20 becomes day 140.
                localBscanRemoteDO.setDay(7 * bScanUserDataDO.getWeek());
                localBscanRemoteDO.setKey(localEntry.getKey());
                localBscanRemoteDO.setValue(localEntry.getValue());
                localArrayList.add(localBscanRemoteDO);
            }
        }
    }

    public HttpResult submitRemoteData(HttpHelper httphelper, List<BscanRemoteDO> localArrayListDO) {
        // A null or empty list, or a null helper, returns null without sending a request.
        if ((localArrayListDO != null) && (localArrayListDO.size() != 0) && (httphelper != null))
            try {
                HttpResult localHttpResult = requestWithoutParse(httphelper, PregnancyToolAPI.B_SCAN_DATA_SUBMIT.getUrl(),
                        PregnancyToolAPI.B_SCAN_DATA_SUBMIT.getMethod(),
                        new JsonRequestParams(JSON.toJSONString(localArrayListDO), null));
                return localHttpResult;
            } catch (Exception localException) {
                // Any exception, including a runtime one, is printed and turned into a null
                // result.
                localException.printStackTrace();
            }
        return null;
    }

    public Map<String, String> toValueMap(BScanUserDataDO paramBScanUserDataDO) {
        if (paramBScanUserDataDO == null)
            return null;
        Map<String, String> localHashMap = new HashMap<String, String>();
        localHashMap.put("bpd", paramBScanUserDataDO.getBpd());
        localHashMap.put("hc", paramBScanUserDataDO.getHc());
        localHashMap.put("ac", paramBScanUserDataDO.getAc());
        localHashMap.put("fl", paramBScanUserDataDO.getFl());
        localHashMap.put("hl", paramBScanUserDataDO.getHl());
        localHashMap.put("ofd", paramBScanUserDataDO.getOfd());
        localHashMap.put("crl", paramBScanUserDataDO.getCrl());
        localHashMap.put("h", paramBScanUserDataDO.getH());
        localHashMap.put("afi", paramBScanUserDataDO.getAfi());
        // The remote key "s/d" is taken from getS2d, so it differs from the getter name.
        localHashMap.put("s/d", paramBScanUserDataDO.getS2d());
        localHashMap.put("dvp", paramBScanUserDataDO.getDvp());
        localHashMap.put("efw", paramBScanUserDataDO.getEfw());
        return localHashMap;
    }

    public BScanUserDataDO findByWeekAndUser(int paramInt, long paramLong) {
        return this.baseDAO.get().queryEntity(BScanUserDataDO.class, Selector.from(BScanUserDataDO.class).where("week", "=", Integer.valueOf(paramInt)).and("userId", "=", Long.valueOf(paramLong)));
    }

    public List<BScanUserDataDO> findNotUploaded(long paramLong) {
        return this.baseDAO.get().query(BScanUserDataDO.class, Selector.from(BScanUserDataDO.class).where("isUpLoad", "=", Boolean.valueOf(false)).and("userId", "=", Long.valueOf(paramLong)));
    }

    public void markUploaded(long paramLong) {
        BScanUserDataDO bScanUserDataDO = new BScanUserDataDO();
        bScanUserDataDO.setIsUpLoad(true);
        // The object carries only isUpLoad set to true, and only that column is written to every
        // row of the user.
        this.baseDAO.get().update(bScanUserDataDO, WhereBuilder.create("userId", "=", paramLong), "isUpLoad");
    }

    public void replaceByWeek(BScanUserDataDO paramBScanParamsDO, int paramInt, long paramLong) {
        // Deleting first keeps at most one row per week and user. The delete uses the arguments,
        // not the record's fields, so they must match the record's week and userId.
        deleteByWeek(paramInt, paramLong);
        saveRecord(paramBScanParamsDO);
    }

    public void saveRecord(BScanUserDataDO paramBScanParamsDO) {
        // Inserts without checking for an existing row of the same week and user.
        this.baseDAO.get().insert(paramBScanParamsDO);
    }

    public void deleteByWeek(int paramInt, long paramLong) {
        this.baseDAO.get().delete(BScanUserDataDO.class, WhereBuilder.create("week", "=", Integer.valueOf(paramInt)).and("userId", "=", Long.valueOf(paramLong)));
    }
}
