package com.oblatia.ecomain.http;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.oblatia.ecobase.http.EcoHttpManager;
import com.oblatia.ecobase.http.EcoHttpModelHelper;
import com.oblatia.ecobase.model.BaseModel;
import com.oblatia.ecobase.model.TaeTipsModel;
import com.oblatia.ecomain.inf.OnSecondaryClsListener;
import com.oblatia.ecomain.model.SecondClassifyModle;
import com.oblatia.ecomain.presenter.view.SecondaryClsHttpModel;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.NetWorkStatusUtils;

/**
 * Loads a category's goods (tae_category_client_item_list?category_id=) and the refresh tips in
 * the background and hands them to the listener on the main thread. Offline, the listener hears
 * onSecondaryStart (its no-network state) and nothing is asked.
 */
public class SecondaryClsHttpModelImp implements SecondaryClsHttpModel {

    @Override
    public void requestSecondaryClass(final Context context, final String categoryId, final boolean isNetwork,
                                      final OnSecondaryClsListener listener) {
        if (!NetWorkStatusUtils.isConnected(context)) {
            listener.onSecondaryStart();
            return;
        }
        ThreadUtil.addTaskIoMsg(context, false, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                return EcolibHttpManager.fetch(context, new EcolibHttpManager.Request() {
                    @Override
                    public HttpResult run(HttpHelper helper, Context c) {
                        return EcoHttpManager.getInstance().loadCategoryClientItems(helper, c,
                                "category_id=" + (categoryId == null ? "" : categoryId));
                    }
                }, new TypeToken<BaseModel<SecondClassifyModle>>() {
                }.getType());
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onFinish(Object o) {
                listener.onSecondarySuccess((BaseModel<SecondClassifyModle>) o, isNetwork);
            }
        });
    }

    @Override
    public void requestClassList(final Context context, final OnSecondaryClsListener listener) {
        ThreadUtil.addTaskIoMsg(context, false, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                return EcoHttpModelHelper.requestTips(context);
            }

            @Override
            public void onFinish(Object o) {
                if (o instanceof TaeTipsModel) {
                    listener.onSecondaryTips((TaeTipsModel) o);
                }
            }
        });
    }
}
