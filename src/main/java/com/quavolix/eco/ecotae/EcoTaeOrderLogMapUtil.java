/*
 * Builds JSON log records about item redirects and payment pages and hands each to EcoHttpHelper
 * through ThreadUtil tasks. Each public sender queues an ITasker whose onExcute builds the JSON
 * string and posts it: redirect records go through reportClientError and payment records through
 * reportPayLog. onFinish is empty, so the outcome of the post is never looked at. The builders
 * read device, network and user data from shared singletons when the task runs, not when the send
 * was requested.
 */
package com.quavolix.eco.ecotae;

import android.content.Context;
import android.os.Build;

import com.velmefen.supportlib.BeanManager;
import com.quavolix.eco.http.EcoHttpHelper;
import com.oblatia.framework.ui.webview.AliTaeActivityLiftcycleListener;
import com.oblatia.framework.ui.webview.AliTaeUtil;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.ta.utdid2.device.UTDevice;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class EcoTaeOrderLogMapUtil {
    public static void sendRedirectLog(final Context context, final String str, final int i) {
        ThreadUtil.addTaskIoMsg(context, false, null, new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                // Only the finished JSON string is passed on; the captured context is held by the
                // anonymous task until it runs.
                new EcoHttpHelper().reportClientError(context, buildRedirectLogJson(context, str, i));
                return null;
            }

            @Override
            public void onFinish(Object obj) {
            }
        });
    }

    public static void sendPaymentLog(final Context context, final String str, final AliTaeUtil.PaymentFinish paymentFinish) {
        ThreadUtil.addTaskIoMsg(context, false, null, new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                new EcoHttpHelper().reportPayLog(context, buildPaymentLogJson(context, str, paymentFinish));
                return null;
            }

            @Override
            public void onFinish(Object obj) {
            }
        });
    }

    /**
     * A JSONException is printed, and the fields put so far are still returned, so a partial
     * object can be sent.
     */
    private static String buildRedirectLogJson(Context context, String str, int i) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("error_time", new Date().toString());
            jSONObject.put("os", "Android " + Build.VERSION.RELEASE);
            jSONObject.put("item_id", str);
            String str2 = "redirect_type";
            // The incoming code is flipped before logging: 1 is recorded as 2, and every other
            // value, such as 0 or 3, is recorded as 1.
            if (i == 1) {
                i = 2;
            } else {
                i = 1;
            }
            jSONObject.put(str2, i);
            jSONObject.put("cellphone_model", Build.BRAND + " - " + Build.MODEL);
            jSONObject.put("network", NetWorkStatusUtil.getNetworkTypeName(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSONObject.toString();
    }

    /**
     * Returns the text between "&pay_order_id=" and the next '&', e.g. "a?x=1&pay_order_id=77&y=2"
     * gives "77". It returns null when the key is absent, starts at index 0, or is the last
     * parameter with no '&' after it.
     */
    private static String extractPayOrderId(String str) {
        int indexOf = str.indexOf("&pay_order_id=");
        if (indexOf > 0) {
            int indexOf2 = str.indexOf("&", indexOf + 1);
            if (indexOf2 > 0) {
                // 14 is the length of "&pay_order_id=", so the substring starts right after the
                // '='.
                return str.substring(indexOf + 14, indexOf2);
            }
        }
        return null;
    }

    private static String buildPaymentLogJson(Context context, String str, AliTaeUtil.PaymentFinish paymentFinish) {
        JSONObject jSONObject = new JSONObject();
        // The url must contain '?': if indexOf returns -1, this substring throws before the try
        // block. The stored queryParams keeps the leading '?'.
        String substring = str.substring(str.indexOf('?'));
        try {
            jSONObject.put("urtString", str);
            jSONObject.put("pay_order_id", extractPayOrderId(str));
            jSONObject.put("queryParams", substring);
            String myuid;
            String str2 = "myuid";
            StringBuilder stringBuilder2;
            // myuid falls back to the virtual id when the user id is zero or negative; either
            // value is turned into a string.
            if (BeanManager.getUtilSaver().getUserId(context) > 0) {
                stringBuilder2 = new StringBuilder();
                stringBuilder2.append("");
                stringBuilder2.append(BeanManager.getUtilSaver().getUserId(context));
                myuid = stringBuilder2.toString();
            } else {
                stringBuilder2 = new StringBuilder();
                stringBuilder2.append("");
                stringBuilder2.append(BeanManager.getUtilSaver().getUserVirtualId(context));
                myuid = stringBuilder2.toString();
            }
            jSONObject.put(str2, myuid);
            jSONObject.put("tbuid", BeanManager.getUtilSaver().getTbUserId(context));
            jSONObject.put("utdid", UTDevice.getUtdid(context));
            jSONObject.put("mytdid", DeviceUtils.getDeviceId(context));
            jSONObject.put("actionTime", new Date().getTime());
            jSONObject.put("tbNumId", AliTaeActivityLiftcycleListener.getInstance().getRecordItemId());
            // Result fields are added only when a PaymentFinish is given. In that case hasResult
            // and paySuccess are both the string "true", and orderIds is empty when mResult is
            // null.
            if (paymentFinish != null) {
                jSONObject.put("hasResult", String.valueOf(true));
                String str3 = "orderIds";
                StringBuilder stringBuilder3 = new StringBuilder();
                stringBuilder3.append("");
                stringBuilder3.append(paymentFinish.mResult != null ? paymentFinish.mResult.paySuccessOrders.toString() : "");
                jSONObject.put(str3, stringBuilder3.toString());
                jSONObject.put("paySuccess", String.valueOf(true));
                str3 = "payResult";
                stringBuilder3 = new StringBuilder();
                stringBuilder3.append("");
                stringBuilder3.append(paymentFinish.mTradeCode);
                jSONObject.put(str3, stringBuilder3.toString());
                jSONObject.put("resultTime", new Date().getTime());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSONObject.toString();
    }
}
