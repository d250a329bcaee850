// Stand-in for the Alipay SDK's PayTask: no payment is made here; the answer is Alipay's
// "cancelled by the user" status (6001).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public static final String RESULT_CANCELLED = "resultStatus={6001};memo={};result={}";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public String pay(String orderInfo) {
        return RESULT_CANCELLED;
    }
}
