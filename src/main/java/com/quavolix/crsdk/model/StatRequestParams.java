package com.quavolix.crsdk.model;

import org.json.JSONObject;

/**
 * 测评的一条统计（曝光、点击、点击浮窗），用于批量上报
 */
public class StatRequestParams {
    public static final String ACTION_SHOW = "show";
    public static final String ACTION_CLICK = "click";
    public static final String ACTION_FLOAT_VIEW = "float_view";

    public String action;
    public String id;
    public int source_type;
    public int position = -1;
    public boolean is_ad;
    /**
     * 点击的是作者名
     */
    public boolean click_user;
    public long time = System.currentTimeMillis() / 1000;

    private static StatRequestParams fromItem(String action, EvaluationItemModel item, int position) {
        StatRequestParams params = new StatRequestParams();
        params.action = action;
        params.position = position;
        if (item != null) {
            params.id = item.getID();
            params.is_ad = item.isAd();
            if (!item.isAd() && item.mEvaluationData != null) {
                params.source_type = item.mEvaluationData.source_type;
            }
        }
        return params;
    }

    public static StatRequestParams getShowStatParams(EvaluationItemModel item, int position) {
        return fromItem(ACTION_SHOW, item, position);
    }

    public static StatRequestParams getClickStatParams(EvaluationItemModel item, int position, boolean clickUserName) {
        StatRequestParams params = fromItem(ACTION_CLICK, item, position);
        params.click_user = clickUserName;
        return params;
    }

    public static StatRequestParams getFloatViewStatParams() {
        StatRequestParams params = new StatRequestParams();
        params.action = ACTION_FLOAT_VIEW;
        return params;
    }

    public JSONObject getRequestParams() {
        JSONObject object = new JSONObject();
        try {
            object.put("action", action);
            object.put("time", time);
            if (id != null) {
                object.put("id", id);
                object.put("source_type", source_type);
                object.put("position", position);
                object.put("is_ad", is_ad ? 1 : 0);
            }
            if (ACTION_CLICK.equals(action)) {
                object.put("click_user", click_user ? 1 : 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }
}
