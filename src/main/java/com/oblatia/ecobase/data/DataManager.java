package com.oblatia.ecobase.data;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oblatia.ecobase.http.EcoHttpManager;
import com.oblatia.ecobase.model.BaseModel;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.FileUtils;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

/**
 * Loads eco data: a cache kept as a serialized file per name, and requests whose answer is the
 * BaseModel envelope, parsed on a background task and handed to a ReLoadCallBack on the main
 * thread.
 */
public class DataManager {

    private static final Gson gson = new Gson();

    @SuppressWarnings("unchecked")
    public <T> T getCache(Context context, String fileName, Class<T> clazz) {
        try {
            Object o = FileUtils.readObject(context, fileName);
            if (clazz.isInstance(o)) {
                return (T) o;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean saveCache(Context context, Object data, String fileName) {
        try {
            return FileUtils.saveObject(context, data, fileName);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Requests the source and hands the parsed "data" to the callback; a failed request or a false
     * status goes to loadFail with the code and message.
     */
    public <T extends Serializable> void ReloadData(final LoadDataSource source, final ReLoadCallBack<T> callBack) {
        final Context context = QuavolixFramework.getContext();
        ThreadUtil.addTaskIoMsg(context, false, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                return request(context, source);
            }

            @Override
            public void onFinish(Object result) {
                deliver(source.getMethod(), (HttpResult) result, callBack);
            }
        });
    }

    private HttpResult request(Context context, LoadDataSource source) {
        TreeMap<String, String> params = new TreeMap<>();
        Map<String, String> map = source.getParamsMap();
        if (map != null) {
            params.putAll(map);
        }
        EcoHttpManager manager = EcoHttpManager.getInstance();
        if (source.isPost()) {
            return manager.requestJsonPost(new HttpHelper(), context, source.getMethod(), null, new JSONObject(params).toString());
        }
        return manager.loadUrl(source.getMethod(), params, new HttpHelper());
    }

    @SuppressWarnings("unchecked")
    private <T extends Serializable> void deliver(String method, HttpResult result, ReLoadCallBack<T> callBack) {
        if (callBack == null) {
            return;
        }
        if (result == null || !result.isSuccess() || !(result.getResult() instanceof String)) {
            callBack.loadFail(result == null ? -1 : result.getCode(), result == null ? "" : result.getErrorMessage());
            return;
        }
        String body = (String) result.getResult();
        Class<T> clazz = callBack.getDataClass();
        try {
            if (clazz == null || clazz == String.class) {
                callBack.loadSyccess(method, (T) body);
                return;
            }
            BaseModel<T> model = gson.fromJson(body, TypeToken.getParameterized(BaseModel.class, clazz).getType());
            if (model != null && model.status) {
                callBack.loadSyccess(method, model.data);
            } else {
                callBack.loadFail(result.getCode(), model == null || TextUtils.isEmpty(model.msg) ? "" : model.msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callBack.loadFail(-1, e.getMessage());
        }
    }
}
