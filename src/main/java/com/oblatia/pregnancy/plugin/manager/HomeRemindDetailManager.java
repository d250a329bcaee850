/*
 * Marks a reminder as finished on the server and turns the raw HTTP reply into a BizResult for
 * callers. finishReminder sends the id twice, as a JSON body and as a parameter map, and leaves
 * the reply body unparsed.
 */
package com.oblatia.pregnancy.plugin.manager;

import com.oblatia.framework.biz.common.BizResult;
import com.oblatia.pregnancy.plugin.app.API;
import com.oblatia.sdk.common.exception.HttpException;
import com.oblatia.sdk.common.exception.ParseException;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;

import java.io.IOException;
import java.util.TreeMap;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeRemindDetailManager extends BaseManager {

    @Inject
    public HomeRemindDetailManager() {
    }

    /**
     * success is set only when a reply arrives and reports success, in which case its raw result
     * is copied. A failed reply contributes only its error message. A null reply or a caught
     * exception leaves the BizResult as it was when newly built.
     */
    public BizResult finishReminder(HttpHelper httpHelper, String remindId) {

        BizResult bizResult = new BizResult();
        HttpResult httpResult = new HttpResult();

        JSONObject param = new JSONObject();
        try {
            param.put("id", remindId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TreeMap tree = new TreeMap();
        tree.put("id", remindId);
        // The JSON text becomes the body, and the map carries the same id. For example, id abc
        // gives the body {"id":"abc"} together with the map entry id=abc.
        JsonRequestParams jsonRequestParams = new JsonRequestParams(param.toString(), tree);
        try {
            httpResult = requestWithoutParse(httpHelper, API.POST_FINISH_REMINDER.getUrl(), API.POST_FINISH_REMINDER.getMethod(), jsonRequestParams);
            if (httpResult != null) {
                if (httpResult.isSuccess()) {
                    bizResult.setSuccess(true);
                    bizResult.setResult(httpResult.getResult());
                } else {
                    bizResult.setErrorMessage(httpResult.getErrorMessage());
                }

            }
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        }
        return bizResult;
    }
}
