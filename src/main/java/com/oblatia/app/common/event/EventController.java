package com.oblatia.app.common.event;

import android.content.Context;

import com.oblatia.app.common.support.BeanManager;
import com.oblatia.app.common.support.UtilSaver;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Records the message events for analytics: a push that arrived (its JSON description) and a
 * click on a message.
 */
public class EventController {

    public static final String EVENT_PUSH_ARRIVE = "push_arrive";
    public static final String EVENT_MESSAGE_CLICK = "message_click";

    private static EventController instance;

    public static synchronized EventController getInstance() {
        if (instance == null) {
            instance = new EventController();
        }
        return instance;
    }

    public static EventController a() {
        return getInstance();
    }

    /**
     * A push arrived; the JSON's top-level values become the event's attributes.
     */
    public void postEvent(String eventJson) {
        Context context = appContext();
        if (context == null || eventJson == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject json = new JSONObject(eventJson);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, json.optString(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        MobclickAgent.onEvent(context, EVENT_PUSH_ARRIVE, map);
    }

    public void onMessageClick(Context context, int type, Object topicId, Object forumId, String newsId,
                               String url, String sn) {
        Map<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(type));
        map.put("topic_id", String.valueOf(topicId));
        map.put("forum_id", String.valueOf(forumId));
        map.put("news_id", newsId == null ? "" : newsId);
        map.put("url", url == null ? "" : url);
        map.put("sn", sn == null ? "" : sn);
        MobclickAgent.onEvent(context, EVENT_MESSAGE_CLICK, map);
    }

    private Context appContext() {
        UtilSaver saver = BeanManager.getInstance();
        return saver == null ? null : saver.getContext();
    }
}
