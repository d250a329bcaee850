/*
 * Sends analytics events through MobclickAgent, optionally with one attribute chosen by a negative
 * code constant. A caller gets the shared instance from getInstance and calls countEvent with an
 * event id, a code and a text value. The code decides which single key goes into the attribute
 * map, and NOTHING sends the bare event instead.
 */
package com.quavolix.adsdk.util;

import android.content.Context;

import com.velmefen.supportlib.BeanManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class EventsUtils {
    private static EventsUtils mInstance;
    private static final String TAG = "EventsUtils";

    /**
     * These codes are only compared in countEvent's switch, and each picks one map key; a code
     * that matches no case sends the event with an empty map.
     */
    public static final int LOGIN = -321;
    public static final int IDETITY = -322;
    public static final int FROM = -323;
    public static final int NOTHING = -334;
    public static final int TYPE = -333;
    public static final int STYLE = -335;
    public static final int INTERFACE = -336;
    public static final int WORKS = -337;

    /**
     * Created lazily on the first call and kept in a static field for later calls.
     */
    public static EventsUtils getInstance() {
        if (mInstance == null) {
            mInstance = new EventsUtils();
        }
        return mInstance;
    }

    public void countEvent(Context mContext, String eventId, int code, String content) {
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            switch (code) {
                case LOGIN:
                    // A positive user id records "是" and anything else "否", so the value
                    // follows the id check.
                    map.put("登录", BeanManager.getUtilSaver().getUserId(mContext.getApplicationContext()) > 0 ? "是" : "否");
                    break;
                case IDETITY:
                    // The identity attribute is always sent with an empty value, and content is
                    // ignored here.
                    map.put("身份", "");
                    break;
                case FROM:
                    map.put("来源", content);
                    break;
                case TYPE:
                    map.put("类别", content);
                    break;
                case STYLE:
                    map.put("类型", content);
                    break;
                case INTERFACE:
                    map.put("界面", content);
                    break;
                case WORKS:
                    map.put("作品", content);
                    break;
                case NOTHING:
                    MobclickAgent.onEvent(mContext.getApplicationContext(), eventId);
                    break;
            }
            // NOTHING was already sent without attributes inside the switch, so it is skipped here
            // to avoid a second event.
            if (code != NOTHING) {
                MobclickAgent.onEvent(mContext.getApplicationContext(), eventId,
                        map);
            }
        } catch (Exception e) {
            // Any failure, such as a null context, is printed and swallowed, so no event is sent
            // and the caller sees no error.
            e.printStackTrace();
        }
    }
}
