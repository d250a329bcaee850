/*
 * Fetches one of two fixed lists, can-eat or can-do, and caches each list locally under a type
 * number. fetchCanEatOrDo picks the endpoint from type and asks for up to 100 items. saveByType
 * stamps that type onto every item before storing, so queryByType with the same type finds the
 * items again.
 */
package com.oblatia.pregnancy.plugin.manager;

import com.oblatia.pregnancy.data.CanEatOrDoDO;
import com.oblatia.pregnancy.plugin.app.API;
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

public class CanEatOrDoManager extends BaseManager {
    @Inject
    public CanEatOrDoManager() {
    }

    public HttpResult<List<CanEatOrDoDO>> fetchCanEatOrDo(HttpHelper httpHelper, int type) {
        Map<String, String> params = new HashMap<>();
        params.put("size", "100");
        // Type 1 selects CAN_DO; every other value, including 0 and negatives, stays on CAN_EAT.
        API api = API.CAN_EAT;
        if (type == 1) {
            api = API.CAN_DO;
        }
        try {
            return requestWithinParseJsonArray(httpHelper, api.getUrl(), api.getMethod(), new RequestParams(params), CanEatOrDoDO.class);
        } catch (HttpException e) {
            e.printStackTrace();
            return null;
        } catch (ParseException e2) {
            e2.printStackTrace();
            return null;
        } catch (IOException e3) {
            e3.printStackTrace();
            return null;
        }
    }

    public List<CanEatOrDoDO> queryByType(int type) {
        return this.baseDAO.query(CanEatOrDoDO.class, Selector.from(CanEatOrDoDO.class).where("type", "=", Integer.valueOf(type)));
    }

    public int saveByType(List<CanEatOrDoDO> canEatOrDos, int type) {
        this.baseDAO.delete(CanEatOrDoDO.class, WhereBuilder.create("type", "=", Integer.valueOf(type)));
        // The type is written onto each item after the old rows are deleted and before the insert,
        // so the stored rows match the where clause queryByType uses. For example, saving with
        // type 1 sets type 1 on every item.
        for (CanEatOrDoDO item : canEatOrDos) {
            item.setType(type);
        }
        return this.baseDAO.insertAll(canEatOrDos);
    }
}
