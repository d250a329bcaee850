/*
 * Asks the server to look up an account from the given account string and parses the reply into a
 * LocalAccountDO. Any JSON, parse, I/O or HTTP exception is printed and null is returned.
 */
package com.oblatia.pregnancy.manager.my;

import com.oblatia.pregnancy.app.API;
import com.oblatia.pregnancy.data.LocalAccountDO;
import com.oblatia.pregnancy.manager.PregnancyManager;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;

import java.io.IOException;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回帐号
 */
public class RetrieveAccountManager extends PregnancyManager {

    @Inject
    public RetrieveAccountManager() {
        super();
    }

    /**
     * 找回帐号
     *
     * @param httpHelper
     * @param account
     * @return HttpResult
     */
    public HttpResult<LocalAccountDO> retrieveAccount(HttpHelper httpHelper, String account) {
        HttpResult<LocalAccountDO> result = null;
        try {
            JSONObject data = new JSONObject();
            // The body is a JSON object with a single "account" field. With org.json, putting a
            // null account removes the key, so the body becomes {}.
            data.put("account", account);
            JsonRequestParams params = new JsonRequestParams(data.toString(), null);
            result = requestWithinParseJson(httpHelper, API.GET_FORGET_ACCOUNT.getUrl(), API.GET_FORGET_ACCOUNT.getMethod(), params, LocalAccountDO.class);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        }
        return result;
    }
}
