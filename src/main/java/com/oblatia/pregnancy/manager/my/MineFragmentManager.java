/*
 * Serves the "mine" page. It fetches the page data from the server, posts click statistics, and
 * keeps one local MineLocalDO row per section item holding its new_time and red-dot count.
 * updateNewTime and setRedDot both load or create that row through getOrCreateLocal and then write
 * a single column through saveLocal. saveLocal updates a row that already exists and inserts one
 * that does not.
 */
package com.oblatia.pregnancy.manager.my;

import android.util.SparseArray;

import com.alibaba.fastjson.JSONObject;
import com.oblatia.pregnancy.app.API;
import com.oblatia.pregnancy.app.AppSwitcher;
import com.oblatia.pregnancy.data.MineLocalDO;
import com.oblatia.pregnancy.data.MineSectionItemDO;
import com.oblatia.pregnancy.data.ResultV2DO;
import com.oblatia.pregnancy.manager.PregnancyManager;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

/**
 * 我页面及其模块
 */
public class MineFragmentManager extends PregnancyManager {
    @Inject
    MineFragmentManager() {
    }

    public HttpResult<ResultV2DO> requestMineInfo(HttpHelper httpHelper) {
        HttpResult<ResultV2DO> result = null;
        HashMap<String, String> params = new HashMap<String, String>();
        try {
            // AppSwitcher picks the endpoint on each call. HTTP, parse and I/O failures are
            // printed, and null is returned.
            API mineFragmentApi = AppSwitcher.getMineFragmentApi();
            result = requestWithinParseJson(httpHelper,
                    mineFragmentApi.getUrl(),
                    mineFragmentApi.getMethod(),
                    new RequestParams(params), ResultV2DO.class);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public SparseArray<MineLocalDO> getLocalItems() {
        SparseArray<MineLocalDO> localDOs = new SparseArray<>();
        List<MineLocalDO> items = baseDAO.get().queryAll(MineLocalDO.class);

        if (items != null && items.size() > 0) {
            for (MineLocalDO mo : items) {
                // Items are keyed by section item id. If two rows share an id, the one later in
                // query order wins.
                localDOs.put(mo.getSectionItemId(), mo);
            }
        }
        return localDOs;
    }

    private MineLocalDO getOrCreateLocal(int sectionItemId) {
        MineLocalDO localDO = baseDAO.get().queryEntity(MineLocalDO.class,
                Selector.from(MineLocalDO.class)
                        .where("sectionItemId", "=", sectionItemId));
        // The new object is not saved here. saveLocal inserts it when getColumnId() is 0.
        if (localDO == null) {
            localDO = new MineLocalDO();
            localDO.setSectionItemId(sectionItemId);
        }
        return localDO;
    }

    public void updateNewTime(MineSectionItemDO sectionItem) {
        MineLocalDO local = getOrCreateLocal(sectionItem.getId());
        local.setNew_time(sectionItem.getNew_time());
        saveLocal(local, "new_time");
    }

    private void saveLocal(MineLocalDO local, String columnn) {
        // A non-zero column id means the row came from the database, so only the named column is
        // updated. Otherwise the whole object is inserted.
        if (local.getColumnId() != 0) {
            baseDAO.get().update(local, columnn);
        } else {
            baseDAO.get().insert(local);
        }
    }

    public void setRedDot(int sectionItemId, boolean read) {
        MineLocalDO local = getOrCreateLocal(sectionItemId);
        // Read sets the count to 0 and unread sets it to -2. These are the only two values written
        // here.
        if (read) {
            local.setRedNum(0);
        } else {
            local.setRedNum(-2);
        }
        saveLocal(local, "redNum");
    }

    public HttpResult reportStatistics(HttpHelper httpHelper, int column_ordinal,
                                       int ordinal, int action, int identity) {

        HttpResult result = null;
        JSONObject params2 = new JSONObject();
        params2.put("column_ordinal", column_ordinal);
        // posid is fixed at 3302 for every report. The JSON object is the whole request body, and
        // no further parameters are passed.
        params2.put("posid", 3302);
        params2.put("action", action);
        params2.put("ordinal", ordinal);
        params2.put("identity", identity);
        try {
            result = requestWithoutParse(httpHelper, API.MINE2_9_STATISTICS.getUrl(),
                    API.MINE2_9_STATISTICS.getMethod(),
                    new JsonRequestParams(params2.toJSONString(), null));

        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }
}
