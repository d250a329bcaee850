/*
 * Fetches two order-related coin results from the server: the exchange result for one order id and
 * the bonus activity for caller-supplied parameters. Both methods share one Gson instance and the
 * same pattern. A ThreadUtil task requests the data in onExcute, unwraps a BaseModel whose status
 * must be true and returns its data. onFinish then calls loadSyccess for the expected type, or
 * loadFail with -1 and the load_fail string otherwise.
 */
package com.quavolix.ecoucoin.manager;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.quavolix.ecoucoin.model.OrderUcoinBonusActivityModel;
import com.quavolix.ecoucoin.model.UcoinExchangeRetModel;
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
 * 订单结算后的优币返利
 *
 */
public class OrderUcoinBonusDataManager {

    private Context context;
    private Gson gson;

    public OrderUcoinBonusDataManager(Context context) {
        this.context = context;
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Final, transient and static fields are left out of parsing, replacing Gson's default of
        // skipping only transient and static, so model constants stay as declared.
        gsonBuilder.excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC);
        gson = gsonBuilder.create();
    }

    public void loadExchangeResult(@NonNull final String orderId, @NonNull final LoadCallBack<UcoinExchangeRetModel> callBack) {
        ThreadUtil.addTaskIoMsg(context, true, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                // Built inside onExcute so each call sends just this order's order_id to
                // presentCoinExchange.
                TreeMap<String, String> params = new TreeMap<>();
                params.put("order_id", orderId);
                HttpResult httpResult = EcoHttpManager.getInstance().request(API.presentCoinExchange.getUrl(), params, new com.oblatia.sdk.common.http.HttpHelper());
                if (httpResult != null && httpResult.isSuccess()) {
                    Object result = httpResult.getResult();
                    if (result instanceof String) {
                        Type type = new TypeToken<BaseModel<UcoinExchangeRetModel>>() {
                        }.getType();
                        BaseModel<UcoinExchangeRetModel> baseModel = gson.fromJson((String) result, type);
                        // status false counts as failure even if data is present, so the callback
                        // gets loadFail rather than a partial result.
                        if (baseModel != null && baseModel.status) {
                            return baseModel.data;
                        }
                    }
                }
                return null;
            }

            @Override
            public void onFinish(Object v) {
                if (callBack != null) {
                    if (v instanceof UcoinExchangeRetModel) {
                        callBack.loadSyccess((UcoinExchangeRetModel) v);
                    } else {
                        // Every null from onExcute lands here with code -1 and the generic
                        // load_fail text, so callers cannot tell a network error from status
                        // false.
                        callBack.loadFail(-1, context.getResources().getString(R.string.load_fail));
                    }
                }
            }
        });
    }

    public void loadBonusActivity(final TreeMap<String, String> params, @NonNull final LoadCallBack<OrderUcoinBonusActivityModel> callBack) {
        ThreadUtil.addTaskIoMsg(context, true, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                // Unlike loadExchangeResult, the URL is chosen inside requestBonusActivity, and
                // the parameter map is passed on from the caller unchanged.
                HttpResult httpResult = EcoHttpManager.getInstance().requestBonusActivity(params, new HttpHelper());
                if (httpResult != null && httpResult.isSuccess()) {
                    Object result = httpResult.getResult();
                    if (result instanceof String) {
                        Type type = new TypeToken<BaseModel<OrderUcoinBonusActivityModel>>() {
                        }.getType();
                        // Same BaseModel unwrapping as above, with OrderUcoinBonusActivityModel as
                        // the data type so the instanceof check in onFinish matches.
                        BaseModel<OrderUcoinBonusActivityModel> baseModel = gson.fromJson((String) result, type);
                        if (baseModel != null && baseModel.status) {
                            return baseModel.data;
                        }
                    }
                }
                return null;
            }

            @Override
            public void onFinish(Object v) {
                if (callBack != null) {
                    if (v instanceof OrderUcoinBonusActivityModel) {
                        callBack.loadSyccess((OrderUcoinBonusActivityModel) v);
                    } else {
                        callBack.loadFail(-1, context.getResources().getString(R.string.load_fail));
                    }
                }
            }
        });
    }
}
