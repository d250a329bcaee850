/*
 * Talks to the reminder endpoints of the home API: one call marks a reminder finished, the other
 * fetches reminder info for a category and week. Both go through requestWithoutParse, inherited
 * from PregnancyHomeBaseManager, so the server reply comes back unparsed. finishReminder folds the
 * outcome into a BizResult, while fetchRemindsInfo returns the HttpResult itself or null.
 */
package com.oblatia.pregnancy.home.manager;

import com.oblatia.framework.common.BizResult;
import com.oblatia.pregnancy.home.base.PregnancyHomeAPI;
import com.oblatia.pregnancy.home.base.PregnancyHomeBaseManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;

import java.io.IOException;
import java.util.TreeMap;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeRemindDetailManager extends PregnancyHomeBaseManager {
    @Inject
    public HomeRemindDetailManager() {
    }

    /**
     * The returned BizResult is never null; if the request throws or returns null, it comes back
     * freshly constructed with none of its a(...) setters called.
     */
    public BizResult finishReminder(HttpHelper httpHelper, String str) {
        BizResult bizResult = new BizResult();
        new HttpResult();
        // The id is sent twice: as the JSON body and in the parameter map passed alongside it. A
        // JSONException from put is only printed, and the body then goes out as an empty object.
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("id", str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("id", str);
        JsonRequestParams jsonRequestParams = new JsonRequestParams(jSONObject.toString(), treeMap);
        try {
            HttpResult requestWithoutParse = requestWithoutParse(httpHelper, PregnancyHomeAPI.POST_FINISH_REMINDER.getUrl(), PregnancyHomeAPI.POST_FINISH_REMINDER.getMethod(), jsonRequestParams);
            if (requestWithoutParse != null) {
                if (requestWithoutParse.isSuccess()) {
                    // On success the flag is set and the raw result stored; on failure only the
                    // server's error message is recorded.
                    bizResult.a(true);
                    bizResult.a(requestWithoutParse.getResult());
                } else {
                    bizResult.a(requestWithoutParse.getErrorMsg());
                }
            }
        } catch (ParseException e2) {
            e2.printStackTrace();
        } catch (IOException e3) {
            e3.printStackTrace();
        } catch (HttpException e4) {
            e4.printStackTrace();
        }
        return bizResult;
    }

    public HttpResult fetchRemindsInfo(HttpHelper httpHelper, int i, int i2, int i3) {
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("cate_id", String.valueOf(i));
        // Chooses which week field is sent: mode 1 sends gestation_week, mode 3 sends
        // parenting_week, and any other value, such as 2, sends cate_id alone.
        switch (i3) {
            case 1:
                treeMap.put("gestation_week", String.valueOf(i2));
                break;
            case 3:
                treeMap.put("parenting_week", String.valueOf(i2));
                break;
        }
        RequestParams requestParams = new RequestParams(treeMap);
        try {
            return requestWithoutParse(httpHelper, PregnancyHomeAPI.GET_REMINDS_INFO.getUrl(), PregnancyHomeAPI.GET_REMINDS_INFO.getMethod(), requestParams);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e2) {
            e2.printStackTrace();
            return null;
        } catch (HttpException e3) {
            e3.printStackTrace();
            return null;
        }
    }
}
