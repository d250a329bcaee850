package com.oblatia.app.common.door;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Takes every door entry of the server first and keeps the ones the shared modules read
 * themselves: the phone binding switch and its counts.
 */
public class DoorCommonController {

    public static final String DOOR_BIND_PHONE = "bind_phone";

    private static DoorCommonController instance;

    public static synchronized DoorCommonController getInstance() {
        if (instance == null) {
            instance = new DoorCommonController();
        }
        return instance;
    }

    public void handleDoorConfig(Context context, String type, JSONObject config, boolean status) {
        if (TextUtils.isEmpty(type) || config == null) {
            return;
        }
        if (DOOR_BIND_PHONE.equals(type)) {
            DoorPref.saveConfig(type, config.toString(), context);
        }
    }

    /** 1 when binding a phone number is asked of the user, else 0. */
    public int getBindPhoneSwitch(Context context) {
        return DoorHelper.getStatus(context, DOOR_BIND_PHONE) ? 1 : 0;
    }

    /** How often the binding is asked for after a phone login. */
    public int getPhoneCount(Context context) {
        return DoorHelper.getValue(context, DOOR_BIND_PHONE, "phone_count", 0);
    }

    /** How often the binding is asked for after another login. */
    public int getLoginedCount(Context context) {
        return DoorHelper.getValue(context, DOOR_BIND_PHONE, "logined_count", 0);
    }
}
