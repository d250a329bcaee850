package com.oblatia.ecobase.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.oblatia.framework.ui.utils.ToastUtils;

import org.json.JSONObject;

/**
 * A link opened from a browser may carry a message for the user in its params ("alertMessage"):
 * it is shown as a toast.
 */
public class BrowerJumpAlertHelper {

    public static void checkJump(Uri uri, Context context) {
        if (uri == null || context == null) {
            return;
        }
        try {
            String params = uri.getQueryParameter("params");
            if (TextUtils.isEmpty(params)) {
                return;
            }
            String message = new JSONObject(params).optString("alertMessage");
            if (!TextUtils.isEmpty(message)) {
                ToastUtils.showToast(context, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
