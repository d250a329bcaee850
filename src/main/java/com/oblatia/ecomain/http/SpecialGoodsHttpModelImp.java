package com.oblatia.ecomain.http;

import android.content.Context;

import com.oblatia.ecobase.http.EcoHttpModelHelper;
import com.oblatia.ecobase.model.BaseModel;
import com.oblatia.ecobase.model.TaeTipsModel;
import com.oblatia.ecomain.inf.OnSpecialGoodsLoadListener;
import com.oblatia.ecomain.model.SpecialGoodsModel;
import com.oblatia.ecomain.presenter.view.SpecialGoodsHttpModel;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.NetWorkStatusUtils;

/**
 * Loads a special's goods (tae_item_list_common?brand_area_id=) and the refresh tips in the
 * background; the answers reach the listener on the main thread. Offline, the listener hears
 * onGoodsLoadStart (its no-network state) and nothing is asked.
 */
public class SpecialGoodsHttpModelImp implements SpecialGoodsHttpModel {

    @Override
    public void requestSpecialGoods(final Context context, final OnSpecialGoodsLoadListener listener) {
        ThreadUtil.addTaskIoMsg(context, false, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                return EcoHttpModelHelper.requestTips(context);
            }

            @Override
            public void onFinish(Object o) {
                if (o instanceof TaeTipsModel) {
                    listener.onGoodsLoadTips((TaeTipsModel) o);
                }
            }
        });
    }

    @Override
    public void requestSpecialGoodsById(final Context context, final OnSpecialGoodsLoadListener listener, final String id) {
        if (!NetWorkStatusUtils.isConnected(context)) {
            listener.onGoodsLoadStart();
            return;
        }
        ThreadUtil.addTaskIoMsg(context, false, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                return EcolibHttpManager.requestSpecialGoods(context, "", id);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onFinish(Object o) {
                listener.onGoodsLoadSuccess((BaseModel<SpecialGoodsModel>) o);
            }
        });
    }
}
