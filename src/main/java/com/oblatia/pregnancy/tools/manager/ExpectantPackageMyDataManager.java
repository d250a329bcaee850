/*
 * Fetches one page of the user's expectant-package data from the server and parses the reply as a
 * single object. The page number is sent as a string parameter. It returns null when the request
 * throws an HttpException, ParseException or IOException, after printing the stack trace.
 */
package com.oblatia.pregnancy.tools.manager;

import com.oblatia.pregnancy.data.ExpectantPackageMyDataRemoteDO;
import com.oblatia.pregnancy.tools.base.PregnancyToolAPI;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class ExpectantPackageMyDataManager extends PregnancyToolBaseManager {
    @Inject
    public ExpectantPackageMyDataManager() {
    }

    public HttpResult<ExpectantPackageMyDataRemoteDO> fetchMyData(HttpHelper httpHelper, int page) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        // The int page is converted to a string by concatenating with "".
        paramsMap.put("page", page + "");
        HttpResult<ExpectantPackageMyDataRemoteDO> result = null;
        try {
            result = requestWithinParseJson(httpHelper, PregnancyToolAPI.EXPECTANT_PACKAGE_MY_DATA.getUrl(),
                    PregnancyToolAPI.EXPECTANT_PACKAGE_MY_DATA.getMethod(), new RequestParams(paramsMap), ExpectantPackageMyDataRemoteDO.class);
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
