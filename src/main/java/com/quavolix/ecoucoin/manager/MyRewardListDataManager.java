/*
 * Requests the coin reward list with caller-supplied parameters, parses the JSON reply with Gson
 * into a BaseModel wrapper and hands its data to a LoadCallBack. Request and parsing happen in the
 * task's onExcute. onFinish turns the returned object into exactly one of loadSyccess or loadFail.
 */
package com.quavolix.ecoucoin.manager;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.quavolix.ecoucoin.model.RewardListModel;
import com.oblatia.ecobase.R;
import com.oblatia.ecobase.data.LoadCallBack;
import com.oblatia.ecobase.http.API;
import com.oblatia.ecobase.http.EcoHttpManager;
import com.oblatia.ecobase.model.BaseModel;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.ThreadUtil;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.TreeMap;

/**
 * 我的优币列表
 *
 */
public class MyRewardListDataManager {

    private Context context;
    private Gson gson;

    public MyRewardListDataManager(Context context) {
        this.context = context;
        GsonBuilder gsonBuilder = new GsonBuilder();
        // This replaces Gson's default of skipping transient and static fields, so final fields
        // are skipped as well. A final field in RewardListModel therefore keeps its constructor
        // value.
        gsonBuilder.excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC);
        gson = gsonBuilder.create();
    }

    public void loadRewardList(final TreeMap<String, String> params, @NonNull final LoadCallBack<RewardListModel> callBack) {
        ThreadUtil.addTaskIoMsg(context, true, "", new ThreadUtil.ITasker() {

            @Override
            public Object onExcute() {
                HttpResult result = EcoHttpManager.getInstance().request(API.presentCoinRewardList.getUrl(), params, new HttpHelper());
                if (result != null && result.isSuccess()) {
                    Object plain = result.getResult();
                    if (plain instanceof String) {
                        // The anonymous TypeToken subclass keeps the generic argument, so Gson
                        // builds a RewardListModel for data instead of a raw map.
                        Type type = new TypeToken<BaseModel<RewardListModel>>() {
                        }.getType();
                        BaseModel<RewardListModel> baseModel = gson.fromJson((String) plain, type);
                        if (baseModel != null && baseModel.status) {
                            return baseModel.data;
                        }
                    }
                }
                // A failed request, a non-string body, a null parse or status false all return
                // null, which onFinish reports as loadFail with code -1.
                return null;
            }

            @Override
            public void onFinish(Object v) {
                if (callBack != null) {
                    if (v instanceof RewardListModel) {
                        callBack.loadSyccess((RewardListModel) v);
                    } else {
                        callBack.loadFail(-1, context.getResources().getString(R.string.load_fail));
                    }
                }
            }
        });
    }
}
