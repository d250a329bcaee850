package com.velmefen.seeyou.account.utils;

import android.content.Context;

import com.oblatia.sdk.core.ToastUtils;

/**
 * 提示文字（短时）
 */
public class ToastCompat {

    public static void show(Context context, String text) {
        if (context != null && text != null) {
            ToastUtils.showToast(context.getApplicationContext(), text.trim());
        }
    }
}
