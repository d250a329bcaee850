/*
 * Fetches the mother tip for a gestation week from the server and keeps copies in the local
 * database through the baseDAO inherited from BaseManager. fetchMotherTip is the only method that
 * uses the network; saveMotherTip and loadMotherTip work on the local table, where rows are
 * matched on the week column.
 */
package com.oblatia.pregnancy.plugin.manager;

import com.oblatia.pregnancy.data.MotherTipsDO;
import com.oblatia.pregnancy.plugin.app.API;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.exception.HttpException;
import com.oblatia.sdk.common.exception.ParseException;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;

import java.io.IOException;
import java.util.TreeMap;

import javax.inject.Inject;

/**
 * 首页提示
 */
public class HomeMotherTipManager extends BaseManager {

    @Inject
    public HomeMotherTipManager() {
    }

    /**
     * Sends the week as the only parameter (week 12 becomes week=12) and parses the JSON reply
     * into a MotherTipsDO. A parse, I/O or HTTP exception is printed and null is returned instead.
     */
    public HttpResult<MotherTipsDO> fetchMotherTip(HttpHelper httpHelper, int gestationWeek) {
        HttpResult<MotherTipsDO> result = null;
        TreeMap<String, String> tree = new TreeMap<String, String>();
        tree.put("week", String.valueOf(gestationWeek));
        try {
            result = requestWithinParseJson(httpHelper, API.GET_MOTHER_TIP.getUrl(), API.GET_MOTHER_TIP.getMethod(), new RequestParams(tree), MotherTipsDO.class);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        }
        return result;
    }

    public MotherTipsDO loadMotherTip(int gestationWeek) {
        // Returns the first stored row whose week column equals gestationWeek.
        return (MotherTipsDO) baseDAO.findFirst(MotherTipsDO.class, Selector.from(MotherTipsDO.class).where("week", "=", gestationWeek));

    }

    public void saveMotherTip(MotherTipsDO data) {
        baseDAO.insert(data);
    }


}
