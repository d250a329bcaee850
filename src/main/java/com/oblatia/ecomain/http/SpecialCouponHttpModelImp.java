package com.oblatia.ecomain.http;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.oblatia.ecobase.http.EcoHttpManager;
import com.oblatia.ecobase.model.BaseModel;
import com.oblatia.ecomain.inf.OnSpecialTabListener;
import com.oblatia.ecomain.model.SpecialCouponFragmentModel;
import com.oblatia.ecomain.model.SpecialTabModel;
import com.oblatia.ecomain.presenter.view.SpecialCouponHttpModel;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import java.util.TreeMap;

/**
 * Loads a page of goods of a special's coupon tab (special tab category request with
 * brand_area_id, coupon_category_id and page) in the background. Offline, the listener hears
 * onTabLoadStart (its no-network state) and nothing is asked.
 */
public class SpecialCouponHttpModelImp implements SpecialCouponHttpModel {

    @Override
    public void requestSpecialTabs(final Context context, final SpecialCouponFragmentModel fragmentModel,
                                   final OnSpecialTabListener listener) {
        if (!NetWorkStatusUtils.isConnected(context)) {
            listener.onTabLoadStart();
            return;
        }
        final TreeMap<String, String> params = new TreeMap<>();
        if (fragmentModel != null) {
            params.put("brand_area_id", String.valueOf(fragmentModel.brand_area_id));
            if (fragmentModel.couponTabModel != null) {
                params.put("coupon_category_id", String.valueOf(fragmentModel.couponTabModel.coupon_category_id));
            }
            params.put("page", String.valueOf(fragmentModel.page));
        }
        ThreadUtil.addTaskIoMsg(context, false, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                return EcolibHttpManager.fetch(context, new EcolibHttpManager.Request() {
                    @Override
                    public HttpResult run(HttpHelper helper, Context c) {
                        return EcoHttpManager.getInstance().requestSpecialTabs(helper, c, params);
                    }
                }, new TypeToken<BaseModel<SpecialTabModel>>() {
                }.getType());
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onFinish(Object o) {
                listener.onTabLoadSuccess((BaseModel<SpecialTabModel>) o);
            }
        });
    }
}
