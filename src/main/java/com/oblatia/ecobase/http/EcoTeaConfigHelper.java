package com.oblatia.ecobase.http;

import android.content.Context;

import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.ThreadUtil;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Reads the eco configuration (tae_config) at start-up and keeps each of its values under its
 * own key in FileStoreProxy, where the eco pages read them.
 */
public class EcoTeaConfigHelper {

    public static void init(final Context context) {
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ThreadUtil.addTaskIoMsg(appContext, false, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                HttpResult result = EcoHttpManager.getInstance().loadConfig(new HttpHelper(), appContext, "");
                if (result == null || !result.isSuccess() || !(result.getResult() instanceof String)) {
                    return null;
                }
                try {
                    JSONObject json = new JSONObject((String) result.getResult());
                    JSONObject data = json.optJSONObject("data");
                    if (data == null || !json.optBoolean("status", true)) {
                        return null;
                    }
                    Iterator<String> keys = data.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        FileStoreProxy.setValue(key, data.optString(key));
                    }
                    return data;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            public void onFinish(Object result) {
            }
        });
    }
}
