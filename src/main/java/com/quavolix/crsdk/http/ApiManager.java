package com.quavolix.crsdk.http;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.TypeReference;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.manager.CRManager;
import com.quavolix.crsdk.model.OnlyouInfo;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import java.util.HashMap;

/**
 * 返回统一格式（{@link Response_2}）的广告接口：在后台线程请求，结果回到主线程
 */
public class ApiManager {

    private static Handler sMainHandler;

    public static synchronized void initialize() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * 柚子街入口数据
     */
    public static void onlyouIndex(NetCallBack<OnlyouInfo> callBack) {
        request(API.ONLYOU_INDEX, CRManager.ContentType.STRING, new HashMap<String, String>(),
                new TypeReference<Response_2<OnlyouInfo>>() {
                }, callBack);
    }

    /**
     * 柚子街入口的曝光与点击统计
     */
    public static void onlyouStat(String action, int type, int imageIndex, NetCallBack<String> callBack) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", action);
        params.put("type", String.valueOf(type));
        params.put("image_index", String.valueOf(imageIndex));
        request(API.ONLYOU_STAT, CRManager.ContentType.JSON, params,
                new TypeReference<Response_2<String>>() {
                }, callBack);
    }

    private static <T> void request(final API api, final int contentType, final HashMap<String, String> params,
                                    final TypeReference<Response_2<T>> typeReference, final NetCallBack<T> callBack) {
        initialize();
        TaskManager.getInstance().submit("ad_api_" + api.name(), new HttpRunnable() {
            @Override
            public void run() {
                HttpResult<Response_2<T>> result = null;
                try {
                    result = CRController.getInstance().getCRManager().startRequest(api, contentType, new HttpHelper(), params, typeReference);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final HttpResult<Response_2<T>> finalResult = result;
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack == null) {
                            return;
                        }
                        if (finalResult != null && finalResult.isSuccess() && finalResult.getResult() != null) {
                            callBack.onSuccess(finalResult.getResult());
                        } else {
                            callBack.onFailure(finalResult == null ? 0 : finalResult.getStatusCode(),
                                    finalResult == null ? null : finalResult.getErrorMsg());
                        }
                    }
                });
            }
        });
    }
}
