/*
 * Fetches the top notification and builds a TaeTopNotifyModel from a JSON object body. getInstance
 * creates one shared instance lazily, without locking.
 */
package com.oblatia.ecobase.manager;

import android.content.Context;

import com.oblatia.ecobase.http.EcoHttpManager;
import com.oblatia.ecobase.model.TaeTopNotifyModel;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import org.json.JSONObject;

public class TaeTopNotifyManager {

    static TaeTopNotifyManager instance = null;

    public static TaeTopNotifyManager getInstance() {
        if (instance == null) {
            instance = new TaeTopNotifyManager();
        }
        return instance;
    }

    /**
     * Starts no task of its own: the request runs on the caller's thread. Returns null when
     * offline, on a failed result, when the body is not a string starting with "{", or on any
     * exception, including JSON parse errors.
     */
    public TaeTopNotifyModel fetchNotifyModel(Context context) {
        TaeTopNotifyModel model = null;
        try {
            if (NetWorkStatusUtils.isNetworkAvailable(context)) {
                HttpResult httpResult = EcoHttpManager.getInstance().getTaeTopNotify(new HttpHelper(), context);
                if (httpResult.isSuccess()) {
                    Object result = httpResult.getResult();
                    if (result instanceof String) {
                        String jsonString = (String) result;
                        if (jsonString.startsWith("{")) {
                            JSONObject json = new JSONObject(jsonString);
                            model = new TaeTopNotifyModel(json);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

}
