/*
 * Base manager that supplies a DAO and an HTTP protocol helper to subclasses and turns a parameter
 * map into a decoded response string. requestData builds the request according to its type and
 * sends it with the inherited requestWithinParseJson, parsed into EncryptDO. On success it checks
 * error_code and, depending on mode, either passes the data through HttpUtils.sendSocketMessage or
 * returns it as is. Both fields are set by injection after construction, so these methods cannot
 * be used before injection completes.
 */
package com.velmefen.baby.common.manager;

import android.support.annotation.Nullable;

import com.velmefen.baby.common.app.API;
import com.velmefen.baby.common.app.HttpProtocolHelper;
import com.velmefen.baby.common.data.BabyInfoDO;
import com.velmefen.baby.common.data.EncryptDO;
import com.velmefen.baby.common.utils.HttpUtils;
import com.oblatia.framework.biz.manager.VelmefenManager;
import com.oblatia.framework.biz.util.StringToolUtils;
import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.exception.HttpException;
import com.oblatia.sdk.common.exception.ParseException;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.core.LogUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class BabyManager extends VelmefenManager {

    @Inject
    protected BaseDAO baseDAO;

    @Inject
    protected HttpProtocolHelper httpProtocolHelper;

    @Override
    public HttpBizProtocol getHttpBizProtocol() {
        // Delegates to the injected helper with fixed arguments, so injection must already have
        // run.
        return httpProtocolHelper.obtainProtocol(false, null);
    }

    @Inject
    public BabyManager() {

    }


    /**
     * Returns null when the transport reports failure, when error_code is non-zero, or when one of
     * the three caught exceptions is thrown. For types 1 and 3, params must be non-null: the
     * request is built outside the try, so a null map throws to the caller.
     */
    public String requestData(int type, HttpHelper httpHelper, API api, Map<String, String> params) {
        String data = null;
        RequestParams request = buildRequestParams( type, params);
        try {
            HttpResult<EncryptDO> httpResult = requestWithinParseJson(httpHelper, api.getUrl(), api.getMethod(), request, EncryptDO.class);
            // isSuccess checks the transport result; the business error_code is checked separately
            // in parseResult.
            data = httpResult.isSuccess() ? parseResult(httpResult) : null;
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }

    @Nullable
    private RequestParams buildRequestParams( int type, Map<String, String> params) {
        RequestParams request = null;
        // Type 3 sends the map as a JSON body and type 1 as ordinary form parameters. Any other
        // type leaves the request null, and that null is passed on unchanged.
        switch (type) {
            case 3:
                JSONObject jo = new JSONObject();

                try {
                    Map<String, String> map1 = new HashMap<>();
                    for (String key : params.keySet()) {
                        // Keys that StringToolUtils.isNull flags are skipped, here and in the form
                        // branch below; values are not checked.
                        if (!StringToolUtils.isNull(key)) {
                            jo.put(key,params.get(key));
                        }
                    }
                    // map1 is always empty, so the JSON string is the only content sent.
                    request = new JsonRequestParams(jo.toString(), map1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                Map<String, String> map = new HashMap<>();

                for (String key : params.keySet()) {
                    if (!StringToolUtils.isNull(key)) {
                        map.put(key,params.get(key));
                    }
                }
                request = new RequestParams(map);
                break;
        }
        return request;
    }

    private String parseResult(HttpResult<EncryptDO> httpResult) {
        String data = null;
        try {
            EncryptDO encryptDO = httpResult.getResult();
            // Only error_code 0 yields data; any other code is logged and null is returned. A null
            // result throws inside the try and also ends as null.
            if (encryptDO.error_code == 0) {
                data = extractData(encryptDO);
            } else {
                showErrorMessage(httpResult);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    private String extractData(EncryptDO encryptDO) {
        String data;
        // Mode 1 routes data through HttpUtils.sendSocketMessage and returns its result; every
        // other mode returns data unchanged.
        if (encryptDO.mode == 1) {
            data = HttpUtils.sendSocketMessage(encryptDO.data);
        } else {
            data = encryptDO.data;
        }
        return data;
    }

    private void showErrorMessage(HttpResult<EncryptDO> httpResult) {
        EncryptDO encryptDO1 = httpResult.getResult();
        if (encryptDO1 != null) {
            // Despite the tag text, this only writes a debug log, and nothing is shown to the user
            // here.
            LogUtils.d("showErrorMsgToast", encryptDO1.message);
        }
    }

    public int saveBabyInfoList(List<BabyInfoDO> list) {
        // Returns the DAO's int result as is.
        return baseDAO.insertOrUpdateAll(list);
    }




}
