/*
 * Downloads the home tab list for a mode, mirrors it into the local database, and reads the stored
 * tabs back. fetchTabList calls the home list endpoint and pulls the tab array out of the JSON
 * reply. saveTabs then replaces every stored HomeTabSortDO row, and getTabs serves those rows.
 * With no network connection nothing is requested and the stored tabs stay as they are.
 */
package com.oblatia.pregnancy.home.manager;

import com.alibaba.fastjson.JSON;
import com.oblatia.pregnancy.data.HomeTabSortDO;
import com.oblatia.pregnancy.home.base.PregnancyHomeAPI;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;
import com.oblatia.pregnancy.home.base.PregnancyHomeBaseManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeTabListManager extends PregnancyHomeBaseManager {
    @Inject
    public HomeTabListManager() {
    }

    /**
     * Returns null when offline or when the request throws; otherwise it returns the HttpResult,
     * even an unsuccessful one. A JSON error while reading the tab array is printed, and the
     * result already received is still returned.
     */
    public HttpResult fetchTabList(HttpHelper httpHelper, int i) {
        HttpResult httpResult = null;
        if (NetWorkStatusUtils.isNetworkAvailable(PregnancyHomeApp.getContext())) {
            // Any i other than 1, 2 or 3 falls back to mode 3; for example, i = 0 appends
            // "&mode=3" to the URL.
            String str = "&mode=3";
            switch (i) {
                case 1:
                    str = "&mode=1";
                    break;
                case 2:
                    str = "&mode=2";
                    break;
                case 3:
                    str = "&mode=3";
                    break;
            }
            try {
                // The mode travels in the URL, while the body is the fixed JSON array ["tab"] with
                // no parameter map.
                httpResult = requestWithoutParse(httpHelper, StringUtils.concat(new Object[]{PregnancyHomeAPI.GET_HOME_LIST_DATA.getUrl(), str}), PregnancyHomeAPI.GET_HOME_LIST_DATA.getMethod(), new JsonRequestParams("[\"tab\"]", null));
                if (httpResult != null && httpResult.isSuccess()) {
                    JSONObject jSONObject = new JSONObject(String.valueOf(httpResult.getResult()));
                    if (jSONObject.has("tab")) {
                        saveTabs(JSON.parseArray(jSONObject.optString("tab"), HomeTabSortDO.class));
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
            } catch (HttpException e3) {
                e3.printStackTrace();
            } catch (JSONException e4) {
                e4.printStackTrace();
            }
        }
        return httpResult;
    }

    private void saveTabs(List<HomeTabSortDO> list) {
        // Old rows are deleted first, so a null or empty list leaves the table empty rather than
        // stale.
        this.baseDAO.get().deleteAll(HomeTabSortDO.class);
        if (list != null && list.size() > 0) {
            this.baseDAO.get().insertAll(list);
        }
    }

    public List<HomeTabSortDO> getTabs() {
        List queryAll = this.baseDAO.get().queryAll(HomeTabSortDO.class);
        // Never returns null: a null query result becomes a new empty list.
        return queryAll == null ? new ArrayList() : queryAll;
    }
}
