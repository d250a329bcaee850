/*
 * Gets the tip for a given pregnancy week from the home API and keeps such tips in the local
 * database. fetchMotherTip goes over the network and hands back the HttpResult, while the query,
 * delete and save methods work on MotherTipsDO rows through the inherited baseDAO, so a caller can
 * fetch a tip and then store it with save.
 */
package com.oblatia.pregnancy.home.manager;

import com.oblatia.pregnancy.data.MotherTipsDO;
import com.oblatia.pregnancy.home.base.PregnancyHomeAPI;
import com.oblatia.pregnancy.home.base.PregnancyHomeBaseManager;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;

import java.io.IOException;
import java.util.TreeMap;

import javax.inject.Inject;

public class HomeMotherTipManager extends PregnancyHomeBaseManager {
    @Inject
    public HomeMotherTipManager() {
    }

    /**
     * Returns the HttpResult even when the server reports failure; the result is null only when a
     * parse, IO or HTTP exception is thrown. The week is sent as its decimal string.
     */
    public HttpResult<MotherTipsDO> fetchMotherTip(HttpHelper httpHelper, int i) {
        HttpResult httpResult;
        TreeMap treeMap = new TreeMap();
        treeMap.put("week", String.valueOf(i));
        try {
            httpResult = requestWithinParseJson(httpHelper, PregnancyHomeAPI.GET_MOTHER_TIP.getUrl(), PregnancyHomeAPI.GET_MOTHER_TIP.getMethod(), new RequestParams(treeMap), MotherTipsDO.class);
        } catch (ParseException e) {
            e.printStackTrace();
            httpResult = null;
        } catch (IOException e2) {
            e2.printStackTrace();
            httpResult = null;
        } catch (HttpException e3) {
            e3.printStackTrace();
            httpResult = null;
        }
        return httpResult;
    }

    public MotherTipsDO queryTipByWeek(int i) {
        // Selects by the week column, so queryTipByWeek(12) reads the stored tip whose week is 12.
        return this.baseDAO.get().queryEntity(MotherTipsDO.class, Selector.from(MotherTipsDO.class).where("week", "=", Integer.valueOf(i)));
    }

    public void deleteTip(MotherTipsDO motherTipsDO) {
        this.baseDAO.get().delete(motherTipsDO);
    }

    public void save(MotherTipsDO motherTipsDO) {
        this.baseDAO.get().insert(motherTipsDO);
    }
}
