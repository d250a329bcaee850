package com.oblatia.ecobase.presenter;

import android.app.Activity;
import android.content.Context;

import com.oblatia.ecobase.http.EcoHttpConfigures;
import com.oblatia.ecobase.http.EcoHttpManager;
import com.oblatia.ecobase.view.abs.IBaseView;
import com.oblatia.framework.biz.pay.PayController;
import com.oblatia.framework.biz.pay.SubmitOrderModel;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.ThreadUtil;

import org.json.JSONObject;

/**
 * 话费充值支付: creates the recharge order of the params (JSON from the React page, with its
 * pay_type: 1 Alipay, 2 WeChat) and pays it through the app's pay controller.
 */
public class RechargePresenter extends AbsPresenter<IBaseView> {

    private final Activity activity;

    public RechargePresenter(Activity activity, IBaseView view) {
        super(activity, view);
        this.activity = activity;
    }

    public void callPayment(final Context context, final String params) {
        ThreadUtil.addTaskIoMsg(context, true, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                HttpResult result = EcoHttpManager.getInstance().requestJsonPost(new HttpHelper(), context,
                        EcoHttpConfigures.rechargePhoneCreateUrl, null, params);
                if (result == null || !result.isSuccess() || !(result.getResult() instanceof String)) {
                    return null;
                }
                try {
                    JSONObject json = new JSONObject((String) result.getResult());
                    JSONObject data = json.optJSONObject("data");
                    return json.optBoolean("status", true) && data != null ? data : null;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            public void onFinish(Object result) {
                if (!(result instanceof JSONObject) || activity == null || activity.isFinishing()) {
                    return;
                }
                int payType = 1;
                try {
                    payType = new JSONObject(params).optInt("pay_type", 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                PayController.getInstance().pay(activity, payType, new SubmitOrderModel((JSONObject) result), null);
            }
        });
    }
}
