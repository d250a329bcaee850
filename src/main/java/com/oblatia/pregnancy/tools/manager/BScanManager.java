/*
 * Keeps the reference list of B-scan measurement items in the local database and fetches it from
 * the server. fetchBScanList asks B_SCAN_LIST for a given gestation value and parses the response
 * into BScanDO objects. saveAll, updateImageListJson and updateValue write to the table through
 * baseDAO. getValueStatus builds a display string: the item's unit plus a smaller, normal or
 * larger verdict from comparing the user's value with the reference value.
 */
package com.oblatia.pregnancy.tools.manager;

import com.alibaba.fastjson.JSON;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.pregnancy.data.BScanDO;
import com.oblatia.pregnancy.tools.base.PregnancyToolAPI;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager;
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

/**
 * 本地B超时间引导数据的manager
 */

public class BScanManager extends PregnancyToolBaseManager {

    @Inject
    public BScanManager() {

    }

    public List<BScanDO> queryAll2() {
        return this.baseDAO.get().queryAll(BScanDO.class);
    }

    public void saveAll(List<BScanDO> paramList) {
        // A null or empty list returns without touching the database.
        if ((paramList == null) || (paramList.size() == 0))
            return;
        this.baseDAO.get().insertAll(paramList);
    }

    public HttpResult fetchBScanList(HttpHelper httphelper, int period) {
        Map<String, String> paramList = new HashMap<>();
        paramList.put("gestation_info", String.valueOf(period));
        HttpResult localObject = null;
        RequestParams params = new RequestParams(paramList);
        try {
            // Returns null when any of the caught exceptions occurs, and callers must handle that.
            localObject = requestWithinParseJsonArray(httphelper, PregnancyToolAPI.B_SCAN_LIST.getUrl(), PregnancyToolAPI.B_SCAN_LIST.getMethod(), params, BScanDO.class);
        } catch (HttpException httpException) {
            httpException.printStackTrace();
        } catch (ParseException parseException) {
            parseException.printStackTrace();
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }
        return localObject;
    }


    /**
     * Serialises each item's image list into imageListJson. It then updates the row whose item_key
     * matches, writing only the listed columns, so other columns such as value keep their stored
     * contents.
     */
    public void updateImageListJson(List<BScanDO> paramList) {
        for (BScanDO tmpDO : paramList) {
            tmpDO.setImageListJson(JSON.toJSONString(tmpDO.getImage()));
            this.baseDAO.get().update(tmpDO, WhereBuilder.create("item_key", "=", tmpDO.getItem_key()), "description", "imageListJson", "bigger_brief", "bigger_detail", "smaller_brief", "smaller_detail");
        }
    }

    public void updateValue(BScanDO noteParamDO) {
        // Only the value column is written.
        this.baseDAO.get().update(noteParamDO, "value");
    }

    public String getValueStatus(BScanDO bScanDO) {
        if (bScanDO == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        builder.append(bScanDO.getUnit());
        // For the crl item the result is the unit alone, with no verdict.
        if (!"crl".equals(bScanDO.getItem_key())) {
            float userValue = StringUtil.parseFloatSafe(bScanDO.getUser_value());
            // A reference such as "2.1-2.5" is read as an inclusive range. A user value of 2.6 is
            // marked larger, and 2.1 or 2.5 is marked normal.
            if (bScanDO.getReference_value().contains("-")) {
                String[] t = bScanDO.getReference_value().split("-");
                float min = Float.valueOf(t[0]);
                float max = Float.valueOf(t[1]);
                if (userValue < min) {
                    builder.append("(偏小)");
                } else if (userValue > max) {
                    builder.append("(偏大)");
                } else {
                    builder.append("(正常)");
                }
            } else {
                // With a single reference number only an exact match counts as normal; a reference
                // of 5 with a user value of 5.1 is marked larger. A non-numeric reference makes
                // Float.valueOf throw NumberFormatException to the caller.
                float standard = Float.valueOf(bScanDO.getReference_value());
                if (userValue < standard) {
                    builder.append("(偏小)");
                } else if (userValue > standard) {
                    builder.append("(偏大)");
                } else {
                    builder.append("(正常)");
                }
            }
        }
        return builder.toString();
    }


}
