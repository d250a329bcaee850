package com.oblatia.account.cmccsso;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One-key login with the phone number of the SIM, through the mobile operator's service. The
 * operator's sign-in service is not part of this build, so a login answers that it is not
 * available and the user logs in another way.
 */
public class CmccController {

    public static final String RESULT_SUCCESS = "103000";
    public static final String RESULT_UNAVAILABLE = "200010";

    private static CmccController instance;

    private Context context;
    private boolean debug;

    public static synchronized CmccController getInstance() {
        if (instance == null) {
            instance = new CmccController();
        }
        return instance;
    }

    public void init(Context context, boolean debug) {
        this.context = context.getApplicationContext();
        this.debug = debug;
    }

    /** Answers on the main thread. */
    public void login(final Callback callback) {
        if (callback == null) {
            return;
        }
        final JSONObject result = new JSONObject();
        try {
            result.put("resultCode", RESULT_UNAVAILABLE);
            result.put("resultDesc", "本机号码一键登录暂不可用");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
