/*
 * Loads recommendation detail for an item id on a ThreadUtil task and reports it to a
 * LoadCallBack. onExcute checks the network, calls EcoHttpManager.getRecommendDetail and parses a
 * successful String body into a BaseModel, yielding null when offline, on a failed response or on
 * an exception. onFinish reports loadFail for null and loadSyccess with the data otherwise.
 */
package com.oblatia.ecomain.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.oblatia.ecobase.R;
import com.oblatia.ecobase.data.LoadCallBack;
import com.oblatia.ecobase.http.EcoHttpManager;
import com.oblatia.ecobase.model.BaseModel;
import com.oblatia.ecomain.model.RecommendDetailModel;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.NetWorkStatusUtils;

public class EcoRecommendDetailDataManager {
    private Gson gson;
    public final static String DETAIL_PATH = "/tae/item/detail";
    public final static String ITEM_ID_KEY = "item_id";

    private Context context;

    public EcoRecommendDetailDataManager(Context context) {
        this.context = context;
        GsonBuilder b = new GsonBuilder();
        // Listing FINAL next to TRANSIENT and STATIC replaces Gson's default exclusions, so final
        // fields are skipped too.
        b.excludeFieldsWithModifiers(java.lang.reflect.Modifier.FINAL, java.lang.reflect.Modifier.TRANSIENT, java.lang.reflect.Modifier.STATIC);
        gson = b.create();
    }

    /**
     * 加载商品详情
     */
    public void loadRecommendDetail(final long id, final LoadCallBack<RecommendDetailModel> callback) {
        ThreadUtil.addTaskIoMsg(context, false, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {

                BaseModel<RecommendDetailModel> result = null;
                try {
                    if (NetWorkStatusUtils.isNetworkConnected(context)) {
                        // The numeric id is the only request input.
                        HttpResult httpres = EcoHttpManager.getInstance().getRecommendDetail(new HttpHelper(), context, id);
                        if (httpres != null && httpres.isSuccess()) {
                            Object resobj = httpres.getResult();
                            if (resobj instanceof String) {
                                result = gson.fromJson((String) resobj, new TypeToken<BaseModel<RecommendDetailModel>>() {
                                }.getType());
                            }
                        }
                    }

                } catch (Exception e) {

                    e.printStackTrace();
                }

                return result;
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onFinish(Object result) {
                try {
                    if (callback != null) {
                        // Only a null result fails here: the status flag is not checked, so any
                        // parsed model, even one with status false, reaches loadSyccess.
                        if (result == null) {
                            callback.loadFail(-1, context.getResources().getString(R.string.load_fail));
                        } else {
                            // data may be null if the body lacked a data field, and callers
                            // receive it unchanged.
                            RecommendDetailModel data = ((BaseModel<RecommendDetailModel>) result).data;
                            callback.loadSyccess(data);
                        }
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        });
    }

}
