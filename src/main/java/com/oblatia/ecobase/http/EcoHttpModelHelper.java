package com.oblatia.ecobase.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oblatia.ecobase.data.SignModel;
import com.oblatia.ecobase.model.BaseModel;
import com.oblatia.ecobase.model.TaeTipsModel;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;

import org.json.JSONObject;

/**
 * Synchronous requests that answer a parsed model (run them off the main thread); null when the
 * request fails or the answer has status false.
 */
public class EcoHttpModelHelper {

    private static final Gson gson = new Gson();

    private static String body(HttpResult result) {
        if (result != null && result.isSuccess() && result.getResult() instanceof String) {
            return (String) result.getResult();
        }
        return null;
    }

    /**
     * 签到弹窗数据: the sign-in state and the popup's text and picture.
     */
    public static SignModel getSignModel(Context context) {
        String body = body(EcoHttpManager.getInstance().loadSignPopupWindow(new HttpHelper(), context));
        if (body == null) {
            return null;
        }
        try {
            BaseModel<SignModel> model = gson.fromJson(body, new TypeToken<BaseModel<SignModel>>() {
            }.getType());
            return model != null && model.status ? model.data : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 刷新提示: the pictures and texts shown while a list refreshes.
     */
    public static TaeTipsModel requestTips(Context context) {
        String body = body(EcoHttpManager.getInstance().loadTips(new HttpHelper(), context));
        if (body == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(body);
            if (!json.optBoolean("status", true)) {
                return null;
            }
            JSONObject data = json.optJSONObject("data");
            TaeTipsModel tips = new TaeTipsModel(data != null ? data : json);
            com.oblatia.ecobase.manager.EcoCacheManager.getInstance().saveTipsCache(context, tips);
            return tips;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
