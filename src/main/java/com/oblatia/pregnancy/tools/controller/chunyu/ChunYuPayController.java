/*
 * Starts payment steps for a paid consultation and reports each outcome only through events on the
 * default EventBus; only the WeChat check returns a value. requestPaySign and requestAskId run
 * their requests in background network tasks, using the lazily created pay manager and the base
 * controller's HTTP helper. pay hands an order to the shared PayController and relays its
 * callback. The manager field is filled by the injection adapter after construction, so these
 * methods need an injected instance, not one built with plain new.
 */
package com.oblatia.pregnancy.tools.controller.chunyu;

import android.app.Activity;
import android.content.Context;

import com.oblatia.app.common.support.BeanManager;
import com.oblatia.framework.biz.pay.OnPayListener;
import com.oblatia.framework.biz.pay.PayController;
import com.oblatia.framework.biz.pay.SubmitOrderModel;
import com.oblatia.pregnancy.data.ResultV2DO;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseController;
import com.oblatia.pregnancy.tools.event.chunyu.ChunYuPayAskIdEvent;
import com.oblatia.pregnancy.tools.event.chunyu.ChunYuPayPayResultEvent;
import com.oblatia.pregnancy.tools.event.chunyu.ChunYuPaySignEvent;
import com.oblatia.pregnancy.tools.manager.chunyu.ChunYuPayManager;
import com.oblatia.pregnancy.tools.ui.tools.chunyu.PayResult;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.wrapper.task.HttpRunnable;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import dagger.Lazy;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 春雨
 */
public class ChunYuPayController extends PregnancyToolBaseController {

    @Inject
    public ChunYuPayController() {
    }

    /**
     * Lazy, so the manager is created on the first manager.get() inside a network task, not when
     * the controller is injected.
     */
    @Inject
    Lazy<ChunYuPayManager> manager;


    public void requestPaySign(final String orderId, final int payType) {
        // The sign event carries null when the call returns null or a non-success result, when the
        // code is non-zero, or when the data has no "sign" string, so listeners must treat null as
        // failure.
        submitNetworkTask("preparePay",
                new HttpRunnable() {
                    @Override
                    public void run() {
                        HttpResult result = manager.get().beginPay(
                                getHttpHelper(), orderId, payType);
                        String sign = null;
                        if (result != null && result.isSuccess()) {
                            ResultV2DO resultv2 = (ResultV2DO) result.getResult();
                            if (resultv2.getCode() == 0) {
                                try {
                                    JSONObject jsonObject = new JSONObject(resultv2.getData());
                                    sign = jsonObject.getString("sign");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        EventBus.getDefault().post(new ChunYuPaySignEvent(sign));
                    }
                });
    }

    public void pay(final Activity activity, String json, final int type) {
        try {
            SubmitOrderModel model = new SubmitOrderModel();
            final int payDes;
            // For type 1, json is a full order object parsed into SubmitOrderModel and sent with
            // payDes 2. For any other type, json is passed through unchanged as order_info with
            // payDes 1. For example, type 0 with json "a=b" gives order_info "a=b" and payDes 1.
            if (type == 1) {
                model = new SubmitOrderModel(new JSONObject(json));
                payDes = 2;
            } else {
                model.order_info = json;
                payDes = 1;
            }
            PayController.getInstance().pay(activity, payDes, model, new OnPayListener() {
                @Override
                public void onResult(SubmitOrderModel resultModel) {
                    // Only types other than 1 turn pay_result into a PayResult and post it; for
                    // type 1 this callback posts nothing.
                    if (type != 1) {
                        PayResult payResult = new PayResult(resultModel.pay_result);
                        EventBus.getDefault().post(new ChunYuPayPayResultEvent(payResult));
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions are posted as a result event carrying the exception, so listeners still
            // get an event when payment never starts. One example is a parse failure on the type 1
            // JSON.
            e.printStackTrace();
            EventBus.getDefault().post(new ChunYuPayPayResultEvent(e));
        }
    }

    //查询问答id
    public void requestAskId(final String orderId) {
        submitNetworkTask("getAskId",
                new HttpRunnable() {
                    @Override
                    public void run() {
                        // The event carries the ask detail, or null when the request returns null
                        // or a non-success result.
                        HttpResult result = manager.get().getAskDetail(
                                getHttpHelper(), orderId);
                        ResultV2DO resultv2 = null;
                        if (result != null && result.isSuccess()) {
                            resultv2 = (ResultV2DO) result.getResult();
                        }
                        EventBus.getDefault().post(new ChunYuPayAskIdEvent(resultv2));
                    }
                });
    }

    /**
     * 判断是否安装微信
     */
    public boolean isWeChatAvailable(Context context) {
        // A new client is created on each call with the app id from BeanManager, and true is
        // returned only when the app is installed and also supports the API.
        IWXAPI api = WXAPIFactory.createWXAPI(context, BeanManager.getInstance().getWX_APP_ID());
        if (api.isWXAppInstalled() && api.isWXAppSupportAPI()) {
            return true;
        }
        return false;
    }

}
