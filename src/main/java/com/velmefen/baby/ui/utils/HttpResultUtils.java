/*
 * Reads a JSON response and returns its "data" field as a string. When "code" is in 900..999 it
 * toasts "msg" and returns null instead; malformed JSON also returns null.
 */
package com.velmefen.baby.ui.utils;

import android.content.Context;

import com.oblatia.framework.ui.utils.ToastUtils;

import org.json.JSONObject;

public class HttpResultUtils {
    public static String parseResponseData(Context context, String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            int code = jsonObject.optInt("code");
            if (code >= 900 && code < 1000) { // 900-1000的错误都有直接显示
                String msg = jsonObject.optString("msg");
                ToastUtils.show(context, msg);
            } else {
                // A missing code reads as 0 and so takes this branch; optString returns "" when
                // "data" is absent.
                String dataStr = jsonObject.optString("data");
                return dataStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

}
