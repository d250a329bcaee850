package com.oblatia.message;

import android.content.Context;

import com.oblatia.framework.entry.QuavolixFramework;

/**
 * 推送通道的注册 id（按通道的键保存）
 */
public class PushController {
    private static final String PREFS_NAME = "message_push";
    private static final PushController INSTANCE = new PushController();

    public static PushController getInstance() {
        return INSTANCE;
    }

    public void saveRegId(String key, String regId) {
        QuavolixFramework.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(key, regId).apply();
    }

    public String getRegId(String key) {
        return QuavolixFramework.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
    }
}
