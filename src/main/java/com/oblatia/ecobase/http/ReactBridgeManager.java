package com.oblatia.ecobase.http;

import android.content.Context;

import com.facebook.react.bridge.Callback;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.ecobase.event.EcoEventDispatcher;
import com.oblatia.ecobase.manager.EcoController;

import org.json.JSONObject;

/**
 * Answers the React pages' questions about the user.
 */
public class ReactBridgeManager {

    /**
     * Gives the callback the user as JSON: user_id, user_name and is_login.
     */
    public static void getUserInfo(Context context, Callback callback) {
        if (callback == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("user_id", BeanManager.getInstance().getUserId(context));
            json.put("user_name", EcoEventDispatcher.getInstance().getUserName(context));
            json.put("is_login", EcoController.getInstance().isLogin());
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.invoke(json.toString());
    }
}
